// Stand-in for Minecraft's horizontal directions.
package net.minecraft.core;

public enum Direction {
    NORTH, SOUTH, WEST, EAST;

    /**
     * Minecraft's Direction also has UP and DOWN.
     */
    public Direction m_122424_() { return values()[ordinal() ^ 1]; }
}
