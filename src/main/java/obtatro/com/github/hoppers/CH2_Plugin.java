package obtatro.com.github.hoppers;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

import obtatro.com.github.hoppers.events.CH2_InitRecipieEvent;
import obtatro.com.github.hoppers.events.CH2_InitUpgradeEvent;
import obtatro.com.github.hoppers.events.CH2_LoadBlockEvent;
import obtatro.com.github.hoppers.events.CH2_RegisterUpgradeEvent;
import obtatro.com.github.hoppers.events.CH2_RestartEvent;
import obtatro.com.github.hoppers.helpers.BlockTaskManager;
import obtatro.com.github.hoppers.helpers.SQLHelper;

/**
 * The base of a plug-in built on the item/tile framework.
 */
public abstract class CH2_Plugin extends JavaPlugin {
	public static final String VERSION = "2.5.4";

	/**
	 * Starts the framework for this plug-in. The start sequence runs one tick later, once the plug-in
	 * has registered its own listeners.
	 */
	@Override public void onEnable(){
		// SQLHelper.folder must be set before the first getConnection call, and startUp opens one
		// database per world.
		SQLHelper.folder = getDataFolder();
		// The Bukkit listener is its own object, not this plug-in. It reaches the upgrades through
		// the static registry.
		getServer().getPluginManager().registerEvents(new ComparableHoppersPlugin(), this);
		BlockTaskManager.start(this);

		FileConfiguration config = getConfig();
		if (!config.isConfigurationSection("messages")){
			config.createSection("messages");
		}
		// The "messages" section is created first when it is missing, so createDefaultLang always
		// gets a section to fill.
		createDefaultLang(config.getConfigurationSection("messages"));

		// One tick later, the plug-in's own listeners for the start events are in place.
		new BukkitRunnable(){
			@Override public void run() { startUp(); }
		}.runTaskLater(this, 1);
	}

	public abstract void createDefaultLang(ConfigurationSection messages);

	/**
	 * Registers the upgrades, their config and recipes, then loads every placed block of each world.
	 */
	private void startUp(){
		PluginManager manager = getServer().getPluginManager();
		// Order matters. Recipes name other upgrades by ID and look them up in the registry, so
		// every upgrade must be registered and configured before any recipe is made.
		manager.callEvent(new CH2_RegisterUpgradeEvent());
		manager.callEvent(new CH2_InitUpgradeEvent());
		manager.callEvent(new CH2_InitRecipieEvent());

		for (World world : getServer().getWorlds()){
			List<Block> blocks = new ArrayList<Block>();
			// The blocks are collected first, and the load events fire only after the statement is
			// closed. A handler may then query the same world's database.
			try (Statement statement = SQLHelper.getConnection(world.getName()).createStatement();
					ResultSet rows = statement.executeQuery("SELECT blockX, blockY, blockZ FROM placed;")){
				while (rows.next()) blocks.add(world.getBlockAt(rows.getInt(1), rows.getInt(2), rows.getInt(3)));
			} catch (SQLException e) {
				// A failure partway through still loads the blocks read up to that point.
				e.printStackTrace();
			}
			for (Block block : blocks) manager.callEvent(new CH2_LoadBlockEvent(block));
		}
	}

	/**
	 * True when this framework's version is at least the one given, compared number by number.
	 */
	public boolean checkVer(String version){
		String[] have = VERSION.split("\\.");
		String[] want = version.split("\\.");
		for (int i = 0; i < want.length; i++){
			int h = i < have.length ? Integer.parseInt(have[i]) : 0;
			int w = Integer.parseInt(want[i]);
			if (h != w) return h > w;
		}
		return true;
	}

	public void log(String msg){
		ComparableHoppersPlugin.log(msg);
	}

	/**
	 * "/ch2 restart" from an op fires CH2_RestartEvent.
	 */
	@Override public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		if (args.length == 1 && args[0].equalsIgnoreCase("restart") && sender.isOp()){
			getServer().getPluginManager().callEvent(new CH2_RestartEvent());
			return true;
		}
		// Any other arguments, or a sender who is not an op, return false, and Bukkit then shows
		// the command's usage.
		return false;
	}

	/**
	 * Disables this plug-in, reloads its config and enables it again. The recipes go with it and
	 * are registered again by the start sequence.
	 */
	@Deprecated public void restart(){
		// Disabling runs onDisable, which saves the tiles and closes the databases. Enabling then
		// runs onEnable, which schedules the whole start sequence again.
		getServer().getPluginManager().disablePlugin(this);
		reloadConfig();
		// resetRecipes puts the server back to its default recipes. Any recipe added outside the
		// start sequence is lost.
		getServer().resetRecipes();
		getServer().getPluginManager().enablePlugin(this);
	}

	/**
	 * Saves and drops every tile, then closes the databases.
	 */
	@Override public void onDisable(){
		// Tiles are saved before the connections close, because saving may write to the databases.
		BlockTaskManager.removeAll();
		SQLHelper.close();
	}
}
