/*
 * Keeps a custom mob spawner's owner, tier and mob type, stores them in the per-world "spawners"
 * table and spawns mobs on its own timer. setup picks the mob and tier, caches the matching
 * spawner item whose rates and ranges drive think, and sets the block's vanilla spawner type one
 * tick later. think is called by the block task scheduler, sets its own next tick and spawns a
 * random batch through spawnMob, which picks spots checked by isValidSpace and isValidArea.
 * OnBlockBreak drops the item, deletes the stored rows and clears the block.
 */
package obtatro.com.github.spawners.tiles;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.scheduler.BukkitRunnable;

import obtatro.com.github.hoppers.helpers.BlockTaskManager;
import obtatro.com.github.hoppers.helpers.NBTHelper;
import obtatro.com.github.hoppers.helpers.SQLHelper;
import obtatro.com.github.hoppers.tiledata.TileData;
import obtatro.com.github.spawners.CHSpawnerPlugin;
import obtatro.com.github.spawners.helpers.CHMobs;
import obtatro.com.github.spawners.items.SpawnerItem;

public class SpawnerData extends TileData {
	private UUID owner = null;
	private int teir;
	private CHMobs type;
	/**
	 * Set only by setup, so setup (directly or through load) must run before think uses it.
	 */
	private SpawnerItem item;

	private static Random random = new Random();

	public SpawnerData(Block b) {
		super(b);
	}

	public void setOwner(Player player) {
		this.owner = player.getUniqueId();
	}

	public CHMobs getMobType() {
		return this.type;
	}

	public int getTeir() {
		return this.teir;
	}

	public void setup(final CHMobs mob, int level) {
		this.type = mob;
		this.teir = level;
		this.item = CHMobs.getItem(this.type, this.teir);

		// Runs on the server thread one tick after setup, then changes the spawned type only if
		// the block is still a spawner.
		BukkitRunnable task = new BukkitRunnable() {
			public void run() {
				BlockState state = block.getState();
				if (state instanceof CreatureSpawner) {
					CreatureSpawner spawnerstate = (CreatureSpawner) state;
					spawnerstate.setSpawnedType(mob.entity_type);
					spawnerstate.update();
				}
			}
		};

		task.runTaskLater(CHSpawnerPlugin.getPlugin(), 1L);
	}

	@Override
	public void save() {
		super.save();

		try {
			// Makes sure a row exists for this block so the UPDATE below has something to change.
			SQLHelper.addRowForBlock("spawners", this.block);

			Connection conn = SQLHelper.getConnection(this.block.getWorld().getName());
			if (conn == null) {
				return;
			}

			PreparedStatement statment = conn
					.prepareStatement("UPDATE spawners SET owner = ?, teir = ?, type = ? WHERE blockX = ? AND blockY = ? AND blockZ = ?;");

			// A missing owner is stored as an empty string, which load reads back as no owner.
			statment.setString(1, this.owner != null ? this.owner.toString() : "");
			statment.setInt(2, this.teir);
			statment.setString(3, this.type != null ? this.type.name() : "");

			statment.setInt(4, this.block.getX());
			statment.setInt(5, this.block.getY());
			statment.setInt(6, this.block.getZ());

			statment.execute();
			statment.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void load() {
		super.load();

		try {
			Connection conn = SQLHelper.getConnection(this.block.getWorld().getName());
			if (conn == null) {
				return;
			}

			PreparedStatement statment = conn
					.prepareStatement("SELECT * FROM spawners WHERE blockX = ? AND blockY = ? AND blockZ = ?;");

			statment.setInt(1, this.block.getX());
			statment.setInt(2, this.block.getY());
			statment.setInt(3, this.block.getZ());

			ResultSet results = statment.executeQuery();

			if (results.next()) {
				String uuid = results.getString("owner");
				if (uuid != null && !uuid.isEmpty()) {
					this.owner = UUID.fromString(uuid);
				}

				try {
					int level = results.getInt("teir");
					// An empty or unknown type makes valueOf throw; the inner catch keeps the
					// owner loaded and leaves the spawner without a type.
					setup(CHMobs.valueOf(results.getString("type")), level);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			results.close();
			statment.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public boolean think() {
		int range = item.entity_spawn_range;

		// The rates are seconds, times 20 for ticks. For example, min 10 and max 30 give a delay
		// from 200 to 580 ticks. nextInt throws if max_spawn_rate is not above min_spawn_rate.
		this.nextTick = BlockTaskManager.tickCounter() + (item.min_spawn_rate
				+ random.nextInt(item.max_spawn_rate - item.min_spawn_rate)) * 20;

		int x = this.block.getX();
		int y = this.block.getY();
		int z = this.block.getZ();

		World world = this.block.getWorld();

		// Entities are counted in a box around the block of half-width max_entities_range
		// horizontally and 5 blocks vertically.
		Collection<Entity> ents = world.getNearbyEntities(this.block.getLocation(), item.max_entities_range, 5.0D,
				item.max_entities_range);
		// nextTick is already set, so a crowded spawner skips this round and tries again at its
		// next tick.
		if (ents.size() > item.max_entities_inrange) {
			return false;
		}

		int toSpawn = item.entity_spawn_min;

		// For example, min 1 and max 4 give 1 + nextInt(3), so 1 to 3 mobs; if max is not above
		// min exactly min are spawned.
		if (item.entity_spawn_max > toSpawn) {
			toSpawn += random.nextInt(item.entity_spawn_max - item.entity_spawn_min);
		}

		for (int i = 0; i < toSpawn; i++) {
			spawnMob(world, x, y, z, range);
		}

		return true;
	}

	private void spawnMob(World world, int x, int y, int z, int range) {
		// Up to five random spots are tried, and the loop stops at the first successful spawn.
		for (int i = 0; i < 5; i++) {
			// With range 4 the offset runs from -4 to +3, so spots lie unevenly around the block;
			// Y runs from y-2 to y+3.
			int spawnX = x - range + random.nextInt(range * 2);
			int spawnY = y - 2 + random.nextInt(6);
			int spawnZ = z - range + random.nextInt(range * 2);

			Block target = world.getBlockAt(spawnX, spawnY, spawnZ);
			if (isValidSpace(target)) {
				if (isValidArea(target, world, spawnX, spawnY, spawnZ)) {
					Entity entity = world.spawnEntity(target.getLocation(), this.type.entity_type);
					if (entity != null) {
						world.playEffect(entity.getLocation(), Effect.MOBSPAWNER_FLAMES, 1);
						return;
					}
				}
			}
		}
	}

	private boolean isValidSpace(Block target) {
		if (target == null) {
			return true;
		}
		Material mat = target.getType();
		// Land mobs need any non-solid block; water mobs need a non-solid block that is water.
		if (!mat.isSolid()
				&& (!this.type.water_mob || mat == Material.WATER || mat == Material.STATIONARY_WATER)) {
			return true;
		}
		return false;
	}

	private boolean isValidArea(Block target, World world, int ox, int oy, int oz) {
		// Checks a 3 by 4 by 3 column, 36 blocks, from the spawn block upward, so the mob has room
		// to stand.
		for (int x = ox - 1; x <= ox + 1; x++) {
			for (int y = oy; y <= oy + 3; y++) {
				for (int z = oz - 1; z <= oz + 1; z++) {
					if (!isValidSpace(world.getBlockAt(x, y, z)))
						return false;
				}
			}
		}
		return true;
	}

	public void OnBlockBreak(Cancellable event, boolean exploded) {
		SpawnerItem spawner_item = CHMobs.getItem(this.type, this.teir);

		// Explosions drop the item only when the spawner item allows it; ordinary breaks always
		// drop it.
		if (!exploded || spawner_item.dropOnExplosion()) {
			NBTHelper item = spawner_item.newItem();

			this.block.getWorld().dropItem(this.block.getLocation(), item.asBuckitItem());
		}

		SQLHelper.removeEntry("placed", this.block);
		SQLHelper.removeEntry("spawners", this.block);

		BlockTaskManager.removeBlock(this.block, true);
		this.block.setType(Material.AIR);
		// The event is cancelled because the block has already been handled and set to air here.
		event.setCancelled(true);
	}
}
