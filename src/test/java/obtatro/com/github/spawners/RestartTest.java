/*
 * Checks that "ch2 restart" from an op rereads config.yml and rebuilds the upgrades and recipes.
 * It also checks that a placed spawner, its spawning and the kill listeners keep working. The
 * config on disk is edited before the restart, so the new value shows whether it was read.
 */
package obtatro.com.github.spawners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.junit.Test;

import obtatro.com.github.hoppers.ComparableHoppersPlugin;
import obtatro.com.github.hoppers.helpers.Util;
import obtatro.com.github.hoppers.items.Upgrade;
import obtatro.com.github.spawners.tiles.SpawnerData;

public class RestartTest extends ServerTestBase {

	@Test public void restartRereadsTheConfigAndKeepsSpawnersWorking() throws Exception {
		start();
		player.getInventory().setItemInMainHand(item("cow_2_spawner"));
		Block spawner = world.getBlockAt(10, 64, 10);
		server.placeItem(player, spawner);
		File file = new File(plugin.getDataFolder(), "config.yml");
		// Turns broken-spawner drops off in the file only; the loaded flag stays true until a
		// restart.
		writeConfig(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("drop_broken_spawners: true", "drop_broken_spawners: false"));
		Upgrade before = ComparableHoppersPlugin.getUpgrade("cow_2_spawner");

		// This second player is not given op, and the flag staying true shows the command did
		// nothing for it.
		server.dispatchCommand(new Player(new Location(world, 0, 64, 0)), "ch2 restart");
		assertTrue(CHSpawnerPlugin.drop_broken_spawners);
		server.dispatchCommand(player, "ch2 restart");
		// Gives scheduled work from the restart two ticks to run.
		tick(2);

		// A new Upgrade object shows the registry was rebuilt.
		assertNotSame(before, ComparableHoppersPlugin.getUpgrade("cow_2_spawner"));
		boolean brokenRecipe = false;
		// With drops off, brokenspawner gets its recipe, and a broken vanilla spawner leaves
		// nothing on the ground.
		for (Recipe recipe : server.getRecipes()) brokenRecipe |= nbt(recipe.getResult()).getNBTString("upgradeID", "").equals("brokenspawner");
		assertTrue(brokenRecipe);
		Block vanilla = world.getBlockAt(5, 64, 5);
		vanilla.setType(Material.MOB_SPAWNER);
		server.breakBlock(player, vanilla);
		assertTrue(drops().isEmpty());

		// The spawner placed before the restart keeps its tile data, and cows exist in the world.
		assertTrue(Util.getTileData(spawner) instanceof SpawnerData);
		boolean cows = false;
		for (Entity entity : world.getEntities()) cows |= entity.getType() == EntityType.COW;
		assertTrue(cows);

		// No listener runs twice: one kill adds one soul.
		player.getInventory().setItemInMainHand(item("syringe"));
		((LivingEntity) world.spawnEntity(new Location(world, -20, 64, -20), EntityType.COW)).damage(20, player);
		// Damage 20 kills the cow, and the syringe in hand records exactly one kill.
		assertEquals(1, nbt(player.getInventory().getItemInMainHand()).getNBTInt("fill", 0));
	}
}
