// Paper API stand-in.
package org.bukkit.event.block;

import org.bukkit.event.ResultEvent;
import org.bukkit.inventory.ItemStack;

public class BlockCookEvent extends ResultEvent {
    /**
     * Bukkit's constructor also takes the block and source item.
     */
    public BlockCookEvent(ItemStack result) { super(result); }
}
