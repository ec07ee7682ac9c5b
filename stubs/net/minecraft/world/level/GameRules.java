// Stand-in for Minecraft's game rules.
package net.minecraft.world.level;

import java.util.HashSet;
import java.util.Set;

public class GameRules {
    public static final String f_46133_ = "keepInventory";
    public final Set<String> enabled = new HashSet<>();

    public boolean m_46207_(String rule) { return enabled.contains(rule); }
}
