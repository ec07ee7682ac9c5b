// Working replacement for Gravestone's grave block.
package de.maxhenkel.gravestone.blocks;

import de.maxhenkel.gravestone.tileentity.GraveStoneTileEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

public class GraveStoneBlock extends Block {
    public static final String FACING = "facing";

    public GraveStoneBlock() { super(false); }

    @Override
    public BlockEntity newBlockEntity() { return new GraveStoneTileEntity(); }
}
