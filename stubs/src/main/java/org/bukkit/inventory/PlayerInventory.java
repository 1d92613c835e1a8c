// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.HashMap;

public class PlayerInventory {

    /**
     * Bukkit has no such public field; there contents are reached through getContents and setItem.
     */
    public final ItemStack[] contents = new ItemStack[36];

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i].clone();
            for (int pass = 0; pass < 2; pass++) {
                for (int slot = 0; slot < contents.length && item.getAmount() > 0; slot++) {
                    ItemStack stack = contents[slot];
                    if (pass == 0 ? stack == null || !stack.isSimilar(item) : stack != null) {
                        continue;
                    }
                    if (stack == null) {
                        stack = contents[slot] = item.clone();
                        stack.setAmount(0);
                    }
                    int moved = Math.min(item.getAmount(), item.getMaxStackSize() - stack.getAmount());
                    stack.setAmount(stack.getAmount() + moved);
                    item.setAmount(item.getAmount() - moved);
                }
            }
            if (item.getAmount() > 0) {
                left.put(i, item);
            }
        }
        return left;
    }
}
