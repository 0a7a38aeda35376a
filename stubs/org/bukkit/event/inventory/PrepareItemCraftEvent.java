// Paper API stand-in.
package org.bukkit.event.inventory;

import org.bukkit.event.ResultEvent;
import org.bukkit.inventory.ItemStack;

public class PrepareItemCraftEvent extends ResultEvent {
    public PrepareItemCraftEvent(ItemStack result) { super(result); }

    /**
     * Returns the event itself, not a CraftingInventory as Bukkit does.
     */
    public PrepareItemCraftEvent getInventory() { return this; }
}
