// Stand-in for Minecraft's axis-aligned box: a centre and its sizes.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public record AABB(Vec3 c, double x, double y, double z) {
    public static AABB m_165882_(Vec3 c, double x, double y, double z) { return new AABB(c, x, y, z); }

    public boolean contains(Entity e) {
        return Math.abs(e.m_20185_() - c.f_82479_) <= x / 2 && Math.abs(e.m_20186_() - c.f_82480_) <= y / 2 && Math.abs(e.m_20189_() - c.f_82481_) <= z / 2;
    }
}
