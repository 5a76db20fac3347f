// Stand-in for the Bukkit API: a stack of items; the tag map stands in for the server's item NBT.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;

public class ItemStack {
	private final Material type;
	private int amount;
	private String displayName;
	private List<String> lore = new ArrayList<String>();
	private Map<String, Object> tags = new HashMap<String, Object>();

	public ItemStack(Material type) { this(type, 1); }

	public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }

	public Material getType() { return type; }
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String name) { displayName = name; }
	/**
	 * Gives the live list, empty when unset, while Bukkit's ItemMeta.getLore gives a copy, or null
	 * when there is no lore.
	 */
	public List<String> getLore() { return lore; }
	public void setLore(List<String> lines) { lore = new ArrayList<String>(lines); }
	public Map<String, Object> getTags() { return tags; }

	@Override public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount);
		copy.displayName = displayName;
		copy.lore = new ArrayList<String>(lore);
		copy.tags = new HashMap<String, Object>(tags);
		return copy;
	}
}
