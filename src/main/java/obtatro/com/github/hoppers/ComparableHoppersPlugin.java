/*
 * Keeps a static registry of upgrades by ID and listens to Bukkit block and crafting events,
 * passing on only those that concern upgrade items or placed tiles. An item whose "upgrade" NBT is
 * true fires CH2_BlockPlaceEvent when placed, and that event's cancelled state is copied back to
 * the vanilla one. Breaks and explosions reach the TileData that Util.getTileData finds for each
 * block. A crafting result tagged as an upgrade is judged first by CH2_PrepareItemCraftEvent
 * handlers, then by the upgrade's PreCraft, and is checked again by PostCraft when the player
 * takes it.
 */
package obtatro.com.github.hoppers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;

import obtatro.com.github.hoppers.events.CH2_BlockPlaceEvent;
import obtatro.com.github.hoppers.events.CH2_PrepareItemCraftEvent;
import obtatro.com.github.hoppers.helpers.NBTHelper;
import obtatro.com.github.hoppers.helpers.Util;
import obtatro.com.github.hoppers.items.Upgrade;
import obtatro.com.github.hoppers.tiledata.TileData;

/**
 * The upgrade registry, logging, and the Bukkit listener that hands block and crafting events to
 * the upgrades and tiles.
 */
public class ComparableHoppersPlugin implements Listener {
	private static final Logger logger = Logger.getLogger("CH2");
	/**
	 * Filled by CH2_RegisterUpgradeEvent handlers at start, before recipes are built, because
	 * recipe slots look upgrades up here by ID.
	 */
	private static HashMap<String, Upgrade> upgrades = new HashMap<String, Upgrade>();

	public static void log(String msg){ logger.info(msg); }
	public static void debug(String msg){ logger.info("[debug] " + msg); }

	/**
	 * Turns "&" colour codes into the "§" ones that the client shows.
	 */
	public static String addColors(String text){ return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1"); }

	/**
	 * A second upgrade with the same ID replaces the first.
	 */
	public static void addUpgrade(Upgrade upgrade){ upgrades.put(upgrade.getUpgradeID(), upgrade); }
	public static Upgrade getUpgrade(String id){ return upgrades.get(id); }

	/**
	 * Null unless the item's "upgrade" flag is true and its upgradeID is in the registry.
	 */
	private static Upgrade getUpgrade(NBTHelper item){
		if (!item.getNBTBool("upgrade", false)) return null;
		return getUpgrade(item.getNBTString("upgradeID", ""));
	}

	/**
	 * An upgrade item is placed only when a CH2_BlockPlaceEvent handler uncancels it.
	 */
	@EventHandler public void onBlockPlace(BlockPlaceEvent event){
		// A null hand item gives a helper with no item, so the flag reads false and the place is
		// left alone.
		NBTHelper item = new NBTHelper(event.getItemInHand());
		if (!item.getNBTBool("upgrade", false)) return;
		CH2_BlockPlaceEvent place = new CH2_BlockPlaceEvent(event.getBlockPlaced(), event.getPlayer(), item);
		Bukkit.getServer().getPluginManager().callEvent(place);
		// The event starts cancelled, so the place is refused unless some handler uncancels it;
		// this code only ever cancels the vanilla event and never uncancels it.
		if (place.isCancelled()) event.setCancelled(true);
	}

	/**
	 * ignoreCancelled keeps breaks that another listener cancelled away from the tile, and false
	 * tells the tile that the break was not an explosion.
	 */
	@EventHandler(ignoreCancelled = true) public void onBlockBreak(BlockBreakEvent event){
		TileData tile = Util.getTileData(event.getBlock());
		if (tile != null) tile.OnBlockBreak(event, false);
	}

	@EventHandler public void onExplode(EntityExplodeEvent event){
		// The copy lets a tile remove blocks from the event's list while this loop runs.
		for (Block block : new ArrayList<Block>(event.blockList())){
			TileData tile = Util.getTileData(block);
			if (tile != null) tile.OnBlockBreak(event, true);
		}
	}

	/**
	 * Unless a CH2_PrepareItemCraftEvent handler has judged the grid itself, the result's upgrade
	 * judges it, and a refusal clears the result.
	 */
	@EventHandler public void onPrepareCraft(PrepareItemCraftEvent event){
		CraftingInventory inventory = event.getInventory();
		// When no recipe matches, the result is null, the helper reads no NBT and the method
		// returns.
		NBTHelper result = new NBTHelper(inventory.getResult());
		Upgrade upgrade = getUpgrade(result);
		if (upgrade == null) return;
		CH2_PrepareItemCraftEvent prepare = new CH2_PrepareItemCraftEvent(result, event.getView(), inventory);
		Bukkit.getServer().getPluginManager().callEvent(prepare);
		// A canceled event means a handler judged the grid, so its result is kept as that handler
		// left it.
		if (prepare.isCanceled()) return;
		// An empty recipeID means the unnamed recipe, which PreCraft checks slot by slot against
		// config; a refusal empties the result slot.
		if (!upgrade.PreCraft(result.getNBTString("recipeID", ""), inventory, event.getView().getPlayer())){
			inventory.setResult(null);
		}
	}

	@EventHandler public void onCraft(CraftItemEvent event){
		NBTHelper result = new NBTHelper(event.getInventory().getResult());
		Upgrade upgrade = getUpgrade(result);
		// A PostCraft refusal cancels the craft, so the ingredients are not used up.
		if (upgrade != null && !upgrade.PostCraft(result.getNBTString("recipeID", ""), event.getInventory(), event.getView().getPlayer())){
			event.setCancelled(true);
		}
	}
}
