// Stand-in for the Bukkit API: who sends a command (the console is op).
package org.bukkit.command;

public interface CommandSender {
	boolean isOp();
}
