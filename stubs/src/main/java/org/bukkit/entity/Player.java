// Stand-in for the Bukkit API: a player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends HumanEntity implements CommandSender {
	public Player(Location location) { super(EntityType.PLAYER, location); }
}
