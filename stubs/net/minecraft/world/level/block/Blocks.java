// Stand-in for Minecraft's blocks that the mod names.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block f_50016_ = new Block(true);
    public static final Block f_50493_ = new Block(false);
}
