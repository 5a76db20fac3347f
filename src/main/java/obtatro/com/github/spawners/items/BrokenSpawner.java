/*
 * Defines the broken-spawner item: a mob spawner block with a fixed name, lore and ID. It has a
 * crafting recipe only while drop_broken_spawners is off.
 */
package obtatro.com.github.spawners.items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;

import obtatro.com.github.spawners.CHSpawnerPlugin;

public class BrokenSpawner extends SpawnerUpgrade {
	public static BrokenSpawner upgrade;

	/**
	 * Each construction replaces the static reference with the newest instance.
	 */
	public BrokenSpawner(){upgrade = this; }
	@Override public Material getDefaultMaterial() { return Material.MOB_SPAWNER; }
	@Override public String getDefaultName() { return "Broken Spawner"; }
	
	@Override public List<String> getDefaultLore(){
		List<String> lore = new ArrayList<String>();
		lore.add("This broken mob spawner is worthless");
		lore.add("unless you can find a way to repair it.");
		return lore;
	}

	@Override public String getUpgradeID() { return "brokenspawner"; }
	
	public HashMap<Integer, Material> getDefaultRecipe(){
		// Reads the static flag at call time, so the result follows the config only when this is
		// called after onEnable has loaded it; while the flag is on, no recipe is returned.
		if (CHSpawnerPlugin.drop_broken_spawners) return null;
		HashMap<Integer, Material> recipie = new HashMap<Integer, Material>();
		recipie.put(0, Material.IRON_BLOCK);
		recipie.put(1, Material.IRON_FENCE);
		recipie.put(2, Material.IRON_BLOCK);
		recipie.put(3, Material.IRON_FENCE);
		recipie.put(4, Material.DIAMOND);
		recipie.put(5, Material.IRON_BLOCK);
		recipie.put(6, Material.IRON_FENCE);
		recipie.put(7, Material.IRON_BLOCK);
		recipie.put(8, Material.IRON_FENCE);
		return recipie;
	}
	
}
