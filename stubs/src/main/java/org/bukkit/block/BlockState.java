// Stand-in for the Bukkit API: a snapshot of a block's state.
package org.bukkit.block;

public class BlockState {
	protected final Block block;

	BlockState(Block block) { this.block = block; }

	public Block getBlock() { return block; }

	/** Writes the snapshot back to the block. */
	public boolean update() { return true; }
}
