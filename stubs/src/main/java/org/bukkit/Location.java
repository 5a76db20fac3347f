// Stand-in for the Bukkit API: a point in a world; add changes it and returns it.
package org.bukkit;

public class Location {
	private final World world;
	private double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world; this.x = x; this.y = y; this.z = z;
	}

	public World getWorld() { return world; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }

	public Location add(double dx, double dy, double dz) {
		x += dx; y += dy; z += dz;
		return this;
	}

	@Override public Location clone() { return new Location(world, x, y, z); }
}
