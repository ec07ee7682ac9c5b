// Stand-in for Forge's @Mod: Forge constructs the class that carries it.
package net.minecraftforge.fml.common;

public @interface Mod {
    String value();
}
