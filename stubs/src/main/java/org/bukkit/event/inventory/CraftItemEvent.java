// Stand-in for the Bukkit API: a player takes the crafting result.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;

public class CraftItemEvent extends Event implements Cancellable {
	private final CraftingInventory inventory;
	private final InventoryView view;

	/**
	 * Carries no recipe, unlike Bukkit, whose event has getRecipe.
	 */
	public CraftItemEvent(CraftingInventory inventory, InventoryView view) { this.inventory = inventory; this.view = view; }

	public CraftingInventory getInventory() { return inventory; }
	public InventoryView getView() { return view; }
}
