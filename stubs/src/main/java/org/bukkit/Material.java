// Stand-in for the Bukkit API (not the real thing): only the members that CCTV, its start and its tests call.
package org.bukkit;

public enum Material { ARROW, BARRIER, ENDER_EYE, REDSTONE_BLOCK, SPYGLASS }
