package obtatro.com.github.hoppers.events;

import org.bukkit.event.Event;

/**
 * Fired after CH2_RegisterUpgradeEvent: its handlers attach and load the config of their upgrades.
 */
public class CH2_InitUpgradeEvent extends Event {}
