package obtatro.com.github.hoppers.helpers;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.block.Block;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

import obtatro.com.github.hoppers.tiledata.TileData;

/**
 * Keeps the tiles of placed blocks and, every tick, calls think() on each whose nextTick has come.
 */
public class BlockTaskManager extends BukkitRunnable {
	static HashMap<String, TileData> tiles = new HashMap<String, TileData>();
	/**
	 * Static, and start() never resets it, so it keeps counting across a restart.
	 */
	private static long ticks = 0;

	public static long tickCounter(){ return ticks; }

	public static void start(JavaPlugin plugin){
		// The first run comes after one tick, then one run every tick.
		new BlockTaskManager().runTaskTimer(plugin, 1, 1);
	}

	static String key(Block block){
		// For example, "world,10,64,-3". The world name keeps equal coordinates in two worlds
		// apart.
		return block.getWorld().getName() + "," + block.getX() + "," + block.getY() + "," + block.getZ();
	}

	/**
	 * Replaces the block's tile.
	 */
	public static void addBlock(Block block, TileData tile){
		tiles.put(key(block), tile);
	}

	/**
	 * A tile that is not broken is saved first.
	 */
	public static void removeBlock(Block block, boolean broken){
		TileData tile = tiles.remove(key(block));
		// A broken tile is dropped without saving.
		if (tile != null && !broken) tile.save();
	}

	/**
	 * Saves and drops every tile.
	 */
	public static void removeAll(){
		for (TileData tile : tiles.values()) tile.save();
		tiles.clear();
	}

	@Override public void run(){
		ticks++;
		// Iterating a copy lets think() add or remove tiles during the loop.
		for (TileData tile : new ArrayList<TileData>(tiles.values())){
			// The return of think() is ignored. With nextTick left at 0, think runs every tick.
			if (tile.nextTick <= ticks) tile.think();
		}
	}
}
