// Stand-in for Forge's event priorities.
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, NORMAL }
