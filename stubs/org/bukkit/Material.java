// Paper API stand-in.
package org.bukkit;

import java.util.Locale;

/**
 * Holds only seven constants, unlike Bukkit's full enum.
 */
public enum Material {
    AIR, DIAMOND_SWORD, LODESTONE, NETHERITE_BLOCK, NETHERITE_INGOT, NETHERITE_SCRAP, NETHERITE_SWORD;

    public NamespacedKey getKey() { return new NamespacedKey("minecraft", name().toLowerCase(Locale.ROOT)); }

    public boolean isAir() { return this == AIR; }
}
