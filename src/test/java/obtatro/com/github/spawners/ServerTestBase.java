package obtatro.com.github.spawners;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import obtatro.com.github.hoppers.ComparableHoppersPlugin;
import obtatro.com.github.hoppers.helpers.NBTHelper;

/**
 * Starts the stand-in server on a temporary folder with the plug-in from plugin.yml, as Server.main does.
 */
public abstract class ServerTestBase {
	/**
	 * Each test gets a fresh folder, so no config or data carries over between tests.
	 */
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	protected Server server;
	protected World world;
	protected CHSpawnerPlugin plugin;
	protected Player player;

	/** A server with world "world": blocks that the saved world holds are set before start(). */
	protected void boot() {
		server = new Server(folder.getRoot());
		world = server.createWorld("world");
	}

	/** Enables the plug-in, runs the first tick (the framework's start sequence) and brings in an op player. */
	protected void start() throws Exception {
		// A test may call boot() itself to set blocks before the plug-in starts.
		if (server == null) boot();
		plugin = (CHSpawnerPlugin) server.loadPlugin();
		// Tasks scheduled during enable wait at least one tick, so this tick runs them.
		server.tick();
		player = new Player(new Location(world, 0, 64, 0));
		// Op so that the crafting and command permission checks pass.
		player.setOp(true);
	}

	protected void writeConfig(String yaml) throws Exception {
		// This is the plug-in's data folder, "plugins/" plus the plugin.yml name. Writing it
		// before start() makes the plug-in read this file.
		File file = new File(folder.getRoot(), "plugins/CHSpawners/config.yml");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), yaml.getBytes(StandardCharsets.UTF_8));
	}

	@After public void stop() {
		// Static fields such as CHSpawnerPlugin.drop_broken_spawners are not reset here.
		if (plugin != null) server.getPluginManager().disablePlugin(plugin);
		plugin = null;
	}

	protected void tick(int ticks) {
		for (int i = 0; i < ticks; i++) server.tick();
	}

	protected static ItemStack item(String id, String... args) {
		// Arguments come in key/value pairs, e.g. "mob", "COW", "fill", "25".
		return ComparableHoppersPlugin.getUpgrade(id).newItem(args).asBuckitItem();
	}

	protected static NBTHelper nbt(ItemStack stack) { return new NBTHelper(stack); }

	/** The stacks lying on the ground. */
	protected List<ItemStack> drops() {
		List<ItemStack> drops = new ArrayList<ItemStack>();
		for (Entity entity : world.getEntities()) if (entity instanceof Item) drops.add(((Item) entity).getItemStack());
		return drops;
	}
}
