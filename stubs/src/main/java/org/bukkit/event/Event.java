// Stand-in for the Bukkit API: the base of events; the stand-in keeps the cancelled flag of Cancellable events here.
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
