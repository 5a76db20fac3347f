package obtatro.com.github.hoppers.events;

import org.bukkit.event.Event;

import obtatro.com.github.hoppers.ComparableHoppersPlugin;
import obtatro.com.github.hoppers.items.Upgrade;

/**
 * Fired first at start: its handlers add their upgrades to the registry.
 */
public class CH2_RegisterUpgradeEvent extends Event {
	/**
	 * Puts the upgrade into the registry under its ID.
	 */
	public void add(Upgrade upgrade){
		// An upgrade whose ID is already registered replaces the earlier one.
		ComparableHoppersPlugin.addUpgrade(upgrade);
	}
}
