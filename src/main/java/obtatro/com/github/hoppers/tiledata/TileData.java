package obtatro.com.github.hoppers.tiledata;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

/**
 * The data of a placed block. BlockTaskManager calls think() once the tick counter reaches nextTick.
 */
public abstract class TileData {
	protected Block block;
	/**
	 * At 0, think() runs on the first tick. The tile moves nextTick forward itself.
	 */
	public long nextTick = 0;

	public TileData(Block b){
		block = b;
	}

	public void save(){ }
	public void load(){ }

	public abstract boolean think();

	/**
	 * exploded is true for an EntityExplodeEvent and false for a BlockBreakEvent. The event is the
	 * one to cancel.
	 */
	public abstract void OnBlockBreak(Cancellable event, boolean exploded);
}
