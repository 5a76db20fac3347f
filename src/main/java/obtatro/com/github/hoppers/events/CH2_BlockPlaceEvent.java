package obtatro.com.github.hoppers.events;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

import obtatro.com.github.hoppers.helpers.NBTHelper;

/**
 * Fired when a player places an upgrade item. It starts cancelled: the placing goes ahead only
 * when a handler takes the item and uncancels it.
 */
public class CH2_BlockPlaceEvent extends Event implements Cancellable {
	private final Block block;
	private final Player player;
	private final NBTHelper item;
	/**
	 * Starts true. A handler that takes the item must call setCancelled(false), or the vanilla
	 * placing is cancelled.
	 */
	private boolean cancelled = true;

	public CH2_BlockPlaceEvent(Block block, Player player, NBTHelper item){
		this.block = block;
		this.player = player;
		this.item = item;
	}

	public Block getBlock(){ return block; }
	public Player getPlayer(){ return player; }
	/**
	 * This is the listener's copy of the item in hand. Changing it does not change the stack.
	 */
	public NBTHelper getNBTHelper(){ return item; }
	@Override public boolean isCancelled(){ return cancelled; }
	@Override public void setCancelled(boolean cancel){ cancelled = cancel; }
}
