/*
 * Starts the plug-in on an empty folder and checks what the first start writes and registers. That
 * covers the default config with its mob settings, the upgrade items with their config sections
 * and recipes, and the lore of a spawner item. checkVer is tested on a bare plug-in object without
 * a server.
 */
package obtatro.com.github.spawners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.junit.Test;

import obtatro.com.github.hoppers.ComparableHoppersPlugin;
import obtatro.com.github.spawners.helpers.CHMobs;

public class StartTest extends ServerTestBase {

	@Test public void startWritesTheDefaultConfig() throws Exception {
		start();
		FileConfiguration config = new FileConfiguration();
		config.load(new File(folder.getRoot(), "plugins/CHSpawners/config.yml"));
		assertTrue(config.getBoolean("drop_broken_spawners"));
		ConfigurationSection mobs = config.getConfigurationSection("Mobs-Settings");
		// There is one entry per mob, each with an enabled boolean.
		assertEquals(49, mobs.toMap().size());
		for (CHMobs mob : CHMobs.values()) assertTrue(mob.name(), mobs.isBoolean(mob.name() + ".enabled"));
		String[] enabled = { "CHICKEN", "COW", "PIG", "SHEEP" };
		// These are the top tiers of the four mobs enabled by default, in the same order; each
		// starts at tier 1 and needs 25 kills.
		int[] top = { 1, 2, 3, 2 };
		for (int i = 0; i < enabled.length; i++) {
			ConfigurationSection mob = mobs.getConfigurationSection(enabled[i]);
			assertTrue(mob.getBoolean("enabled"));
			assertEquals(25, mob.getInt("kills-required"));
			assertEquals(top[i], mob.getInt("top-teir"));
			assertEquals(1, mob.getInt("start-teir"));
			assertTrue(mob.getBoolean("world-spawnable"));
			assertFalse(mob.getBoolean("nether-spawnable") || mob.getBoolean("end-spawnable"));
			assertTrue(mob.isString("mob-name"));
		}
		// A disabled mob gets no keys beyond enabled.
		assertEquals(Collections.singleton("enabled"), mobs.getConfigurationSection("BAT").toMap().keySet());
	}

	@Test public void startRegistersItemsAndRecipes() throws Exception {
		start();
		// The three base items, plus 1 + 2 + 3 + 2 = 8 spawner tiers for the four enabled mobs.
		String[] ids = { "brokenspawner", "syringe", "mobsoul", "chicken_1_spawner", "cow_1_spawner", "cow_2_spawner",
				"pig_1_spawner", "pig_2_spawner", "pig_3_spawner", "sheep_1_spawner", "sheep_2_spawner" };
		Set<String> recipes = new HashSet<String>();
		for (Recipe recipe : server.getRecipes()) recipes.add(nbt(recipe.getResult()).getNBTString("upgradeID", ""));
		for (String id : ids) {
			assertNotNull(id, ComparableHoppersPlugin.getUpgrade(id));
			assertTrue(id, plugin.getConfig().isConfigurationSection("Upgrades." + id));
			// While broken spawners drop, they have no recipe; mob souls never have one.
			assertEquals(id, !id.equals("brokenspawner") && !id.equals("mobsoul"), recipes.contains(id));
		}
		// No item exists beyond a mob's top tier, and none for a disabled mob.
		assertNull(ComparableHoppersPlugin.getUpgrade("chicken_2_spawner"));
		assertNull(ComparableHoppersPlugin.getUpgrade("bat_1_spawner"));

		ConfigurationSection cow = plugin.getConfig().getConfigurationSection("Upgrades.cow_2_spawner");
		for (String key : new String[] { "spawn-rate.min", "spawn-amount.max", "spawn-range", "nearby.max-entities" }) assertTrue(key, cow.isInt(key));
		// slot4 names the centre item and slot1 a soul, the places that spawnerGrid in CraftTest
		// fills as grid slots 5 and 2.
		assertEquals("cow_1_spawner", cow.getString("recipie.slot4"));
		assertEquals("mobsoul mob COW", cow.getString("recipie.slot1"));

		ItemStack item = item("cow_2_spawner");
		assertEquals("Teir 2 Spawner", item.getDisplayName());
		// Range 10 and the 15-second minimum match the tier-2 defaults that MobSettingsTest
		// checks.
		assertEquals(Arrays.asList("Teir: 2", "Type: Cow", "Range: 10", "Spawns between 2 & 4 every 15 - 30s."), item.getLore());
	}

	@Test public void checkVerComparesNumberByNumber() {
		CHSpawnerPlugin plugin = new CHSpawnerPlugin();
		assertTrue(plugin.checkVer("2.5.3"));
		assertTrue(plugin.checkVer("2.5.4"));
		// Parts are compared as numbers: 2.5.10 is rejected, although as text "10" would sort
		// before "4", and 2.6 is rejected as well.
		assertFalse(plugin.checkVer("2.5.10"));
		assertFalse(plugin.checkVer("2.6"));
	}
}
