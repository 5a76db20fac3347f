package obtatro.com.github.hoppers.events;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

/**
 * Fired at start for the block of each row of a world's placed table.
 */
public class CH2_LoadBlockEvent extends Event {
	private final Block block;

	/**
	 * The block comes from stored coordinates. Its current type is not checked.
	 */
	public CH2_LoadBlockEvent(Block block){ this.block = block; }

	public Block getblock(){ return block; }
}
