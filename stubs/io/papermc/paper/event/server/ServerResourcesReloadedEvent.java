// Paper API stand-in.
package io.papermc.paper.event.server;

public class ServerResourcesReloadedEvent {}
