// Stand-in for the Bukkit API: the base of a plug-in, with its data folder and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	private Server server;
	private File dataFolder;
	private FileConfiguration config;

	/** Called by the server that loads the plug-in. */
	public final void init(Server server, File dataFolder) {
		this.server = server;
		this.dataFolder = dataFolder;
	}

	public Server getServer() { return server; }
	public File getDataFolder() { return dataFolder; }

	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	/** Loads config.yml from the data folder when there is one. */
	public void reloadConfig() {
		// No defaults from the jar's config.yml are set here; Bukkit's reloadConfig adds them.
		config = new FileConfiguration();
		File file = new File(dataFolder, "config.yml");
		try {
			if (file.exists()) config.load(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void onEnable() { }
	public void onDisable() { }

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
