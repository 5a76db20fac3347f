package obtatro.com.github.spawners.listeners;

import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.SpawnerSpawnEvent;
import org.bukkit.inventory.ItemStack;

import obtatro.com.github.hoppers.helpers.NBTHelper;
import obtatro.com.github.hoppers.helpers.Util;
import obtatro.com.github.hoppers.tiledata.TileData;
import obtatro.com.github.spawners.CHSpawnerPlugin;
import obtatro.com.github.spawners.helpers.CHMobs;
import obtatro.com.github.spawners.items.BrokenSpawner;
import obtatro.com.github.spawners.items.EmptySyringe;
import obtatro.com.github.spawners.items.MobSoul;
import obtatro.com.github.spawners.tiles.SpawnerData;

public class MobListener implements Listener
{
	// Monitors EntityDeathEvent event looking for killed entities, in order to fill mob souls with NBT data.
	@EventHandler
	public void onEntityDeath(EntityDeathEvent event)
	{

		LivingEntity entity = event.getEntity();
		if (entity == null) return;

		EntityDamageEvent damage = entity.getLastDamageCause();

		// Check for a cause of the kill..
		if (damage == null) return;

		if (damage instanceof EntityDamageByEntityEvent)
		{
			EntityDamageByEntityEvent damageEvent = (EntityDamageByEntityEvent) damage;

			// Do we have a killer?
			Entity killer = damageEvent.getDamager();
			if (killer == null) return;

			// Did a player kill this mob?
			if (!(killer instanceof Player)) return;
			Player player = (Player) killer;

			// Does the player have an item in hand
			ItemStack weapon = player.getInventory().getItemInMainHand();
			if (weapon == null)
				return;

			// Is the item a weapon?
			NBTHelper wp = new NBTHelper(weapon);
			if (wp.asBuckitItem() == null) return;

			// Is it an upgrade
			if (!wp.getNBTBool("upgrade", false)) return;

			// Get the upgrade ID.
			String id = wp.getNBTString("upgradeID", "");

			// Get the type of entity that was killed.
			String targetType = entity.getType().name();

			// Is a mob syringe?
			if (id.equalsIgnoreCase("syringe"))
			{

				// Only mobs known to CHMobs and marked active can fill a syringe; any other kill
				// leaves the syringe unchanged.
				CHMobs mob = CHMobs.fromEntityType(entity.getType());
				if (mob == null) return;
				if (!mob.active) return;

				// if no mob type is available set the first one to be collected.
				if (!wp.hasNBTKey("mob")) wp.setNBTString("mob", targetType);

				// Get the type of entity nessesary to collect.
				String reqType = wp.getNBTString("mob", "");

				// If the entity does not match, exit.
				if (!reqType.equals(targetType)) return;

				// Get the current kills logged in the current (new) weapon.
				int min = wp.getNBTInt("fill", 0) + 1;

				// Get the number of kills nessesary to collect a soul
				int max = mob.kills_required;

				// Do we have room for another kill?
				if (min < max)
				{

					wp.setNBTInt("fill", min);
					EmptySyringe.updateLore(wp);
					// The NBT changes are written back by replacing the held item with a fresh
					// Bukkit item, since setting NBT alone is not seen in the inventory.
					player.getInventory().setItemInMainHand(wp.asBuckitItem());

					// Do we have a full soul and adequent syringe?
				}
				else if (min == max)
				{

					// Create a filled mob soul.
					NBTHelper soul = MobSoul.upgrade.newItem();
					// The soul records the mob type and a full fill so later code can tell which
					// mob it holds.
					soul.setNBTString("mob", targetType);
					soul.setNBTInt("fill", max);
					MobSoul.updateLore(soul);
					// The 0.25 lift keeps the dropped soul from spawning inside the ground at the
					// killer's feet.
					killer.getWorld().dropItemNaturally(killer.getLocation().add(0, 0.25, 0), soul.asBuckitItem());

					// re-give the player a new syringe.
					player.getInventory().setItemInMainHand(EmptySyringe.upgrade.newItem().asBuckitItem());

					// Collect and drop our full mob soul.
				}
				else if (min > max)
				{

					// We have more than a full syringe, give them a fresh one and fill it.
					wp = EmptySyringe.upgrade.newItem();
					wp.setNBTInt("fill", min - max);
					wp.setNBTString("mob", targetType);
					EmptySyringe.updateLore(wp);

					// create a mob soul
					NBTHelper soul = MobSoul.upgrade.newItem();
					soul.setNBTString("mob", targetType);
					soul.setNBTInt("fill", max);
					MobSoul.updateLore(soul);
					killer.getWorld().dropItemNaturally(killer.getLocation().add(0, 0.25, 0), soul.asBuckitItem());

					// give player a new syringe
					player.getInventory().setItemInMainHand(wp.asBuckitItem());

				}
			}
		}
	}

	// Monitors Damage event looking to avoid killing mobs when we are collecting souls
	@EventHandler
	public void onEntityDamage(EntityDamageByEntityEvent event)
	{

		Entity target = event.getEntity();
		if (target == null) return;

		// Is the thing doing the damage is a player?
		Entity killer = event.getDamager();
		if (killer == null) return;

		// Did a player kill this mob?
		if (!(killer instanceof Player)) return;
		Player player = (Player) killer;

		// Does the player have an item in hand
		ItemStack weapon = player.getInventory().getItemInMainHand();
		if (weapon == null) return;

		// Is the item a weapon?
		NBTHelper wp = new NBTHelper(weapon);
		if (wp.asBuckitItem() == null) return;

		// Is it an upgrade
		if (!wp.getNBTBool("upgrade", false)) return;

		// Get the upgrade ID.
		String id = wp.getNBTString("upgradeID", "");

		// Is a mob syringe?
		if (id.equalsIgnoreCase("syringe"))
		{

			// The entity type enum name is compared exactly (case-sensitive) against the stored
			// "mob" string.
			String targetType = target.getType().name();

			// No mob type is set yet, so any mob may be damaged.
			if (!wp.hasNBTKey("mob")) return;

			// Get the type of entity nessesary to collect.
			String reqType = wp.getNBTString("mob", "");

			// If the entity does not match, cancel
			if (!reqType.equals(targetType))
			{
				// Both cancelling and zeroing damage stop the player from hurting, and so killing,
				// a mob the syringe cannot collect.
				event.setCancelled(true);
				event.setDamage(0);
			}
		}
	}

	// Monitors SpawnerSpawnEvent event looking to stop spawning default mobs.
	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void PreventDefaultspawns(SpawnerSpawnEvent event)
	{

		// Custom spawners do their own spawning.
		CreatureSpawner spawner = event.getSpawner();
		// A spawner with SpawnerData spawns through its own think() logic, so the vanilla spawn is
		// cancelled to avoid doubled mobs.
		TileData tile = Util.getTileData(spawner.getBlock());
		if (tile != null && tile instanceof SpawnerData)
		{
			event.setCancelled(true);
		}
	}

	// Monitors BlockBreakEvent event looking to replace broken default spawners with a broken spawner item.
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void DropBrokenSpawner(BlockBreakEvent event)
	{
		// The config flag turns the whole feature off.
		if (!CHSpawnerPlugin.drop_broken_spawners)
			return;

		//Auto remove unused spawners.
		Block block = event.getBlock();
		if (block.getType() != Material.MOB_SPAWNER) return;

		TileData tile = Util.getTileData(block);
		// Custom spawners are left alone here; SpawnerData.OnBlockBreak handles them.
		if (tile != null && tile instanceof SpawnerData) return;

		block.getWorld().playEffect(block.getLocation(), Effect.MOBSPAWNER_FLAMES, 2);
		block.getWorld().dropItem(block.getLocation().add(0, .5, 0), BrokenSpawner.upgrade.newItem().asBuckitItem());
		// The block is cleared by hand and the event cancelled so vanilla gives no drop or XP on
		// top of the broken spawner item.
		block.setType(Material.AIR);
		event.setCancelled(true);
	}
}
