// Stand-in for the Bukkit API: the materials that the code names.
package org.bukkit;

public enum Material {
	AIR(false), STONE(true), WATER(false), STATIONARY_WATER(false), MOB_SPAWNER(true), IRON_BLOCK(true), IRON_FENCE(true),
	DIAMOND(false), IRON_SWORD(false), IRON_INGOT(false), GLASS_BOTTLE(false), REDSTONE(false), EYE_OF_ENDER(false);

	private final boolean solid;

	Material(boolean solid) { this.solid = solid; }

	public boolean isSolid() { return solid; }
}
