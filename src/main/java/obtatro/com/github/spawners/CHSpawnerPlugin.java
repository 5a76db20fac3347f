/*
 * Enables the spawner add-on. After the parent plugin's own enable, it stops early if the version
 * check fails. Otherwise it fills in missing config defaults, loads the per-mob settings and
 * registers the two listeners. It then saves the config so that any defaults written during
 * loading are kept on disk.
 */
package obtatro.com.github.spawners;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

import obtatro.com.github.hoppers.CH2_Plugin;
import obtatro.com.github.spawners.helpers.CHMobs;
import obtatro.com.github.spawners.listeners.CH2Listener;
import obtatro.com.github.spawners.listeners.MobListener;

public class CHSpawnerPlugin extends CH2_Plugin {
	private static CHSpawnerPlugin plugin;
	public static boolean drop_broken_spawners = true;
	public static CHSpawnerPlugin getPlugin() { return plugin; }
	
	@Override public void onEnable(){
		// Assigned before super.onEnable so getPlugin() already returns this instance during the
		// parent's enable.
		plugin = this;
		super.onEnable();
		
		if (!checkVer("2.5.4")){ 
			log("CH2 - Elevators requires CH2.5.3");
			log("Your CH2 is outdated, please update!");
			return;
		}
		
		FileConfiguration config = getConfig();
		
		if (!config.isBoolean("drop_broken_spawners")){
			config.set("drop_broken_spawners", drop_broken_spawners);
		}
		
		// The static value only seeds a missing key; after this line the config value wins, and
		// BrokenSpawner's recipe reads the result.
		drop_broken_spawners = config.getBoolean("drop_broken_spawners");
		
		if (!config.isConfigurationSection("Mobs-Settings")){
			config.createSection("Mobs-Settings");
		}
		
		CHMobs.loadSettings(config.getConfigurationSection("Mobs-Settings"));
		
	    this.getServer().getPluginManager().registerEvents(new MobListener(), this);
	    this.getServer().getPluginManager().registerEvents(new CH2Listener(this), this);
	    
		saveConfig();
	}

	@Override public void createDefaultLang(ConfigurationSection messages) {
	}
}
