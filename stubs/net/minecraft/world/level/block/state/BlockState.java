// Stand-in for Minecraft's block state.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public record BlockState(Block block, Map<Object, Object> values) {
    public boolean m_60795_() { return block == Blocks.f_50016_; }
    public boolean m_204336_(ResourceLocation tag) { return block.tags.contains(tag); }

    /**
     * Accepts any key; Minecraft throws for a property the block lacks.
     */
    public BlockState m_61124_(Object property, Object value) {
        Map<Object, Object> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }
}
