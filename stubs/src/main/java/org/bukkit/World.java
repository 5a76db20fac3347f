// Stand-in for the Bukkit API and server: a world in memory, its blocks (AIR until set) and entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.SpawnerSpawnEvent;
import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	private final Map<String, Block> blocks = new HashMap<String, Block>();
	private final List<Entity> entities = new ArrayList<Entity>();

	public World(String name) { this.name = name; }

	public String getName() { return name; }

	public Block getBlockAt(int x, int y, int z) {
		String key = x + "," + y + "," + z;
		Block block = blocks.get(key);
		if (block == null) blocks.put(key, block = new Block(this, x, y, z));
		return block;
	}

	/** The live list: entities join it when made and leave it when removed. */
	public List<Entity> getEntities() { return entities; }

	public Collection<Entity> getNearbyEntities(Location at, double dx, double dy, double dz) {
		List<Entity> near = new ArrayList<Entity>();
		for (Entity entity : entities) {
			Location l = entity.getLocation();
			if (Math.abs(l.getX() - at.getX()) <= dx && Math.abs(l.getY() - at.getY()) <= dy && Math.abs(l.getZ() - at.getZ()) <= dz) near.add(entity);
		}
		return near;
	}

	public Entity spawnEntity(Location at, EntityType type) { return new LivingEntity(type, at); }

	public Item dropItem(Location at, ItemStack stack) { return new Item(at, stack); }

	/**
	 * Drops at the exact location, unlike Bukkit, which adds a small random offset.
	 */
	public Item dropItemNaturally(Location at, ItemStack stack) { return dropItem(at, stack); }

	public void playEffect(Location at, Effect effect, int data) { }

	/** What vanilla spawners do: each spawns its type beside it, removed again when the event is cancelled. */
	void spawnerTick() {
		for (Block block : new ArrayList<Block>(blocks.values())) {
			if (block.getType() != Material.MOB_SPAWNER) continue;
			CreatureSpawner spawner = (CreatureSpawner) block.getState();
			Entity mob = spawnEntity(block.getLocation().add(1, 0, 0), spawner.getSpawnedType());
			SpawnerSpawnEvent event = new SpawnerSpawnEvent(mob, spawner);
			Bukkit.getServer().getPluginManager().callEvent(event);
			if (event.isCancelled()) mob.remove();
		}
	}
}
