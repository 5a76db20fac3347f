// Stand-in for the Bukkit API: a vanilla spawner spawned a mob.
package org.bukkit.event.entity;

import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class SpawnerSpawnEvent extends Event implements Cancellable {
	private final Entity entity;
	private final CreatureSpawner spawner;

	public SpawnerSpawnEvent(Entity entity, CreatureSpawner spawner) { this.entity = entity; this.spawner = spawner; }

	public Entity getEntity() { return entity; }
	public CreatureSpawner getSpawner() { return spawner; }
}
