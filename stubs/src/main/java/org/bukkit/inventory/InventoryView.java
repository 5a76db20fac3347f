// Stand-in for the Bukkit API: a player looking at a crafting table.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryView {
	private final HumanEntity player;
	private final CraftingInventory top;

	public InventoryView(HumanEntity player, CraftingInventory top) { this.player = player; this.top = top; }

	public HumanEntity getPlayer() { return player; }
	public CraftingInventory getTopInventory() { return top; }
}
