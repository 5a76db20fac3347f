package obtatro.com.github.hoppers.helpers;

import org.bukkit.block.Block;

import obtatro.com.github.hoppers.tiledata.TileData;

public class Util {
	/**
	 * The tile on that block, by world and coordinates, or null.
	 */
	public static TileData getTileData(Block block){
		// Uses BlockTaskManager's key, so this finds exactly what addBlock stored.
		return BlockTaskManager.tiles.get(BlockTaskManager.key(block));
	}
}
