// Plays the host with the stand-ins in stubs/.
import com.evtenor.gravestonedomainfix.GravestoneDomainFixMod;
import cursedfate.entity.DomainExpansionEntityEntity;
import de.maxhenkel.gravestone.Main;
import de.maxhenkel.gravestone.blocks.GraveStoneBlock;
import de.maxhenkel.gravestone.corelib.death.Death;
import de.maxhenkel.gravestone.corelib.death.PlayerDeathEvent;
import de.maxhenkel.gravestone.tileentity.GraveStoneTileEntity;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.MinecraftForge;

/**
 * Runs one death inside a domain, prints where its grave was put, ends the domain, then prints
 * where the grave ended up and which way it faces.
 */
public class GraveExample {
    public static void main(String[] args) {
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(new ResourceKey<>(new ResourceLocation("minecraft", "overworld")));
        // Registered under its own dimension key, so a server lookup by that key finds it.
        server.levels.put(level.m_46472_(), level);
        // A 17 by 17 stone floor at y 64; every other spot reads as air.
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                level.m_7731_(new BlockPos(x, 64, z), new Block(false).m_49966_(), 3);
            }
        }
        DomainExpansionEntityEntity domain = new DomainExpansionEntityEntity(level, 0.5, 81, 0.5);
        Entity player = new Entity(level, 4.5, 81, 2.5);
        player.facing = Direction.EAST;

        // Not kept: the death event below reaches the mod only if building it subscribed it.
        new GravestoneDomainFixMod();
        Death death = new Death.Builder(UUID.randomUUID(), UUID.randomUUID()).posX(4.5).posY(81).posZ(2.5).build();
        MinecraftForge.EVENT_BUS.post(new PlayerDeathEvent(player, death));
        // (4, 81, 2), floored from the death coordinates, in the air above the floor.
        BlockPos pos = death.getBlockPos();
        level.m_7731_(pos, Main.GRAVESTONE.get().m_49966_(), 3);
        ((GraveStoneTileEntity) level.m_7702_(pos)).setDeath(death);
        System.out.println("grave placed at " + pos);

        // One tick with the domain still present, then one after it is gone.
        server.tick();
        domain.discard();
        server.tick();
        // Walks down the death column from the old spot, trying each y from 81 to -64 before
        // throwing.
        while (!(level.m_7702_(pos) instanceof GraveStoneTileEntity)) {
            if (pos.m_123342_() < level.m_141937_()) {
                throw new IllegalStateException("no grave in the death column");
            }
            pos = pos.m_7495_();
        }
        System.out.println("grave now at " + pos + ", facing " + level.m_8055_(pos).values().get(GraveStoneBlock.FACING));
    }
}
