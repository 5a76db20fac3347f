/*
 * Lists the mob types that can have spawners, each with its entity type, dimension flags, tier
 * range, kill requirement and enabled state. loadSettings must run first: it fills the EntityType
 * lookup map and reads or writes one config subsection per mob. It then creates one SpawnerItem
 * per tier in a shared static list. Constructor flags only seed defaults, which the config
 * overrides once settings load. canExistInWorld then uses the world-name suffix to decide whether
 * a mob may appear.
 */
package obtatro.com.github.spawners.helpers;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.EntityType;

import obtatro.com.github.hoppers.ComparableHoppersPlugin;
import obtatro.com.github.hoppers.items.Upgrade;
import obtatro.com.github.spawners.items.SpawnerItem;

public enum CHMobs {
	BAT(EntityType.BAT, false, false, false, true, 5, false),
	BLAZE(EntityType.BLAZE, false, true, false, true, 5, false),
	CAVE_SPIDER(EntityType.CAVE_SPIDER, false, false, false, false, 5, false),
	CHICKEN(EntityType.CHICKEN, false, false, false, false, 1, true),
	COW(EntityType.COW, false, false, false, false, 2, true),
	CREEPER(EntityType.CREEPER, false, false, false, false, 5, false),
	DONKEY(EntityType.DONKEY, false, false, false, false, 5, false),
	ELDER_GUARDIAN(EntityType.ELDER_GUARDIAN, false, false, true, false, 5, false),
	ENDER_DRAGON(EntityType.ENDER_DRAGON, true, false, false, true, 5, false),
	ENDERMAN(EntityType.ENDERMAN, false, false, false, false, 5, false),
	ENDERMITE(EntityType.ENDERMITE, false, false, false, false, 5, false),
	EVOKER(EntityType.EVOKER, false, false, false, false, 5, false),
	EXPERIENCE_ORB(EntityType.EXPERIENCE_ORB, false, false, false, false, 5, false),
	GHAST(EntityType.GHAST, false, true, false, true, 5, false),
	GIANT(EntityType.GIANT, false, false, false, false, 5, false),
	GUARDIAN(EntityType.GUARDIAN, false, false, true, false, 5, false),
	HORSE(EntityType.HORSE, false, false, false, false, 5, false),
	ILLUSIONER(EntityType.ILLUSIONER, false, false, false, false, 5, false),
	IRON_GOLEM(EntityType.IRON_GOLEM, false, false, false, false, 5, false),
	LLAMA(EntityType.LLAMA, false, false, false, false, 5, false),
	MAGMA_CUBE(EntityType.MAGMA_CUBE, false, false, false, false, 5, false),
	MULE(EntityType.MULE, false, false, false, false, 5, false),
	MUSHROOM_COW(EntityType.MUSHROOM_COW, false, false, false, false, 2, false),
	OCELOT(EntityType.OCELOT, false, false, false, false, 5, false),
	PARROT(EntityType.PARROT, false, false, false, false, 5, false),
	PIG(EntityType.PIG, false, false, false, false, 3, true),
	PIG_ZOMBIE(EntityType.PIG_ZOMBIE, false, true, false, false, 3, false),
	POLAR_BEAR(EntityType.POLAR_BEAR, false, false, false, false, 5, false),
	RABBIT(EntityType.RABBIT, false, false, false, false, 5, false),
	SHEEP(EntityType.SHEEP, false, false, false, false, 2, true),
	SHULKER(EntityType.SHULKER, true, false, false, false, 5, false),
	SILVERFISH(EntityType.SILVERFISH, false, false, false, false, 5, false),
	SKELETON(EntityType.SKELETON, false, false, false, false, 5, false),
	SKELETON_HORSE(EntityType.SKELETON_HORSE, false, false, false, false, 5, false),
	SLIME(EntityType.SLIME, false, false, false, false, 5, false),
	SNOWMAN(EntityType.SNOWMAN, false, false, false, false, 5, false),
	SPIDER(EntityType.SPIDER, false, false, false, false, 5, false),
	SQUID(EntityType.SQUID, false, false, false, false, 5, false),
	STRAY(EntityType.STRAY, false, false, false, false, 5, false),
	VEX(EntityType.VEX, false, false, false, false, 5, false),
	VILLAGER(EntityType.VILLAGER, false, false, false, false, 5, false),
	VINDICATOR(EntityType.VINDICATOR, false, false, false, false, 5, false),
	WITCH(EntityType.WITCH, false, false, false, false, 5, false),
	WITHER(EntityType.WITHER, false, false, false, false, 5, false),
	WITHER_SKELETON(EntityType.WITHER_SKELETON, false, false, false, false, 5, false),
	WOLF(EntityType.WOLF, false, false, false, false, 5, false),
	ZOMBIE(EntityType.ZOMBIE, false, false, false, false, 5, false),
	ZOMBIE_HORSE(EntityType.ZOMBIE_HORSE, false, false, false, false, 5, false),
	ZOMBIE_VILLAGER(EntityType.ZOMBIE_VILLAGER, false, false, false, false, 5, false);
	
	/**
	 * Tier range and kill count are defaults until generateSettings replaces them from config; the
	 * constructor overwrites max_teir with its teirs argument.
	 */
	public int min_teir = 1;
	public int max_teir = 2;
	public int kills_required = 25;
	public boolean active;
	
	public boolean ender_mob;
	public boolean nether_mob;
	public boolean water_mob;
	public boolean flying_mob;
	
	/**
	 * Derived in the constructor: nether mobs only in the nether, ender mobs only in the end, all
	 * others only in other worlds; config may change each one.
	 */
	private boolean allowed_in_nether = false;
	private boolean allowed_in_end = false;
	private boolean allowed_in_world = false;
	
	public SpawnerItem item;
	public EntityType entity_type;
	public String cuteName;
	
	/**
	 * Shared by all constants: every generated tier item, and the EntityType lookup that
	 * loadSettings fills.
	 */
	private static ArrayList<SpawnerItem> items = new ArrayList<SpawnerItem>();
	private static HashMap<EntityType, CHMobs> map = new HashMap<EntityType, CHMobs>();
	
	/**
	 * Argument order is entity, ender, nether, water, flying, top tier, enabled; e.g. PIG gets top
	 * tier 3 and starts enabled, while most entries use 5 and start disabled.
	 */
	CHMobs(EntityType entity, boolean ender, boolean nether, boolean water, boolean flys, int teirs, boolean enabled){
		active = enabled;
		entity_type = entity;
		ender_mob = ender;
		nether_mob = nether;
		water_mob = water;
		flying_mob = flys;
		max_teir = teirs;
		allowed_in_nether = nether_mob;
		allowed_in_end = ender_mob;
		allowed_in_world = !ender_mob && !nether_mob;
		
		cuteName = "";
		// Title-cases each underscore-separated part, e.g. CAVE_SPIDER gives "Cave " + "Spider ",
		// and the trailing space is then trimmed to "Cave Spider".
		for (String word : entity_type.name().split("_")){
			cuteName += word.substring(0, 1).toUpperCase() + word.substring(1).toLowerCase() + " ";
		}
		if (cuteName.endsWith(" ")) cuteName = cuteName.substring(0, cuteName.length() - 1);
	}
	
	/**
	 * Decided by world name only: "world_nether" uses the nether flag, "world_the_end" the end
	 * flag, and any other name the general flag.
	 */
	public boolean canExistInWorld(World world){
		String worldname = world.getName();
		if (worldname.endsWith("_nether")) return allowed_in_nether;
		if (worldname.endsWith("_end")) return allowed_in_end;
		return allowed_in_world;
	}
	
	public static void loadSettings(ConfigurationSection configSection){
		// The map is filled here, so fromEntityType returns null for every type until this has
		// run; missing subsections are created so generateSettings can write defaults into them.
		for (CHMobs mob : CHMobs.values()){
			map.put(mob.entity_type, mob);
			if (!configSection.isConfigurationSection(mob.name())){
				configSection.createSection(mob.name());
			}
			mob.generateSettings(configSection.getConfigurationSection(mob.name()));
		}
	}

	/**
	 * Each key is written only when absent or of the wrong type, then read back, so the config
	 * keeps user values and gains defaults.
	 */
	public void generateSettings(ConfigurationSection configSection) {
		if (!configSection.isBoolean("enabled")){
			configSection.set("enabled", active);
		}
		active = configSection.getBoolean("enabled");
		// A disabled mob stops here: its remaining keys are neither written nor read, and no tier
		// items are created.
		if (!active) return;
		
		if (!configSection.isInt("kills-required")){
			configSection.set("kills-required", kills_required);
		}
		kills_required = configSection.getInt("kills-required");
		
		if (!configSection.isInt("top-teir")){
			configSection.set("top-teir", max_teir);
		}
		max_teir = configSection.getInt("top-teir");
		
		if (!configSection.isInt("start-teir")){
			configSection.set("start-teir", min_teir);
		}
		min_teir = configSection.getInt("start-teir");
		
		// An inverted range logs and stops before the dimension flags and name load, leaving
		// constructor defaults and no items.
		if (min_teir > max_teir){
			ComparableHoppersPlugin.log("Invalid min/max for " + name() + "(" + min_teir + "/" + max_teir +")");
			return;
		}
		
		if (!configSection.isBoolean("nether-spawnable")){
			configSection.set("nether-spawnable", allowed_in_nether);
		}
		allowed_in_nether = configSection.getBoolean("nether-spawnable");
		
		if (!configSection.isBoolean("end-spawnable")){
			configSection.set("end-spawnable", allowed_in_end);
		}
		allowed_in_end = configSection.getBoolean("end-spawnable");
		
		if (!configSection.isBoolean("world-spawnable")){
			configSection.set("world-spawnable", allowed_in_world);
		}
		allowed_in_world = configSection.getBoolean("world-spawnable");
		
		if (!configSection.isString("mob-name")){
			configSection.set("mob-name", cuteName);
		}
		cuteName = configSection.getString("mob-name");
		
		// One item per tier, inclusive; with start 1 and top 3 this makes tiers 1, 2 and 3, and
		// the item field ends on tier 3.
		for (int teir = min_teir ; teir <= max_teir; teir++){
			generateItems(teir);
		}
	}

	/**
	 * The anonymous subclass captures the tier and this constant; each call replaces the item
	 * field and appends to the shared list.
	 */
	private void generateItems(final int level) {
		final CHMobs type = this;
		item = new SpawnerItem(){
			@Override public int getTeir() { return level; }
			@Override public CHMobs getType() { return type; }
		};
		items.add(item);
	}

	public static ArrayList<SpawnerItem> getItems() { return items; }
	public static CHMobs fromEntityType(EntityType etype) { 
		if (!map.containsKey(etype)) return null;
		return map.get(etype); 
	}
	
	/**
	 * Looks up the upgrade by an ID built from the lower-cased name and tier, e.g. PIG tier 2
	 * gives "pig_2_spawner"; returns null when none is found or it is not a SpawnerItem.
	 */
	public static SpawnerItem getItem(CHMobs type, int teir) {
		Upgrade upgrade = ComparableHoppersPlugin.getUpgrade(type.name().toLowerCase() + "_" + teir + "_spawner");
		if (upgrade != null && upgrade instanceof SpawnerItem) {
			return (SpawnerItem)upgrade;
		}
		return null;
	}
}
