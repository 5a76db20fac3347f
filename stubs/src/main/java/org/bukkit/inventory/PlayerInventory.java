// Stand-in for the Bukkit API: a player's inventory; the main hand holds AIR when empty.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
	private ItemStack mainHand = new ItemStack(Material.AIR);

	public ItemStack getItemInMainHand() { return mainHand; }
	public void setItemInMainHand(ItemStack stack) { mainHand = stack == null ? new ItemStack(Material.AIR) : stack; }
}
