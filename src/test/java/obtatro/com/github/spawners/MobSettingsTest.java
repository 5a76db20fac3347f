/*
 * Drives CHMobs and SpawnerItem directly, without a server. The cases cover the tier limits read
 * from a settings section, the spawn values an item takes from its config, and the worlds a mob
 * may live in. The mob constants keep what generateSettings gives them, so these cases see each
 * other's changes.
 */
package obtatro.com.github.spawners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.junit.Test;

import obtatro.com.github.spawners.helpers.CHMobs;
import obtatro.com.github.spawners.items.SpawnerItem;

/** The mob and tier settings. Runs in a JVM of its own, since it changes CHMobs. */
public class MobSettingsTest {

	@Test public void startTeirAboveTopTeirLogsAndMakesNoItems() {
		final List<String> log = new ArrayList<String>();
		// Catches what is logged to "CH2" so the warning text can be checked.
		Logger.getLogger("CH2").addHandler(new Handler() {
			@Override public void publish(LogRecord record) { log.add(record.getMessage()); }
			@Override public void flush() { }
			@Override public void close() { }
		});
		ConfigurationSection settings = new ConfigurationSection();
		settings.set("start-teir", 3);
		settings.set("top-teir", 2);
		int items = CHMobs.getItems().size();
		CHMobs.COW.generateSettings(settings);
		assertTrue(log.toString(), log.contains("Invalid min/max for COW(3/2)"));
		// A start tier above the top tier registers no items and writes no mob-name back.
		assertEquals(items, CHMobs.getItems().size());
		assertFalse(settings.isString("mob-name"));
	}

	@Test public void configValuesOverrideTheTierDefaults() {
		SpawnerItem item = new SpawnerItem() {
			@Override public int getTeir() { return 2; }
			@Override public CHMobs getType() { return CHMobs.COW; }
		};
		ConfigurationSection config = new ConfigurationSection();
		config.set("spawn-range", 4);
		// A configured spawn-range replaces the tier default. Unset keys keep the tier's values
		// and are written into the section, as nearby.max-entities 30 shows.
		item.postCreateConfig(config);
		assertEquals(4, item.entity_spawn_range);
		assertEquals(15, item.min_spawn_rate);
		assertEquals(30, config.getInt("nearby.max-entities"));
		// The check range comes from the tier's own range (10), not the configured one.
		assertEquals(15, item.max_entities_range);
	}

	@Test public void canExistInWorldByNameSuffixAndSettings() {
		World world = new World("world"), nether = new World("world_nether"), end = new World("world_the_end");
		// Without settings, the world is told apart by its name ending: "_nether" for the nether,
		// "_the_end" for the end, and the plain name "world" counts as the overworld.
		assertTrue(CHMobs.SHEEP.canExistInWorld(world));
		assertFalse(CHMobs.SHEEP.canExistInWorld(nether));
		assertTrue(CHMobs.BLAZE.canExistInWorld(nether));
		assertFalse(CHMobs.BLAZE.canExistInWorld(world));
		assertTrue(CHMobs.SHULKER.canExistInWorld(end));
		ConfigurationSection settings = new ConfigurationSection();
		settings.set("nether-spawnable", true);
		settings.set("world-spawnable", false);
		// The two flags then override the default, moving sheep from the overworld to the nether.
		CHMobs.SHEEP.generateSettings(settings);
		assertTrue(CHMobs.SHEEP.canExistInWorld(nether));
		assertFalse(CHMobs.SHEEP.canExistInWorld(world));
	}
}
