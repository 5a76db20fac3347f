// Stand-in for the Bukkit API: registers @EventHandler methods and calls them; enables and disables plug-ins.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private static class Handler {
		JavaPlugin plugin; Listener listener; Method method; EventHandler info;
	}

	private final Server server;
	private final List<Handler> handlers = new ArrayList<Handler>();

	public PluginManager(Server server) { this.server = server; }

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// Only public methods are found here, so a non-public @EventHandler is missed, though
		// Bukkit also registers declared ones.
		for (Method method : listener.getClass().getMethods()) {
			EventHandler info = method.getAnnotation(EventHandler.class);
			if (info == null || method.getParameterCount() != 1) continue;
			method.setAccessible(true);
			Handler handler = new Handler();
			handler.plugin = plugin; handler.listener = listener; handler.method = method; handler.info = info;
			handlers.add(handler);
		}
		handlers.sort(Comparator.comparing((Handler h) -> h.info.priority()));
	}

	/** Runs the handlers of the event's type, LOWEST first; ignoreCancelled ones are skipped once it is cancelled. */
	public void callEvent(Event event) {
		for (Handler handler : new ArrayList<Handler>(handlers)) {
			if (!handler.method.getParameterTypes()[0].isInstance(event) || !handlers.contains(handler)) continue;
			if (handler.info.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
			try {
				handler.method.invoke(handler.listener, event);
			} catch (InvocationTargetException e) {
				// A handler's exception is only printed; later handlers still run.
				e.getCause().printStackTrace();
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public void enablePlugin(JavaPlugin plugin) { plugin.onEnable(); }

	/** Calls onDisable, then drops the plug-in's handlers and tasks. */
	public void disablePlugin(JavaPlugin plugin) {
		plugin.onDisable();
		handlers.removeIf(handler -> handler.plugin == plugin);
		server.cancelTasks(plugin);
	}
}
