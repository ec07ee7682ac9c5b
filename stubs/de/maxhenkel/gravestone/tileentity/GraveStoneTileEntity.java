// Working replacement for Gravestone's grave block entity.
package de.maxhenkel.gravestone.tileentity;

import de.maxhenkel.gravestone.corelib.death.Death;
import net.minecraft.world.level.block.entity.BlockEntity;

public class GraveStoneTileEntity extends BlockEntity {
    private Death death;

    public Death getDeath() { return death; }
    public void setDeath(Death death) { this.death = death; }
}
