// Stand-in for the Bukkit API: effects that the code plays (the stand-in draws nothing).
package org.bukkit;

public enum Effect { MOBSPAWNER_FLAMES }
