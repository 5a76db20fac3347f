// Stand-in for the Bukkit API: an event that handlers can cancel.
package org.bukkit.event;

public interface Cancellable {
	boolean isCancelled();
	void setCancelled(boolean cancel);
}
