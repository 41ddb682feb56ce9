// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

public enum Material { ARROW, BARRIER, ENDER_EYE, REDSTONE_BLOCK, SPYGLASS }
