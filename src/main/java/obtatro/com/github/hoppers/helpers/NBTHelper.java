/*
 * Wraps a private clone of an ItemStack and reads and writes the NBT tags, name and lore on that
 * clone. A reader returns its default when the key is missing or holds another type:
 * getNBTInt("fill", 0) on the String "x" gives 0. Setters change only the clone, so asBuckitItem
 * must be called to get a stack that carries the changes.
 */
package obtatro.com.github.hoppers.helpers;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Reads and writes the NBT, name and lore of a copy of an item: two helpers made from one stack
 * are independent, and asBuckitItem gives a new stack.
 */
public class NBTHelper {
	private final ItemStack item;

	public NBTHelper(ItemStack stack){
		// A null stack leaves item null; getters then give their defaults and asBuckitItem gives
		// null.
		item = stack == null ? null : stack.clone();
	}

	/**
	 * Null for no item or AIR.
	 */
	public ItemStack asBuckitItem(){
		if (item == null || item.getType() == Material.AIR) return null;
		// Cloned again, so later edits through this helper do not reach a stack already handed
		// out.
		return item.clone();
	}

	private Object getNBT(String key){
		return item == null ? null : item.getTags().get(key);
	}

	public boolean hasNBTKey(String key){ return getNBT(key) != null; }

	public int getNBTInt(String key, int def){
		Object value = getNBT(key);
		return value instanceof Integer ? (Integer) value : def;
	}

	public String getNBTString(String key, String def){
		Object value = getNBT(key);
		return value instanceof String ? (String) value : def;
	}

	public boolean getNBTBool(String key, boolean def){
		Object value = getNBT(key);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	public void setNBTInt(String key, int value){ item.getTags().put(key, value); }
	public void setNBTString(String key, String value){ item.getTags().put(key, value); }
	public void setNBTBool(String key, boolean value){ item.getTags().put(key, value); }
	public void removeNBT(String key){ item.getTags().remove(key); }

	public void setDisplayName(String name){ item.setDisplayName(name); }

	/**
	 * Returns a copy, so editing the returned list leaves the item's lore unchanged.
	 */
	public List<String> getDisplayLore(){ return new ArrayList<String>(item.getLore()); }
	public void setDisplayLore(List<String> lore){ item.setLore(lore); }
	public void addDisplayLore(String line){ item.getLore().add(line); }
	public void clearDisplayLore(){ item.setLore(new ArrayList<String>()); }
}
