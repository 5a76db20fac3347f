/*
 * Keeps one JDBC connection per world name in a static map and opens the SQLite file "<world>.db"
 * under folder on first use. Every query about a block goes through where, which adds a match on
 * blockX, blockY and blockZ, so rows in any table are found by block coordinates. folder must be
 * set before the first getConnection. SQL errors are printed and swallowed, so callers see "" or
 * nothing done rather than an exception; close drops every connection, and the next call opens a
 * new one.
 */
package obtatro.com.github.hoppers.helpers;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;

import obtatro.com.github.hoppers.events.CH2_CreateDBEvent;

/**
 * One SQLite database per world, in the plug-in's data folder. Rows are found by block coordinates.
 */
public class SQLHelper {
	/**
	 * Set in CH2_Plugin.onEnable before any database is opened.
	 */
	public static File folder;
	private static HashMap<String, Connection> connections = new HashMap<String, Connection>();

	/**
	 * Opening a world's database creates the placed table and fires CH2_CreateDBEvent. Null when it
	 * cannot be opened.
	 */
	public static Connection getConnection(String world){
		Connection conn = connections.get(world);
		// A second call for the same world name gets the same connection.
		if (conn != null) return conn;
		try {
			folder.mkdirs();
			conn = DriverManager.getConnection("jdbc:sqlite:" + new File(folder, world + ".db").getPath());
			try (Statement statement = conn.createStatement()){
				statement.execute("CREATE TABLE IF NOT EXISTS placed (id integer NOT NULL PRIMARY KEY,chunkX integer,chunkZ integer,blockX integer,blockY integer,blockZ integer, type text);");
			}
			// Cached before CH2_CreateDBEvent fires, so a handler that calls getConnection for
			// this world gets this connection instead of opening a second one.
			connections.put(world, conn);
			Bukkit.getServer().getPluginManager().callEvent(new CH2_CreateDBEvent(conn));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// When DriverManager fails, conn is still null and null is returned.
		return conn;
	}

	public static void close(){
		for (Connection conn : connections.values()){
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// Cleared so that a later getConnection opens the file again.
		connections.clear();
	}

	/**
	 * The statement "sql WHERE" the block's coordinates, with the values before them.
	 */
	private static PreparedStatement where(Block block, String sql, Object... values) throws SQLException {
		PreparedStatement statement = getConnection(block.getWorld().getName()).prepareStatement(sql + " WHERE blockX = ? AND blockY = ? AND blockZ = ?;");
		// JDBC parameters count from 1, and the caller's values bind first because they belong to
		// the sql before WHERE; for "UPDATE placed SET type = ?" with "spawner", 1 gets "spawner"
		// and 2 to 4 get x, y and z.
		int i = 1;
		for (Object value : values) statement.setObject(i++, value);
		statement.setInt(i++, block.getX());
		statement.setInt(i++, block.getY());
		statement.setInt(i, block.getZ());
		return statement;
	}

	private static void execute(Block block, String sql, Object... values){
		try (PreparedStatement statement = where(block, sql, values)){
			statement.execute();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the block's row to the table when it has none.
	 */
	public static void addRowForBlock(String table, Block block){
		try (PreparedStatement find = where(block, "SELECT id FROM " + table)){
			// An existing row for these coordinates means nothing is inserted, so a block has at
			// most one row added here.
			if (find.executeQuery().next()) return;
			try (PreparedStatement insert = getConnection(block.getWorld().getName()).prepareStatement("INSERT INTO " + table + " (chunkX, chunkZ, blockX, blockY, blockZ) VALUES (?, ?, ?, ?, ?);")){
				// A right shift by 4 floors to the chunk: block X 20 gives chunk 1, block X -1
				// gives chunk -1.
				insert.setInt(1, block.getX() >> 4);
				insert.setInt(2, block.getZ() >> 4);
				insert.setInt(3, block.getX());
				insert.setInt(4, block.getY());
				insert.setInt(5, block.getZ());
				insert.execute();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void removeEntry(String table, Block block){
		execute(block, "DELETE FROM " + table);
	}

	/**
	 * The type of the block's placed row, or "" when it has none.
	 */
	public static String getPlaced(Block block){
		try (PreparedStatement statement = where(block, "SELECT type FROM placed")){
			ResultSet row = statement.executeQuery();
			// A row whose type was never set and a missing row both come out as "".
			String type = row.next() ? row.getString(1) : null;
			return type == null ? "" : type;
		} catch (SQLException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static void setPlaced(Block block, String type){
		// The row must exist first, or the UPDATE would match nothing.
		addRowForBlock("placed", block);
		execute(block, "UPDATE placed SET type = ?", type);
	}
}
