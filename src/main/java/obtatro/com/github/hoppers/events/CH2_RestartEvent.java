package obtatro.com.github.hoppers.events;

import org.bukkit.event.Event;

/**
 * Fired by "/ch2 restart" from an op.
 */
public class CH2_RestartEvent extends Event {}
