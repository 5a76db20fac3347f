/*
 * Tests the soul-collecting "syringe" item and the "mobsoul" upgrade on the server, world and
 * player of ServerTestBase. Kills made with the syringe in the main hand bind it to one mob type
 * and count up "fill"; at 25 a full mob soul drops and the syringe is cleared. The remaining tests
 * check how newItem parses its key and value arguments and how the compare of MobSoul and
 * BrokenSpawner match a pattern item against another.
 */
package obtatro.com.github.spawners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

import obtatro.com.github.hoppers.helpers.NBTHelper;
import obtatro.com.github.spawners.items.BrokenSpawner;
import obtatro.com.github.spawners.items.MobSoul;

public class BladeTest extends ServerTestBase {

	/**
	 * The cast holds because only living entity types are passed in.
	 */
	private LivingEntity spawn(EntityType type) {
		return (LivingEntity) world.spawnEntity(new Location(world, 2, 64, 0), type);
	}

	/**
	 * Reads the current main-hand item on each call, so it shows the state after the latest kill.
	 */
	private NBTHelper hand() { return nbt(player.getInventory().getItemInMainHand()); }

	@Test public void bladeCollectsSoulsOfOneMob() throws Exception {
		start();
		player.getInventory().setItemInMainHand(item("syringe"));
		// A bat kill must leave the syringe unbound, with neither key set.
		spawn(EntityType.BAT).damage(20, player);
		assertFalse(hand().hasNBTKey("mob") || hand().hasNBTKey("fill"));

		// Three cow kills bind it to COW with fill 3, and the lore shows "Collected: 3 / 25".
		for (int kill = 1; kill <= 3; kill++) spawn(EntityType.COW).damage(20, player);
		assertEquals("COW", hand().getNBTString("mob", ""));
		assertEquals(3, hand().getNBTInt("fill", 0));
		assertTrue(player.getInventory().getItemInMainHand().getLore().contains("Collected: 3 / 25"));

		// Kills 4 to 25 bring the fill to 25: exactly one mobsoul drops with COW and 25, and the
		// hand still holds the syringe with both keys gone.
		for (int kill = 4; kill <= 25; kill++) spawn(EntityType.COW).damage(20, player);
		List<ItemStack> drops = drops();
		assertEquals(1, drops.size());
		assertEquals("mobsoul", nbt(drops.get(0)).getNBTString("upgradeID", ""));
		assertEquals("COW", nbt(drops.get(0)).getNBTString("mob", ""));
		assertEquals(25, nbt(drops.get(0)).getNBTInt("fill", 0));
		assertEquals("syringe", hand().getNBTString("upgradeID", ""));
		assertFalse(hand().hasNBTKey("mob") || hand().hasNBTKey("fill"));
	}

	@Test public void overfilledBladeKeepsTheRestAndDropsAFullSoul() throws Exception {
		start();
		// Starts above the cap at 30; one more kill makes 31, a soul of 25 drops, and the other 6
		// stay on the syringe.
		player.getInventory().setItemInMainHand(item("syringe", "mob", "COW", "fill", "30"));
		spawn(EntityType.COW).damage(20, player);
		assertEquals(6, hand().getNBTInt("fill", 0));
		assertEquals("COW", hand().getNBTString("mob", ""));
		assertEquals(25, nbt(drops().get(0)).getNBTInt("fill", 0));
	}

	@Test public void boundBladeCannotHurtOtherMobs() throws Exception {
		start();
		player.getInventory().setItemInMainHand(item("syringe", "mob", "COW"));
		LivingEntity pig = spawn(EntityType.PIG);
		pig.damage(5, player);
		// Full health together with no damage cause shows the hit on the pig was cancelled, not
		// just lowered, while the cow takes all 5 and drops from 20 to 15.
		assertEquals(20, pig.getHealth(), 0);
		assertNull(pig.getLastDamageCause());
		LivingEntity cow = spawn(EntityType.COW);
		cow.damage(5, player);
		assertEquals(15, cow.getHealth(), 0);
	}

	@Test public void soulArgumentsAreParsed() throws Exception {
		start();
		// Arguments are read in key and value pairs: "cow" becomes "COW", "x" is not a number so
		// no fill is set, and the trailing "souls" has no value.
		NBTHelper soul = MobSoul.upgrade.newItem(new String[] { "mob", "cow", "fill", "x", "souls" });
		assertEquals("COW", soul.getNBTString("mob", ""));
		assertFalse(soul.hasNBTKey("fill"));
		assertTrue(soul.asBuckitItem().getLore().contains("0 Cow's. You can use this"));
		// An unknown mob name leaves mob unset, and "souls 7" sets fill to 7 even though the
		// trailing "mob" has no value.
		assertFalse(MobSoul.upgrade.newItem(new String[] { "mob", "dragonfly" }).hasNBTKey("mob"));
		assertEquals(7, MobSoul.upgrade.newItem(new String[] { "souls", "7", "mob" }).getNBTInt("fill", 0));
	}

	@Test public void compareByMobAndFill() throws Exception {
		start();
		MobSoul souls = MobSoul.upgrade;
		// MobSoul.compare wants the same mob and at least the pattern's fill: 12 passes, 5 fails,
		// PIG fails, and a pattern with neither key accepts a PIG soul.
		NBTHelper pattern = souls.newItem(new String[] { "mob", "COW", "fill", "10" });
		assertTrue(souls.compare(pattern, souls.newItem(new String[] { "mob", "COW", "fill", "12" })));
		assertFalse(souls.compare(pattern, souls.newItem(new String[] { "mob", "COW", "fill", "5" })));
		assertFalse(souls.compare(pattern, souls.newItem(new String[] { "mob", "PIG", "fill", "12" })));
		assertTrue(souls.compare(souls.newItem(), souls.newItem(new String[] { "mob", "PIG" })));
		// SpawnerUpgrade.compare takes the pattern second, and checks only the keys that it holds.
		BrokenSpawner broken = BrokenSpawner.upgrade;
		assertTrue(broken.compare(pattern, souls.newItem(new String[] { "mob", "COW" })));
		// The second item holds fill 10 and the first has none, so this fails; in the next check
		// both fills are 10 but the mobs differ.
		assertFalse(broken.compare(souls.newItem(new String[] { "mob", "COW" }), pattern));
		assertFalse(broken.compare(souls.newItem(new String[] { "mob", "PIG", "fill", "10" }), pattern));
	}
}
