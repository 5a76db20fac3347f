/*
 * Connects the plugin's CH2 events to the spawner items. It registers the shared item instances
 * plus each SpawnerItem from CHMobs.getItems, attaches the plugin config to each before loading
 * settings or recipes, and saves the config afterwards. It also creates the spawners table,
 * restores or removes stored spawner blocks on load, and sets up SpawnerData when a tagged item is
 * placed. During crafting it cancels the event when PreCraft returns true for the result or for
 * any spawner item.
 */
package obtatro.com.github.spawners.listeners;

import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.CraftingInventory;

import obtatro.com.github.hoppers.ComparableHoppersPlugin;
import obtatro.com.github.hoppers.events.CH2_BlockPlaceEvent;
import obtatro.com.github.hoppers.events.CH2_CreateDBEvent;
import obtatro.com.github.hoppers.events.CH2_InitRecipieEvent;
import obtatro.com.github.hoppers.events.CH2_InitUpgradeEvent;
import obtatro.com.github.hoppers.events.CH2_LoadBlockEvent;
import obtatro.com.github.hoppers.events.CH2_PrepareItemCraftEvent;
import obtatro.com.github.hoppers.events.CH2_RegisterUpgradeEvent;
import obtatro.com.github.hoppers.events.CH2_RestartEvent;
import obtatro.com.github.hoppers.helpers.BlockTaskManager;
import obtatro.com.github.hoppers.helpers.NBTHelper;
import obtatro.com.github.hoppers.helpers.SQLHelper;
import obtatro.com.github.hoppers.items.Upgrade;
import obtatro.com.github.hoppers.tiledata.TileData;
import obtatro.com.github.spawners.CHSpawnerPlugin;
import obtatro.com.github.spawners.helpers.CHMobs;
import obtatro.com.github.spawners.items.BrokenSpawner;
import obtatro.com.github.spawners.items.EmptySyringe;
import obtatro.com.github.spawners.items.MobSoul;
import obtatro.com.github.spawners.items.SpawnerItem;
import obtatro.com.github.spawners.tiles.SpawnerData;

public class CH2Listener  implements Listener{
	private CHSpawnerPlugin plugin;

	/**
	 * Static, so every listener shares these instances; creating the MobSoul also sets
	 * MobSoul.upgrade.
	 */
	private static BrokenSpawner damagedSpawner = new BrokenSpawner();
	private static EmptySyringe syringe = new EmptySyringe();
	private static MobSoul soul = new MobSoul();

	public CH2Listener(CHSpawnerPlugin spawnerPlugin) {
		this.plugin = spawnerPlugin;
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void RestartEvent(CH2_RestartEvent event){
		CHSpawnerPlugin.getPlugin().restart();
	}

	@EventHandler
	public void RegisterUpgradeEvent(CH2_RegisterUpgradeEvent event){
		event.add(damagedSpawner);
		event.add(syringe);
		event.add(soul);
		
		for (SpawnerItem item : CHMobs.getItems()) event.add(item);

		plugin.saveConfig();
		ComparableHoppersPlugin.log("CH2 - spawners registered.");
	}

	@EventHandler
	public void InitUpgradeEvent(CH2_InitUpgradeEvent event){
		FileConfiguration config = plugin.getConfig();

		// Config is attached before loading because the items read their inherited config; saving
		// afterwards keeps any defaults written while loading.
		damagedSpawner.attachConfig(config);
		syringe.attachConfig(config);
		soul.attachConfig(config);
		
		damagedSpawner.loadSettings();
		syringe.loadSettings();
		soul.loadSettings();
		
		for (SpawnerItem item : CHMobs.getItems()){
			item.attachConfig(config);
			item.loadSettings();
		}

		plugin.saveConfig();
		ComparableHoppersPlugin.log("CH2 - spawner config nodes created.");
	}

	@EventHandler
	public void InitRecipieEvent(CH2_InitRecipieEvent event){
		FileConfiguration config = plugin.getConfig();

		// Attached again so recipe loading works even if this event is handled without the
		// settings event.
		damagedSpawner.attachConfig(config);
		syringe.attachConfig(config);
		soul.attachConfig(config);
		
		damagedSpawner.loadRecipie();
		syringe.loadRecipie();
		soul.loadRecipie();
		
		for (SpawnerItem item : CHMobs.getItems()){
			item.attachConfig(config);
			item.loadRecipie();
		}

		plugin.saveConfig();
		ComparableHoppersPlugin.log("CH2 - spawner Recipies registered.");
	}

	@EventHandler
	public void LoadBlockEvent(CH2_LoadBlockEvent event){
		Block block = event.getblock();
		String type = SQLHelper.getPlaced(block);
		
		// getPlaced must not return null here, because equals is called on its result.
		if (type.equals("spawner")){
			// A stored spawner whose block is no longer a mob spawner has its rows removed from
			// both tables; otherwise its data is loaded and handed to the task manager.
			if (block.getType()!=Material.MOB_SPAWNER){
				SQLHelper.removeEntry("placed", block);
				SQLHelper.removeEntry("spawners", block);
			} else {
				TileData data = new SpawnerData(block);
				data.load();
				BlockTaskManager.addBlock(block, data);
			}
		}
	}

	@EventHandler
	public void BlockPlaceEvent(CH2_BlockPlaceEvent event){
		NBTHelper item = event.getNBTHelper();
		boolean isSpawner = item.getNBTBool("CHSpawner", false);

		if (isSpawner){
			Block block = event.getBlock();
			block.setType(Material.MOB_SPAWNER);

			SpawnerData data = new SpawnerData(block);			
			BlockTaskManager.addBlock(block, data);
			SQLHelper.setPlaced(block, "spawner");
			
			// Tier defaults to 1; the mob string must name a CHMobs constant, or valueOf throws
			// IllegalArgumentException after the block has already been changed and recorded.
			int teir = item.getNBTInt("teir", 1);
			CHMobs mob = CHMobs.valueOf(item.getNBTString("mob", ""));
			
			data.setup(mob, teir);
			data.setOwner(event.getPlayer());
			// Saved after setup and owner so the stored row holds both.
			data.save();

			// Un-cancels the event so the placement goes ahead.
			event.setCancelled(false);
		}
	}

	@EventHandler
	public void createDB(CH2_CreateDBEvent event){
		// Try-with-resources closes the statement; IF NOT EXISTS lets this run at every start, and
		// SQL errors are only printed.
		try (Statement statment = event.getConnection().createStatement()) {
			/*
			 ** teir is the current level of the spawner
			 */

			String query = "CREATE TABLE IF NOT EXISTS spawners (id integer NOT NULL PRIMARY KEY,owner text,chunkX integer,chunkZ integer,blockX integer,blockY integer,blockZ integer, type text, teir integer);";
			statment.execute(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@EventHandler
	public void PrepareCrafting(CH2_PrepareItemCraftEvent event){
		NBTHelper item = event.getNBTResult();
		boolean isSpawner = item.getNBTBool("CHSpawner", false);
		if (!isSpawner) return;

		String id = item.getNBTString("upgradeID", "");
		if (id.isEmpty()) return;

		Upgrade upgrade = ComparableHoppersPlugin.getUpgrade(id);
		// Only results tagged CHSpawner whose upgradeID resolves to a SpawnerItem are checked.
		if (upgrade==null || !(upgrade instanceof SpawnerItem)) return;
		
		HumanEntity player = event.getView().getPlayer();
		CraftingInventory inventory = event.getInventory();
		
		// The result's own upgrade is tried first; otherwise each spawner item is tried, and the
		// first true from PreCraft cancels the event and stops the loop.
		if (upgrade.PreCraft("", inventory, player)) event.setCanceled(true);
		else {
			for (SpawnerItem product : CHMobs.getItems()){
				if (product.PreCraft("", inventory, player)){
					event.setCanceled(true);
					return;
				}
			}
		}
	}

}
