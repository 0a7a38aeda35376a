// Paper API stand-in.
package org.bukkit.event.inventory;

import org.bukkit.event.ResultEvent;
import org.bukkit.inventory.ItemStack;

public class PrepareSmithingEvent extends ResultEvent {
    /**
     * Bukkit's constructor also takes the inventory view.
     */
    public PrepareSmithingEvent(ItemStack result) { super(result); }
}
