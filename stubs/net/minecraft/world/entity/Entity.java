// Stand-in for Minecraft's entity; it joins its level when made.
package net.minecraft.world.entity;

import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public Direction facing = Direction.NORTH;
    private final Level level;
    private final double x;
    private final double y;
    private final double z;

    public Entity(Level level, double x, double y, double z) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        // Joins its level; Minecraft needs addFreshEntity.
        level.entities.add(this);
    }

    public Level m_9236_() { return level; }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    /**
     * A set field; Minecraft derives it from yaw.
     */
    public Direction m_6350_() { return facing; }
    public double m_20238_(Vec3 p) { return (x - p.f_82479_) * (x - p.f_82479_) + (y - p.f_82480_) * (y - p.f_82480_) + (z - p.f_82481_) * (z - p.f_82481_); }
    public void discard() { level.entities.remove(this); }
}
