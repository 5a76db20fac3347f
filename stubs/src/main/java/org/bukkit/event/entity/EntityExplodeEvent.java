// Stand-in for the Bukkit API: an explosion is about to blow up blocks.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityExplodeEvent extends Event implements Cancellable {
	private final Entity entity;
	private final Location location;
	private final List<Block> blocks;

	/**
	 * No yield argument or getter, which Bukkit's event has.
	 */
	public EntityExplodeEvent(Entity entity, Location location, List<Block> blocks) {
		this.entity = entity; this.location = location; this.blocks = blocks;
	}

	public Entity getEntity() { return entity; }
	public Location getLocation() { return location; }
	public List<Block> blockList() { return blocks; }
}
