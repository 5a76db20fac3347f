/*
 * Crafts in a fresh grid for each case and checks the result left by the recipes and the plug-in's
 * PrepareItemCraftEvent handling, by its upgradeID. Spawner tiers are built from mob souls around
 * the tier below, syringes are made, emptied and merged, and permissions gate each spawner recipe.
 * Tests that take the result call takeResult on the last view and then read the grid that craft
 * left in the fields, so they must come right after the craft they check.
 */
package obtatro.com.github.spawners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

import obtatro.com.github.hoppers.helpers.NBTHelper;

public class CraftTest extends ServerTestBase {
	/**
	 * The grid and view of the last craft call, kept so a test can take the result and then look
	 * at what is left in the grid.
	 */
	private CraftingInventory grid;
	private InventoryView view;

	/** Lays the stacks in grid slots 1 to 9 for the player; returns the result that the server then shows. */
	private ItemStack craft(Player crafter, ItemStack... slots) {
		grid = new CraftingInventory();
		// Stacks go in as clones because takeResult lowers grid amounts, so the caller's items,
		// such as the shared cow syringe, stay whole for the next craft; a null leaves the slot
		// empty.
		for (int i = 0; i < slots.length; i++) grid.setItem(i + 1, slots[i] == null ? null : slots[i].clone());
		view = new InventoryView(crafter, grid);
		server.craft(view);
		return grid.getResult();
	}

	/**
	 * Gives the empty string when the stack has no upgradeID.
	 */
	private static String id(ItemStack stack) { return nbt(stack).getNBTString("upgradeID", ""); }

	private ItemStack spawnerGrid(Player crafter, String soulMob, ItemStack centre) {
		ItemStack iron = new ItemStack(Material.IRON_BLOCK), soul = item("mobsoul", "mob", soulMob, "fill", "25");
		// Iron blocks go in the corners (slots 1, 3, 7, 9), souls with fill 25 on the four edges,
		// and the given item in the centre, slot 5.
		return craft(crafter, iron, soul, iron, soul, centre, soul, iron, soul, iron);
	}

	@Test public void spawnersAreCraftedFromSoulsAndTheTierBelow() throws Exception {
		start();
		assertEquals("cow_1_spawner", id(spawnerGrid(player, "COW", item("brokenspawner"))));
		// Taking the result uses up the single centre item, so slot 5 is empty afterwards.
		assertEquals("cow_1_spawner", id(server.takeResult(view)));
		assertNull(grid.getItem(5));
		assertEquals("cow_2_spawner", id(spawnerGrid(player, "COW", item("cow_1_spawner"))));
		// Souls of another mob around a cow spawner match no upgrade.
		assertNull(spawnerGrid(player, "PIG", item("cow_1_spawner")));
	}

	@Test public void gridNeedsTheUpgradeItemsOfTheRecipe() throws Exception {
		start();
		// A plain spawner block is not the brokenspawner upgrade, and eyes of ender do not count
		// as souls.
		assertNull(spawnerGrid(player, "COW", new ItemStack(Material.MOB_SPAWNER)));
		ItemStack iron = new ItemStack(Material.IRON_BLOCK), eye = new ItemStack(Material.EYE_OF_ENDER);
		assertNull(craft(player, iron, eye, iron, eye, item("brokenspawner"), eye, iron, eye, iron));
	}

	@Test public void craftingNeedsOpOrPermission() throws Exception {
		start();
		player.setOp(false);
		// Without op, a missing per-spawner node blocks the craft. The node for cow_1_spawner does
		// not cover cow_2_spawner, while the wildcard node covers it for another player.
		assertNull(spawnerGrid(player, "COW", item("brokenspawner")));
		player.addPermission("spawners.crafting.cow_1_spawner");
		assertEquals("cow_1_spawner", id(spawnerGrid(player, "COW", item("brokenspawner"))));
		assertNull(spawnerGrid(player, "COW", item("cow_1_spawner")));
		Player other = new Player(new Location(world, 0, 64, 0));
		other.addPermission("spawners.crafting.*");
		assertEquals("cow_2_spawner", id(spawnerGrid(other, "COW", item("cow_1_spawner"))));
	}

	@Test public void bladesAreMadeCleanedAndCombined() throws Exception {
		start();
		ItemStack ingot = new ItemStack(Material.IRON_INGOT), redstone = new ItemStack(Material.REDSTONE);
		// Ingots in slots 1 and 5 and a bottle in slot 9 make an empty syringe.
		assertEquals("syringe", id(craft(player, ingot, null, null, null, ingot, null, null, null, new ItemStack(Material.GLASS_BOTTLE))));
		ItemStack cow = item("syringe", "mob", "COW", "fill", "10");
		// A filled syringe alone in the grid gives a clean one with no fill key.
		NBTHelper clean = nbt(craft(player, cow));
		assertEquals("syringe", clean.getNBTString("upgradeID", ""));
		assertFalse(clean.hasNBTKey("fill"));

		// Two cow syringes with redstone merge: 10 + 5 gives fill 15, both in the shown result and
		// in the taken one.
		assertEquals(15, nbt(craft(player, cow, item("syringe", "mob", "COW", "fill", "5"), redstone)).getNBTInt("fill", 0));
		assertEquals(15, nbt(server.takeResult(view)).getNBTInt("fill", 0));
		// One tick after taking, the test expects an emptied syringe in slot 5 that keeps mob COW
		// with fill 0.
		tick(1);
		NBTHelper emptied = nbt(grid.getItem(5));
		assertEquals("COW", emptied.getNBTString("mob", ""));
		assertEquals(0, emptied.getNBTInt("fill", -1));

		// Mixed mobs, or an empty syringe with a filled one, give no result.
		assertNull(craft(player, cow, item("syringe", "mob", "PIG", "fill", "5"), redstone));
		assertNull(craft(player, cow, item("syringe"), redstone));
	}

	@Test public void combinedSoulsOverTheKillCountGoToASoul() throws Exception {
		start();
		ItemStack redstone = new ItemStack(Material.REDSTONE);
		// 20 + 15 = 35 is over the 25 kills, so the result is capped at 25. A tick after taking,
		// slot 2 holds a COW soul with the other 10.
		assertEquals(25, nbt(craft(player, item("syringe", "mob", "COW", "fill", "20"), item("syringe", "mob", "COW", "fill", "15"), redstone)).getNBTInt("fill", 0));
		assertEquals(25, nbt(server.takeResult(view)).getNBTInt("fill", 0));
		tick(1);
		NBTHelper soul = nbt(grid.getItem(2));
		assertEquals("mobsoul", soul.getNBTString("upgradeID", ""));
		assertEquals("COW", soul.getNBTString("mob", ""));
		assertEquals(10, soul.getNBTInt("fill", 0));
	}

	@Test public void brokenSpawnerHasARecipeWhenItDoesNotDrop() throws Exception {
		// The config is written before start, so the first config load sees drops turned off.
		writeConfig("drop_broken_spawners: false\n");
		start();
		ItemStack block = new ItemStack(Material.IRON_BLOCK), bars = new ItemStack(Material.IRON_FENCE);
		assertEquals("brokenspawner", id(craft(player, block, bars, block, bars, new ItemStack(Material.DIAMOND), block, bars, block, bars)));
		// The flag is static and outlives this plug-in instance, so it is set back for later tests
		// in the same JVM.
		CHSpawnerPlugin.drop_broken_spawners = true;
	}
}
