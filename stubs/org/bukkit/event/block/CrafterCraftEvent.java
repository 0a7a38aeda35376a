// Paper API stand-in.
package org.bukkit.event.block;

import org.bukkit.event.ResultEvent;
import org.bukkit.inventory.ItemStack;

public class CrafterCraftEvent extends ResultEvent {
    /**
     * Bukkit's constructor also takes the block and recipe.
     */
    public CrafterCraftEvent(ItemStack result) { super(result); }
}
