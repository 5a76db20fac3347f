// Stand-in for the Bukkit API: a human with an inventory, an op flag and permissions.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends LivingEntity {
	private final PlayerInventory inventory = new PlayerInventory();
	private final Set<String> permissions = new HashSet<String>();
	private boolean op;

	public HumanEntity(EntityType type, Location location) { super(type, location); }

	public PlayerInventory getInventory() { return inventory; }
	public boolean isOp() { return op; }
	public void setOp(boolean op) { this.op = op; }
	/**
	 * Only added names count; op grants none, unlike Bukkit's op defaults.
	 */
	public boolean hasPermission(String permission) { return permissions.contains(permission); }
	public void addPermission(String permission) { permissions.add(permission); }
}
