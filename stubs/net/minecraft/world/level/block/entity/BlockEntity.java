// Stand-in for Minecraft's block entity; nothing is saved here.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
    public void m_6596_() {}
}
