/*
 * Tests spawner blocks through the server: breaking vanilla spawners, placing a "cow_2_spawner"
 * item, the tile and database rows that placing makes, spawning from the tile over ticks, loading
 * again after a stop and boot, and drops when a spawner is broken by hand or by an explosion. The
 * tests read the world's SQLite database with plain SQL through SQLHelper. Reflection reaches
 * SpawnerData's private isValidSpace and owner.
 */
package obtatro.com.github.spawners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.SpawnerSpawnEvent;
import org.junit.Test;

import obtatro.com.github.hoppers.helpers.SQLHelper;
import obtatro.com.github.hoppers.helpers.Util;
import obtatro.com.github.spawners.helpers.CHMobs;
import obtatro.com.github.spawners.tiles.SpawnerData;

public class BlockTest extends ServerTestBase {

	/**
	 * Places at (x, 64, 10); the tests use x 10 and 20 so that two spawners never share a block.
	 */
	private Block placeCowSpawner(int x) {
		player.getInventory().setItemInMainHand(item("cow_2_spawner"));
		Block block = world.getBlockAt(x, 64, 10);
		server.placeItem(player, block);
		return block;
	}

	private ResultSet query(String sql) throws Exception {
		// Uses SQLHelper's cached connection for "world", so it sees the rows the plugin wrote.
		return SQLHelper.getConnection("world").createStatement().executeQuery(sql);
	}

	private List<Entity> cows() {
		List<Entity> cows = new ArrayList<Entity>();
		for (Entity entity : world.getEntities()) if (entity.getType() == EntityType.COW) cows.add(entity);
		return cows;
	}

	@Test public void brokenVanillaSpawnerDropsABrokenSpawnerThatCannotBePlaced() throws Exception {
		start();
		Block block = world.getBlockAt(5, 64, 5);
		block.setType(Material.MOB_SPAWNER);
		// Breaking a plain spawner yields exactly one brokenspawner item; placing it must leave
		// the target as air and the spawner item still in hand.
		server.breakBlock(player, block);
		assertEquals(Material.AIR, block.getType());
		assertEquals(1, drops().size());
		assertEquals("brokenspawner", nbt(drops().get(0)).getNBTString("upgradeID", ""));

		player.getInventory().setItemInMainHand(drops().get(0));
		server.placeItem(player, world.getBlockAt(6, 64, 5));
		assertEquals(Material.AIR, world.getBlockAt(6, 64, 5).getType());
		assertEquals(Material.MOB_SPAWNER, player.getInventory().getItemInMainHand().getType());

		// With every break cancelled, the spawner stays and the drop count stays at 1, so a
		// cancelled break drops nothing.
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler public void protect(BlockBreakEvent event) { event.setCancelled(true); }
		}, plugin);
		block.setType(Material.MOB_SPAWNER);
		server.breakBlock(player, block);
		assertEquals(Material.MOB_SPAWNER, block.getType());
		assertEquals(1, drops().size());
	}

	@Test public void placingASpawnerItemMakesASpawnerTile() throws Exception {
		start();
		Block block = placeCowSpawner(10);
		assertEquals(Material.MOB_SPAWNER, block.getType());
		assertTrue(Util.getTileData(block) instanceof SpawnerData);
		// Placing used up the held item.
		assertEquals(Material.AIR, player.getInventory().getItemInMainHand().getType());
		tick(1);
		assertEquals(EntityType.COW, ((CreatureSpawner) block.getState()).getSpawnedType());
		assertEquals("spawner", SQLHelper.getPlaced(block));
		// The spawners row holds the placer's UUID, teir 2 and the mob COW.
		ResultSet row = query("SELECT owner, teir, type FROM spawners WHERE blockX = 10 AND blockY = 64 AND blockZ = 10;");
		assertTrue(row.next());
		assertEquals(player.getUniqueId().toString(), row.getString("owner"));
		assertEquals(2, row.getInt("teir"));
		assertEquals("COW", row.getString("type"));
	}

	@Test public void placedSpawnerSpawnsNearbyUnlessCrowdedAndNotAsVanilla() throws Exception {
		start();
		final List<String> vanilla = new ArrayList<String>();
		server.getPluginManager().registerEvents(new Listener() {
			// MONITOR priority sees the cancelled state that other listeners left, recorded as "x
			// spawned" or "x cancelled".
			@EventHandler(priority = EventPriority.MONITOR) public void spawned(SpawnerSpawnEvent event) {
				vanilla.add(event.getSpawner().getBlock().getX() + (event.isCancelled() ? " cancelled" : " spawned"));
			}
		}, plugin);
		world.getBlockAt(-30, 64, -30).setType(Material.MOB_SPAWNER);
		placeCowSpawner(10);
		// Thirty-one pigs around (12, 64, 12) crowd the area, so the first tick spawns no cows;
		// with them removed there are still none after 300 ticks in all, and some after 300 more.
		for (int i = 0; i < 31; i++) world.spawnEntity(new Location(world, 12, 64, 12), EntityType.PIG);
		tick(1);
		assertTrue(cows().isEmpty());
		for (Entity entity : new ArrayList<Entity>(world.getEntities())) if (entity.getType() == EntityType.PIG) entity.remove();
		tick(299);
		assertTrue(cows().isEmpty());
		tick(300);
		assertFalse(cows().isEmpty());
		// Every cow must lie within 10 blocks of the spawner at x 10, z 10 on both axes.
		for (Entity cow : cows()) assertTrue(Math.abs(cow.getLocation().getX() - 10) <= 10 && Math.abs(cow.getLocation().getZ() - 10) <= 10);
		// Vanilla spawning from the tile's block at x 10 is cancelled, while the plain spawner at
		// x -30 still spawns.
		assertEquals(new TreeSet<String>(Arrays.asList("-30 spawned", "10 cancelled")), new TreeSet<String>(vanilla));
	}

	@Test public void placedSpawnerIsLoadedAgainAfterARestart() throws Exception {
		start();
		placeCowSpawner(10);
		Block gone = placeCowSpawner(20);
		// After stop and boot only the block at x 10 is made a spawner again; start must load its
		// tile, and for x 20 it must leave no tile, no placed type and no spawners row.
		stop();
		boot();
		Block block = world.getBlockAt(10, 64, 10);
		block.setType(Material.MOB_SPAWNER);
		start();
		assertTrue(Util.getTileData(block) instanceof SpawnerData);
		tick(1);
		assertFalse(cows().isEmpty());
		gone = world.getBlockAt(20, 64, 10);
		assertNull(Util.getTileData(gone));
		assertEquals("", SQLHelper.getPlaced(gone));
		assertFalse(query("SELECT id FROM spawners WHERE blockX = 20;").next());
	}

	@Test public void breakingAPlacedSpawnerDropsItsItemAndAnExplosionDoesNot() throws Exception {
		start();
		Block block = placeCowSpawner(10);
		server.breakBlock(player, block);
		assertEquals(Material.AIR, block.getType());
		// A hand break drops the spawner's own item and clears both its placed and spawners rows.
		assertEquals("cow_2_spawner", nbt(drops().get(0)).getNBTString("upgradeID", ""));
		assertEquals("", SQLHelper.getPlaced(block));
		assertFalse(query("SELECT id FROM spawners;").next());

		placeCowSpawner(10);
		// After the explosion the block is air, no second item has dropped, and both tables are
		// empty.
		assertFalse(server.explode(Arrays.asList(block)));
		assertEquals(Material.AIR, block.getType());
		assertEquals(1, drops().size());
		assertFalse(query("SELECT id FROM placed;").next());
		assertFalse(query("SELECT id FROM spawners;").next());
	}

	@Test public void spawnSpaceIsNotSolidAndWaterForWaterMobs() throws Exception {
		start();
		// Reflection reaches the private isValidSpace method.
		Method valid = SpawnerData.class.getDeclaredMethod("isValidSpace", Block.class);
		valid.setAccessible(true);
		Block air = world.getBlockAt(1, 1, 1), stone = world.getBlockAt(1, 2, 1), water = world.getBlockAt(1, 3, 1);
		stone.setType(Material.STONE);
		water.setType(Material.STATIONARY_WATER);
		SpawnerData data = new SpawnerData(world.getBlockAt(0, 0, 0));
		data.setup(CHMobs.COW, 2);
		// For a cow, air and water count as valid space and stone does not; for a guardian only
		// water does.
		assertEquals(Arrays.asList(true, false, true), Arrays.asList(valid.invoke(data, air), valid.invoke(data, stone), valid.invoke(data, water)));
		data.setup(CHMobs.GUARDIAN, 1);
		assertEquals(Arrays.asList(false, false, true), Arrays.asList(valid.invoke(data, air), valid.invoke(data, stone), valid.invoke(data, water)));
	}

	@Test public void loadWithABadTypeKeepsTheOwner() throws Exception {
		start();
		Block block = placeCowSpawner(10);
		// Every spawners row gets the type 'NOPE'; load must leave the mob type null but still
		// read the owner.
		SQLHelper.getConnection("world").createStatement().execute("UPDATE spawners SET type = 'NOPE';");
		SpawnerData data = new SpawnerData(block);
		data.load();
		assertNull(data.getMobType());
		Field owner = SpawnerData.class.getDeclaredField("owner");
		owner.setAccessible(true);
		assertEquals(player.getUniqueId(), owner.get(data));
	}
}
