// Paper API stand-in: the base of the events that make an item.
package org.bukkit.event;

import org.bukkit.inventory.ItemStack;

public abstract class ResultEvent {
    private ItemStack result;
    private boolean cancelled;

    protected ResultEvent(ItemStack result) { this.result = result; }

    public ItemStack getResult() { return result; }

    public void setResult(ItemStack result) { this.result = result; }

    /**
     * Every subclass here is cancellable, unlike Bukkit's PrepareSmithingEvent.
     */
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }

    @Override
    public String toString() {
        return cancelled ? "cancelled" : "result: " + (result == null ? "none" : result.getType().getKey());
    }
}
