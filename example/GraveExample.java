// Plays the host with the stand-ins in stubs/.
import com.evtenor.gravestonedomainfix.GravestoneDomainFixMod;
import cursedfate.entity.DomainExpansionEntityEntity;
import de.maxhenkel.gravestone.GraveUtils;
import de.maxhenkel.gravestone.Main;
import de.maxhenkel.gravestone.blocks.GraveStoneBlock;
import de.maxhenkel.gravestone.corelib.death.Death;
import de.maxhenkel.gravestone.corelib.death.PlayerDeathEvent;
import de.maxhenkel.gravestone.tileentity.GraveStoneTileEntity;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;

public class GraveExample {
    static final ServerLevel LEVEL = new ServerLevel(new ResourceKey<>(new ResourceLocation("minecraft", "overworld")));

    static void fill(Block block, int y) {
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                LEVEL.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3);
            }
        }
    }

    public static void main(String[] args) {
        MinecraftServer server = new MinecraftServer();
        server.levels.put(LEVEL.m_46472_(), LEVEL);
        fill(new Block(false), 64);
        fill(new Block(false, new ResourceLocation("cursedfate", "domainblock")), 80);
        DomainExpansionEntityEntity domain = new DomainExpansionEntityEntity(LEVEL, 0.5, 81, 0.5);
        Entity player = new Entity(LEVEL, 4.5, 81, 2.5);
        player.facing = Direction.EAST;

        new GravestoneDomainFixMod();
        Death death = new Death.Builder(UUID.randomUUID(), UUID.randomUUID()).mainInventory(List.of("minecraft:diamond"))
                .posX(player.m_20185_()).posY(player.m_20186_()).posZ(player.m_20189_()).build();
        MinecraftForge.EVENT_BUS.post(new PlayerDeathEvent(player, death));
        BlockPos pos = GraveUtils.getGraveStoneLocation(LEVEL, death.getBlockPos());
        LEVEL.m_7731_(pos, Main.GRAVESTONE.get().m_49966_(), 3);
        ((GraveStoneTileEntity) LEVEL.m_7702_(pos)).setDeath(death);
        System.out.println("grave placed at " + pos);

        server.tick();
        domain.discard();
        fill(Blocks.f_50016_, 80);
        server.tick();
        while (!(LEVEL.m_7702_(pos) instanceof GraveStoneTileEntity grave)) {
            if (pos.m_123342_() < LEVEL.m_141937_()) {
                throw new IllegalStateException("no grave in the death column");
            }
            pos = pos.m_7495_();
        }
        Death moved = grave.getDeath();
        System.out.println("grave now at " + pos + ", facing " + LEVEL.m_8055_(pos).values().get(GraveStoneBlock.FACING)
                + ", death id kept: " + moved.getId().equals(death.getId()) + ", death at " + moved.getPosX() + " " + moved.getPosY() + " " + moved.getPosZ());
    }
}
