// Stand-in for Minecraft's block tags: a tag key is its name.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public class BlockTags {
    public static final ResourceLocation f_13035_ = new ResourceLocation("minecraft", "leaves");

    public static ResourceLocation create(ResourceLocation name) { return name; }
}
