// Paper API stand-in.
package org.bukkit;

/**
 * Accepts any strings, while Bukkit rejects invalid characters.
 */
public record NamespacedKey(String namespace, String key) {
    public String getKey() { return key; }

    @Override
    public String toString() { return namespace + ":" + key; }
}
