// Stand-in for the Bukkit API: a crafting recipe; matches is how the stand-in server judges a grid by material.
package org.bukkit.inventory;

import org.bukkit.Material;

public interface Recipe {
	ItemStack getResult();

	boolean matches(CraftingInventory inventory);

	/** The material in a grid slot, null when it is empty. */
	static Material material(CraftingInventory inventory, int slot) {
		ItemStack stack = inventory.getItem(slot);
		return stack == null || stack.getType() == Material.AIR ? null : stack.getType();
	}
}
