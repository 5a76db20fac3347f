/*
 * Base for a spawner item of one mob type and tier. The constructor derives default spawn settings
 * from the tier, postCreateConfig writes any missing keys with those defaults and reads the values
 * back, and the name and lore fill placeholders from the resulting fields. setDefaultRecipe chains
 * tiers: each recipe needs souls of the mob plus the spawner one tier below, or a broken spawner
 * at the lowest craftable tier. newItem sets the NBT tags that CH2Listener reads when the item is
 * placed or crafted.
 */
package obtatro.com.github.spawners.items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;

import obtatro.com.github.hoppers.helpers.NBTHelper;
import obtatro.com.github.hoppers.interfaces.PlacableItem;
import obtatro.com.github.spawners.helpers.CHMobs;

@SuppressWarnings({ "deprecation", "unused" })
public abstract class SpawnerItem extends SoulHolder implements PlacableItem{
	public int min_spawn_rate = 30;
	public int max_spawn_rate = 60;

	public int entity_spawn_min = 1;
	public int entity_spawn_max = 2;

	public int entity_spawn_range = 10;

	public int max_entities_range = 50;
	public int max_entities_inrange = 25;

	public SpawnerItem(){
		// Runs during construction, before subclass fields are initialised, so getTeir must not
		// depend on them; a tier of 0 would divide by zero below.
		int teir = getTeir();

		// Integer division: tier 2 gives rate 15-30, spawns 2-4, 30 nearby entities, range 10/2+5
		// = 10 and check range 15; tier 3 gives rate 10-20 and range 10/3+5 = 8.
		min_spawn_rate = 30/teir;
		max_spawn_rate = 60/teir;

		entity_spawn_min = teir;
		entity_spawn_max = teir + 2;

		max_entities_inrange = 15*teir;

		entity_spawn_range = 10/teir+5;

		max_entities_range = entity_spawn_range + 5;
	}

	public abstract int getTeir();
	
	public abstract CHMobs getType();

	// For each key, a missing or non-integer value is replaced by the current default and then
	// read back, so the config overrides the constructor values and the fields must be set before
	// this runs.
	public void postCreateConfig(ConfigurationSection config){

		//Create Rate
		if (!config.isInt("spawn-rate.min")) config.set("spawn-rate.min", min_spawn_rate);
		min_spawn_rate = config.getInt("spawn-rate.min");

		if (!config.isInt("spawn-rate.max")) config.set("spawn-rate.max", max_spawn_rate);
		max_spawn_rate = config.getInt("spawn-rate.max");

		//Create Spawn Amount
		if (!config.isInt("spawn-amount.min")) config.set("spawn-amount.min", entity_spawn_min);
		entity_spawn_min = config.getInt("spawn-amount.min");

		if (!config.isInt("spawn-amount.max")) config.set("spawn-amount.max", entity_spawn_max);
		entity_spawn_max = config.getInt("spawn-amount.max");

		//Create Spawn Range
		if (!config.isInt("spawn-range")) config.set("spawn-range", entity_spawn_range);
		entity_spawn_range = config.getInt("spawn-range");

		//Create Max Nearby Entities
		if (!config.isInt("nearby.max-entities")) config.set("nearby.max-entities", max_entities_inrange);
		max_entities_inrange = config.getInt("nearby.max-entities");

		if (!config.isInt("nearby.check-range")) config.set("nearby.check-range", max_entities_range);
		max_entities_range = config.getInt("nearby.check-range");
	}
	
	@Override
	public String getItemDisplayName(){
		// Replaces the same placeholders as newItem does in the lore, so names and lore show the
		// same values.
		String line = super.getItemDisplayName();
		line = line.replace("%teir%", Integer.toString(getTeir()));
		line = line.replace("%mob%", getType().cuteName);

		line = line.replace("%min-spawns%", Integer.toString(entity_spawn_min));
		line = line.replace("%max-spawns%", Integer.toString(entity_spawn_max));

		line = line.replace("%min-rate%", Integer.toString(min_spawn_rate));
		line = line.replace("%max-rate%", Integer.toString(max_spawn_rate));

		line = line.replace("%range%", Integer.toString(entity_spawn_range));

		return line;
	}

	@Override
	public List<String> getDefaultLore(){
		List<String> lore = new ArrayList<String>();
		lore.add("Teir: %teir%");
		lore.add("Type: %mob%");
		lore.add("Range: %range%");
		lore.add("Spawns between %min-spawns% & %max-spawns% every %min-rate% - %max-rate%s.");
		return lore;
	}

	@Override
	public Material getDefaultMaterial() {
		return Material.MOB_SPAWNER;
	}

	@Override
	public String getDefaultName() {
		return "Teir "+getTeir()+" Spawner";
	}

	public ConfigurationSection setDefaultRecipe(){
		// An existing "recipie" section is returned untouched, so edits to it survive; the
		// inherited config must already be attached.
		if (config.isConfigurationSection("recipie")) return config.getConfigurationSection("recipie");
		ConfigurationSection section = config.createSection("recipie");

		// Slots 0, 2, 6 and 8 take iron blocks, slots 1, 3, 5 and 7 take souls, and slot 4 takes
		// the spawner. At or below the mob's minimum tier that spawner is a broken spawner; above
		// it, it is the previous tier's ID, so tier 3 needs "<mob>_2_spawner".
		if (getTeir() <= getType().min_teir){
			// MobSoul's upgrade ID followed by a "mob" key/value pair, as SoulHolder.newItem
			// parses.
			String soul = "mobsoul mob "+getType().name();
			String spawner = "brokenspawner";

			section.set("slot0", Material.IRON_BLOCK.name());
			section.set("slot1", soul);
			section.set("slot2", Material.IRON_BLOCK.name());
			section.set("slot3", soul);

			section.set("slot4", spawner);

			section.set("slot5", soul);
			section.set("slot6", Material.IRON_BLOCK.name());
			section.set("slot7", soul);
			section.set("slot8", Material.IRON_BLOCK.name());
		} else {
			String soul = "mobsoul mob "+getType().name();
			String spawner = getType().name().toLowerCase() + "_"+(getTeir()-1)+"_spawner";

			section.set("slot0", Material.IRON_BLOCK.name());
			section.set("slot1", soul);
			section.set("slot2", Material.IRON_BLOCK.name());
			section.set("slot3", soul);

			section.set("slot4", spawner);

			section.set("slot5", soul);
			section.set("slot6", Material.IRON_BLOCK.name());
			section.set("slot7", soul);
			section.set("slot8", Material.IRON_BLOCK.name());
		}

		return section;
	}

	@Override
	public String getUpgradeID() {
		// Same pattern the recipe uses for the lower tier, e.g. the lower-cased type name,
		// "_2_spawner".
		return getType().name().toLowerCase() + "_"+getTeir()+"_spawner";
	}

	@Override
	public HashMap<Integer, Material> getDefaultRecipe() {
		return null;
	}

	@Override
	public NBTHelper newItem() {
		
		NBTHelper item = super.newItem();
		
		// "teir" and "mob" are read back by CH2Listener when the block is placed, and "CHSpawner"
		// marks the item for placement and craft handling.
		item.setNBTInt("teir", getTeir());
		item.setNBTString("mob", getType().name());
		item.setNBTBool("CHSpawner", true);

		List<String> lore = new ArrayList<String>();

		for (String line : item.getDisplayLore()) {
			//Extra Vars
			line = line.replace("%teir%", Integer.toString(getTeir()));
			line = line.replace("%mob%", getType().cuteName);

			line = line.replace("%min-spawns%", Integer.toString(entity_spawn_min));
			line = line.replace("%max-spawns%", Integer.toString(entity_spawn_max));

			line = line.replace("%min-rate%", Integer.toString(min_spawn_rate));
			line = line.replace("%max-rate%", Integer.toString(max_spawn_rate));

			line = line.replace("%range%", Integer.toString(entity_spawn_range));

			lore.add(line);
		}

		// The substituted lines are collected first and then swapped in, rather than changed in
		// place.
		item.clearDisplayLore();
		item.setDisplayLore(lore);
		return item;
	}

}
