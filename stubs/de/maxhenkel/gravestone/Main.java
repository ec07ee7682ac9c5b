// Working replacement for Gravestone's registered grave block.
package de.maxhenkel.gravestone;

import de.maxhenkel.gravestone.blocks.GraveStoneBlock;
import java.util.function.Supplier;

public class Main {
    private static final GraveStoneBlock BLOCK = new GraveStoneBlock();
    public static final Supplier<GraveStoneBlock> GRAVESTONE = () -> BLOCK;
}
