// Stand-in for the Bukkit API: a crafting table; slot 0 is the result, 1 to 9 the grid.
package org.bukkit.inventory;

public class CraftingInventory {
	private final ItemStack[] slots = new ItemStack[10];

	public ItemStack getItem(int slot) { return slots[slot]; }
	public void setItem(int slot, ItemStack stack) { slots[slot] = stack; }
	public ItemStack getResult() { return slots[0]; }
	public void setResult(ItemStack stack) { slots[0] = stack; }
}
