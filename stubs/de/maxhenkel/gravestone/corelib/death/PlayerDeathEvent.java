// Working replacement for Gravestone's player death event.
package de.maxhenkel.gravestone.corelib.death;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

public class PlayerDeathEvent extends Event {
    private final Entity player;
    private final Death death;

    public PlayerDeathEvent(Entity player, Death death) {
        this.player = player;
        this.death = death;
    }

    public Entity getPlayer() { return player; }
    public Death getDeath() { return death; }
}
