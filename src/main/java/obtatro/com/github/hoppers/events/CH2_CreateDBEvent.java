package obtatro.com.github.hoppers.events;

import java.sql.Connection;

import org.bukkit.event.Event;

/**
 * Fired when a world's database is opened, so that handlers can create their tables.
 */
public class CH2_CreateDBEvent extends Event {
	/**
	 * This is the connection SQLHelper keeps for the world and hands to later calls.
	 */
	private final Connection connection;

	public CH2_CreateDBEvent(Connection connection){ this.connection = connection; }

	public Connection getConnection(){ return connection; }
}
