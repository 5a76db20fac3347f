// Stand-in for the Bukkit API: an entity; it joins its world's entities when made.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
	private final EntityType type;
	private final Location location;
	private final UUID uniqueId = UUID.randomUUID();

	public Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location.clone();
		location.getWorld().getEntities().add(this);
	}

	public EntityType getType() { return type; }
	public World getWorld() { return location.getWorld(); }
	public Location getLocation() { return location.clone(); }
	public UUID getUniqueId() { return uniqueId; }
	public void remove() { getWorld().getEntities().remove(this); }
}
