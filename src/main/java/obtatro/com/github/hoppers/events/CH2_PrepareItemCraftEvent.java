package obtatro.com.github.hoppers.events;

import org.bukkit.event.Event;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;

import obtatro.com.github.hoppers.helpers.NBTHelper;

/**
 * Fired when the server matched a recipe whose result is an upgrade. A handler that judges the
 * grid itself sets it canceled, so that the result's upgrade does not judge it again.
 */
public class CH2_PrepareItemCraftEvent extends Event {
	private final NBTHelper result;
	private final InventoryView view;
	private final CraftingInventory inventory;
	/**
	 * Starts false. When no handler sets it, the result's upgrade judges the grid through
	 * PreCraft.
	 */
	private boolean canceled = false;

	public CH2_PrepareItemCraftEvent(NBTHelper result, InventoryView view, CraftingInventory inventory){
		this.result = result;
		this.view = view;
		this.inventory = inventory;
	}

	/**
	 * This is a copy of the result. To change what the grid shows, set the inventory's result.
	 */
	public NBTHelper getNBTResult(){ return result; }
	public InventoryView getView(){ return view; }
	public CraftingInventory getInventory(){ return inventory; }
	public boolean isCanceled(){ return canceled; }
	public void setCanceled(boolean cancel){ canceled = cancel; }
}
