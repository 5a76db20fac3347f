package obtatro.com.github.hoppers.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

import obtatro.com.github.hoppers.ComparableHoppersPlugin;
import obtatro.com.github.hoppers.helpers.NBTHelper;

/**
 * An item of the framework: its settings live in config under "Upgrades.<id>", its items carry the
 * NBT "upgrade" and "upgradeID", and its recipe is the "recipie" section, slot0 to slot8, each a
 * material name or "<upgradeID> [key value]..." for an upgrade item.
 */
public abstract class Upgrade {
	/**
	 * Null until attachConfig runs. loadSettings and the config getters need it.
	 */
	protected ConfigurationSection config;

	public abstract Material getDefaultMaterial();
	public abstract String getDefaultName();
	public abstract List<String> getDefaultLore();
	public abstract HashMap<Integer, Material> getDefaultRecipe();
	public abstract String getUpgradeID();
	public abstract boolean isfilterRequired();

	public void attachConfig(ConfigurationSection cfg){
		// For example, ID "syringe" gives the section "Upgrades.syringe".
		String path = "Upgrades." + getUpgradeID();
		if (!cfg.isConfigurationSection(path)){
			cfg.createSection(path);
		}
		config = cfg.getConfigurationSection(path);
	}

	/**
	 * Missing keys are written from the defaults, then the subclass adds its own.
	 */
	public void loadSettings(){
		// Only missing or wrongly typed values are written, so edits in the config are kept.
		if (!config.isString("display-name")) config.set("display-name", getDefaultName());
		if (!config.isList("lore")) config.set("lore", getDefaultLore());
		if (!config.isBoolean("drop-on-explosion")) config.set("drop-on-explosion", false);
		// The subclass hook runs after the defaults are written.
		postCreateConfig(config);
	}

	public void postCreateConfig(ConfigurationSection config){ }

	public String getItemDisplayName(){
		return ComparableHoppersPlugin.addColors(config.getString("display-name", getDefaultName()));
	}

	public List<String> getItemDisplayLore(){
		List<String> lore = new ArrayList<String>();
		for (String line : config.getStringList("lore")) lore.add(ComparableHoppersPlugin.addColors(line));
		return lore;
	}

	public boolean dropOnExplosion(){ return config.getBoolean("drop-on-explosion"); }

	public ArrayList<String> getDefaultFillLore(){ return new ArrayList<String>(getDefaultLore()); }

	public ArrayList<String> getFillLore(NBTHelper item){ return new ArrayList<String>(item.getDisplayLore()); }

	public NBTHelper newItem(){
		NBTHelper item = new NBTHelper(new ItemStack(getDefaultMaterial()));
		// getUpgrade finds an item's upgrade through these two keys.
		item.setNBTBool("upgrade", true);
		item.setNBTString("upgradeID", getUpgradeID());
		item.setDisplayName(getItemDisplayName());
		item.setDisplayLore(getItemDisplayLore());
		return item;
	}

	/**
	 * The arguments are ignored here. Subclasses that take "key value" pairs override this.
	 */
	public NBTHelper newItem(String[] args){ return newItem(); }

	/**
	 * The recipie section, written from getDefaultRecipe when missing. Null when there is no recipe.
	 */
	public ConfigurationSection setDefaultRecipe(){
		// An existing section is kept as is, even when it differs from getDefaultRecipe.
		if (config.isConfigurationSection("recipie")) return config.getConfigurationSection("recipie");
		HashMap<Integer, Material> recipe = getDefaultRecipe();
		if (recipe == null) return null;
		ConfigurationSection section = config.createSection("recipie");
		for (int slot = 0; slot < 9; slot++){
			// Only slots 0 to 8 are written, each as a material name. Other keys in the map are
			// ignored.
			if (recipe.containsKey(slot)) section.set("slot" + slot, recipe.get(slot).name());
		}
		return section;
	}

	public void loadRecipie(){
		ConfigurationSection recipe = setDefaultRecipe();
		if (recipe != null) createRecipe(recipe);
	}

	/**
	 * A 3 by 3 shaped recipe for newItem(); an upgrade slot stands for that upgrade's material.
	 */
	public void createRecipe(ConfigurationSection recipe){
		// The recipe's result is the plain newItem() with no arguments.
		ShapedRecipe shaped = new ShapedRecipe(newItem().asBuckitItem());
		String[] rows = { "", "", "" };
		for (int slot = 0; slot < 9; slot++){
			// A filled slot gets the letter 'a' + slot, and an empty one gets a space. For
			// example, slot0 and slot4 filled give "a  ", " e ", "   ".
			rows[slot / 3] += recipe.getString("slot" + slot, "").isEmpty() ? ' ' : (char) ('a' + slot);
		}
		shaped.shape(rows);
		for (int slot = 0; slot < 9; slot++){
			String[] words = recipe.getString("slot" + slot, "").split(" ");
			// An empty slot has no letter in the shape, so it gets no ingredient.
			if (words[0].isEmpty()) continue;
			Upgrade upgrade = ComparableHoppersPlugin.getUpgrade(words[0]);
			// Here an upgrade slot matches by material alone, and PreCraft checks the NBT. An
			// unknown material name throws IllegalArgumentException.
			shaped.setIngredient((char) ('a' + slot), upgrade != null ? upgrade.getDefaultMaterial() : Material.valueOf(words[0]));
		}
		Bukkit.getServer().addRecipe(shaped);
	}

	/**
	 * A named recipe is left to the subclass. For the unnamed one each grid slot must meet the
	 * recipie section, and the result then becomes newItem().
	 */
	public boolean PreCraft(String recipe, CraftingInventory inventory, HumanEntity player){
		// canCraft is checked first, for named recipes too.
		if (!canCraft(player)) return false;
		if (!recipe.isEmpty()) return true;
		ConfigurationSection pattern = config.getConfigurationSection("recipie");
		if (pattern == null) return false;
		for (int slot = 0; slot < 9; slot++){
			// Grid slots are read from index 1, because index 0 of a crafting inventory is the
			// result slot.
			if (!matches(pattern.getString("slot" + slot, ""), inventory.getItem(slot + 1))) return false;
		}
		// The result is replaced with a fresh newItem() once the grid matches.
		inventory.setResult(newItem().asBuckitItem());
		return true;
	}

	private static boolean matches(String slot, ItemStack stack){
		boolean empty = stack == null || stack.getType() == Material.AIR;
		// An empty slot matches only an empty stack, and the other way round.
		if (slot.isEmpty() || empty) return slot.isEmpty() && empty;
		String[] words = slot.split(" ");
		Upgrade upgrade = ComparableHoppersPlugin.getUpgrade(words[0]);
		// A first word that is not an upgrade ID is a material name. An unknown name throws
		// IllegalArgumentException.
		if (upgrade == null) return stack.getType() == Material.valueOf(words[0]);
		NBTHelper item = new NBTHelper(stack);
		if (!words[0].equals(item.getNBTString("upgradeID", ""))) return false;
		// The remaining words build the pattern. For example, "mobsoul mob COW fill 10" builds
		// newItem({"mob","COW","fill","10"}), which is compared with the stack.
		return upgrade.compare(upgrade.newItem(Arrays.copyOfRange(words, 1, words.length)), item);
	}

	public boolean PostCraft(String recipe, CraftingInventory inventory, HumanEntity player){
		return canCraft(player);
	}

	/**
	 * By default every player may craft, and every item matches.
	 */
	public boolean canCraft(HumanEntity player){ return true; }

	public boolean compare(NBTHelper item, NBTHelper with){ return true; }
}
