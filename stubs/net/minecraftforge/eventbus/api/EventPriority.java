// Stand-in for Forge's event priorities, highest first.
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, NORMAL }
