// Stand-in for Forge's block events.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    public static class BreakEvent extends BlockEvent {
        private final Level level;
        private final BlockPos pos;

        /**
         * Forge's BreakEvent also carries a state and player.
         */
        public BreakEvent(Level level, BlockPos pos) { this.level = level; this.pos = pos; }

        public Level getLevel() { return level; }
        public BlockPos getPos() { return pos; }
    }
}
