// Stand-in for the Bukkit API: a mob with health (20 to start) that takes damage and dies.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;

public class LivingEntity extends Entity {
	private double health = 20;
	private EntityDamageEvent lastDamageCause;

	public LivingEntity(EntityType type, Location location) { super(type, location); }

	public double getHealth() { return health; }
	public EntityDamageEvent getLastDamageCause() { return lastDamageCause; }

	/** Fires EntityDamageByEntityEvent; unless cancelled, lowers health and at 0 the entity dies. */
	public void damage(double amount, Entity source) {
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(source, this, amount);
		Bukkit.getServer().getPluginManager().callEvent(event);
		if (event.isCancelled()) return;
		lastDamageCause = event;
		// Health can fall below 0 here; Bukkit's getHealth never goes under 0.
		health -= event.getDamage();
		if (health > 0) return;
		remove();
		Bukkit.getServer().getPluginManager().callEvent(new EntityDeathEvent(this));
	}
}
