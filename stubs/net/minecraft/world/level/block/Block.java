// Stand-in for Minecraft's block.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public final boolean replaceable;
    public final Set<ResourceLocation> tags;

    public Block(boolean replaceable, ResourceLocation... tags) {
        this.replaceable = replaceable;
        this.tags = Set.of(tags);
    }

    /**
     * A new, equal state each call; Minecraft caches one.
     */
    public BlockState m_49966_() { return new BlockState(this, Map.of()); }
    public BlockEntity newBlockEntity() { return null; }
}
