/*
 * Deferred task that writes prepared items into a crafting grid. setItems stores them, and a later
 * run puts the first into slot 5 and the second, if present, into slot 2; it does nothing when no
 * inventory was set.
 */
package obtatro.com.github.spawners.helpers;

import org.bukkit.inventory.CraftingInventory;
import org.bukkit.scheduler.BukkitRunnable;

import obtatro.com.github.hoppers.helpers.NBTHelper;

public class SyringeInventoryHelper extends BukkitRunnable {
	private NBTHelper first;
	private NBTHelper second;
	private CraftingInventory inventory; 
	
	public void setItems(NBTHelper first, NBTHelper second, CraftingInventory inventory){
		this.first = first; this.second = second; this.inventory = inventory;
	}
	
	@Override public void run() {
		if (inventory != null){
			if (first.asBuckitItem() != null) inventory.setItem(5, first.asBuckitItem());
			if (second != null && second.asBuckitItem() != null) inventory.setItem(2, second.asBuckitItem());
		}
	}
	
}
