// Working replacement for Gravestone's GraveUtils.
package de.maxhenkel.gravestone;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class GraveUtils {
    public static boolean isReplaceable(Level level, BlockPos pos) { return level.m_8055_(pos).block().replaceable; }

    public static BlockPos getGraveStoneLocation(Level level, BlockPos pos) {
        for (int y = Math.max(pos.m_123342_(), level.m_141937_()); y < level.m_151558_(); y++) {
            BlockPos location = new BlockPos(pos.m_123341_(), y, pos.m_123343_());
            if (isReplaceable(level, location)) {
                return location;
            }
        }
        return null;
    }
}
