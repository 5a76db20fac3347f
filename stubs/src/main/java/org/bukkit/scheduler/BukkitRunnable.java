// Stand-in for the Bukkit API: a task that the server runs on its ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	/**
	 * Scheduling twice is allowed here; Bukkit throws IllegalStateException.
	 */
	public void runTaskLater(JavaPlugin plugin, long delay) { Bukkit.getServer().schedule(this, plugin, delay, 0); }

	public void runTaskTimer(JavaPlugin plugin, long delay, long period) { Bukkit.getServer().schedule(this, plugin, delay, period); }

	public void cancel() { Bukkit.getServer().cancelTask(this); }
}
