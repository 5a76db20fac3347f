package obtatro.com.github.hoppers.events;

import org.bukkit.event.Event;

/**
 * Fired after CH2_InitUpgradeEvent: its handlers add the recipes of their upgrades.
 */
public class CH2_InitRecipieEvent extends Event {}
