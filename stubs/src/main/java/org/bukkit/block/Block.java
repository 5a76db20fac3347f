// Stand-in for the Bukkit API: a block of a world in memory.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;

public class Block {
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	EntityType spawnedType = EntityType.PIG;

	public Block(World world, int x, int y, int z) {
		this.world = world; this.x = x; this.y = y; this.z = z;
	}

	public World getWorld() { return world; }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }
	public Material getType() { return type; }
	public void setType(Material type) { this.type = type; }
	public Location getLocation() { return new Location(world, x, y, z); }

	/** A snapshot of the block: a CreatureSpawner for a MOB_SPAWNER. */
	public BlockState getState() { return type == Material.MOB_SPAWNER ? new CreatureSpawner(this) : new BlockState(this); }
}
