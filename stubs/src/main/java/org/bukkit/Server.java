// Stand-in for the Minecraft server: worlds, the plug-in from plugin.yml, recipes, the scheduler, commands and
// the host actions (place, break, explode, craft), each firing the Bukkit event first. main is the start.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private static class Task {
		BukkitRunnable runnable; JavaPlugin plugin; long next, period;
	}

	private final File folder;
	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	private final Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
	private final List<Recipe> recipes = new ArrayList<Recipe>();
	private final List<Task> tasks = new ArrayList<Task>();
	private final PluginManager pluginManager = new PluginManager(this);
	private long ticks;

	/** The server runs in this folder and becomes the one that Bukkit.getServer() returns. */
	public Server(File folder) {
		this.folder = folder;
		// Each new server replaces the static one. Bukkit's own setServer refuses a second server.
		Bukkit.server = this;
	}

	public World createWorld(String name) {
		World world = new World(name);
		worlds.put(name, world);
		return world;
	}

	public World getWorld(String name) { return worlds.get(name); }
	public Collection<World> getWorlds() { return worlds.values(); }
	public PluginManager getPluginManager() { return pluginManager; }

	public boolean addRecipe(Recipe recipe) { return recipes.add(recipe); }
	public List<Recipe> getRecipes() { return recipes; }
	public void resetRecipes() { recipes.clear(); }

	/** Reads plugin.yml from the class path, makes its main class with data folder plugins/name/ and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin loadPlugin() throws Exception {
		Map<String, Object> description;
		try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		Map<String, Object> declared = (Map<String, Object>) description.get("commands");
		if (declared != null) for (String command : declared.keySet()) commands.put(command, plugin);
		pluginManager.enablePlugin(plugin);
		return plugin;
	}

	/** Hands the line to the plug-in that declares its first word as a command. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		JavaPlugin plugin = commands.get(words[0].toLowerCase());
		if (plugin == null) return false;
		return plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public void schedule(BukkitRunnable runnable, JavaPlugin plugin, long delay, long period) {
		Task task = new Task();
		task.runnable = runnable; task.plugin = plugin; task.period = period;
		task.next = ticks + Math.max(1, delay);
		tasks.add(task);
	}

	public void cancelTask(BukkitRunnable runnable) {
		tasks.removeIf(task -> task.runnable == runnable);
	}

	public void cancelTasks(JavaPlugin plugin) {
		tasks.removeIf(task -> task.plugin == plugin);
	}

	/** One server tick: the tasks that are due, and every 200 ticks the vanilla spawners. */
	public void tick() {
		ticks++;
		for (Task task : new ArrayList<Task>(tasks)) {
			if (task.next > ticks || !tasks.contains(task)) continue;
			if (task.period > 0) task.next += task.period;
			else tasks.remove(task);
			try {
				task.runnable.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		// All vanilla spawners spawn together every 200 ticks, unlike Minecraft, where each
		// spawner waits a random 200 to 800 ticks.
		if (ticks % 200 == 0) for (World world : worlds.values()) world.spawnerTick();
	}

	/** The player places the held item on the block. */
	public void placeItem(Player player, Block block) {
		ItemStack hand = player.getInventory().getItemInMainHand();
		Material before = block.getType();
		block.setType(hand.getType());
		BlockPlaceEvent event = new BlockPlaceEvent(block, hand, player);
		pluginManager.callEvent(event);
		if (event.isCancelled()) block.setType(before);
		else if (hand.getAmount() > 1) hand.setAmount(hand.getAmount() - 1);
		else player.getInventory().setItemInMainHand(null);
	}

	public void breakBlock(Player player, Block block) {
		BlockBreakEvent event = new BlockBreakEvent(block, player);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) block.setType(Material.AIR);
	}

	/** Returns whether the blocks were blown up, that is, the event was not cancelled. */
	public boolean explode(List<Block> blocks) {
		EntityExplodeEvent event = new EntityExplodeEvent(null, blocks.get(0).getLocation(), new ArrayList<Block>(blocks));
		pluginManager.callEvent(event);
		if (event.isCancelled()) return false;
		for (Block block : event.blockList()) block.setType(Material.AIR);
		return true;
	}

	/** The grid changed: the first recipe that matches it gives the result, then PrepareItemCraftEvent. */
	public void craft(InventoryView view) {
		CraftingInventory inventory = view.getTopInventory();
		inventory.setResult(null);
		for (Recipe recipe : recipes) {
			if (recipe.matches(inventory)) {
				inventory.setResult(recipe.getResult().clone());
				break;
			}
		}
		pluginManager.callEvent(new PrepareItemCraftEvent(inventory, view));
	}

	/** The player takes the result: CraftItemEvent, then one of each grid stack is used up. */
	public ItemStack takeResult(InventoryView view) {
		CraftingInventory inventory = view.getTopInventory();
		if (inventory.getResult() == null) return null;
		CraftItemEvent event = new CraftItemEvent(inventory, view);
		pluginManager.callEvent(event);
		if (event.isCancelled()) return null;
		for (int slot = 1; slot <= 9; slot++) {
			ItemStack stack = inventory.getItem(slot);
			if (stack == null) continue;
			stack.setAmount(stack.getAmount() - 1);
			if (stack.getAmount() <= 0) inventory.setItem(slot, null);
		}
		ItemStack result = inventory.getResult();
		inventory.setResult(null);
		return result;
	}

	/** Starts in the folder given (default "server"): world "world", the plug-in, then console lines until stop. */
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%6$s%n");
		final Server server = new Server(new File(args.length > 0 ? args[0] : "server"));
		server.createWorld("world");
		JavaPlugin plugin = server.loadPlugin();
		Timer timer = new Timer(true);
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override public void run() {
				synchronized (server) { server.tick(); }
			}
		}, 50, 50);
		CommandSender console = () -> true;
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
			if (line.trim().isEmpty()) continue;
			synchronized (server) {
				if (!server.dispatchCommand(console, line)) System.out.println("Unknown command: " + line);
			}
		}
		timer.cancel();
		synchronized (server) { server.getPluginManager().disablePlugin(plugin); }
	}
}
