// Stand-in for Cursed Fate's domain entity, at a domain's centre while it lasts.
package cursedfate.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class DomainExpansionEntityEntity extends Entity {
    public DomainExpansionEntityEntity(Level level, double x, double y, double z) { super(level, x, y, z); }
}
