/*
 * Drives the mod through the stub world: a 19 by 19 stone floor at y 64 and a domain centred at
 * (0.5, 81, 0.5). Tests make deaths with die, mostly end the domain, tick the server and read
 * graves back by position. JUnit builds a fresh instance per test, so level, domain and mod are
 * new each time, but the static event bus is shared.
 */
package com.evtenor.gravestonedomainfix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import cursedfate.entity.DomainExpansionEntityEntity;
import de.maxhenkel.gravestone.GraveUtils;
import de.maxhenkel.gravestone.Main;
import de.maxhenkel.gravestone.blocks.GraveStoneBlock;
import de.maxhenkel.gravestone.corelib.death.Death;
import de.maxhenkel.gravestone.corelib.death.PlayerDeathEvent;
import de.maxhenkel.gravestone.tileentity.GraveStoneTileEntity;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GravestoneDomainFixModTest {
    private static final Block STONE = new Block(false);
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel level = new ServerLevel(new ResourceKey<>(new ResourceLocation("minecraft", "overworld")));
    private final GravestoneDomainFixMod mod = new GravestoneDomainFixMod();
    private DomainExpansionEntityEntity domain = new DomainExpansionEntityEntity(level, 0.5, 81, 0.5);

    GravestoneDomainFixModTest() {
        server.levels.put(level.m_46472_(), level);
        for (int x = -9; x <= 9; x++) {
            for (int z = -9; z <= 9; z++) {
                set(STONE, x, 64, z);
            }
        }
    }

    @AfterEach
    void unregister() { MinecraftForge.EVENT_BUS.unregister(mod); }

    /**
     * Posts a death at the centre of block (x, y, z), player facing east, before any grave exists,
     * then puts its grave at the first replaceable spot at or above it, if one lies below y 320.
     */
    private Death die(Level where, int x, int y, int z) {
        Entity player = new Entity(where, x + 0.5, y, z + 0.5);
        player.facing = Direction.EAST;
        Death death = new Death.Builder(UUID.randomUUID(), UUID.randomUUID()).mainInventory(List.of("minecraft:diamond"))
                .experience(7).posX(x + 0.5).posY(y).posZ(z + 0.5).build();
        MinecraftForge.EVENT_BUS.post(new PlayerDeathEvent(player, death));
        BlockPos pos = GraveUtils.getGraveStoneLocation(where, death.getBlockPos());
        if (pos != null) {
            where.m_7731_(pos, Main.GRAVESTONE.get().m_49966_(), 3);
            ((GraveStoneTileEntity) where.m_7702_(pos)).setDeath(death);
        }
        return death;
    }

    /**
     * Also replaces the block entity, so setting air over a grave removes it.
     */
    private void set(Block block, int x, int y, int z) { level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3); }

    private UUID graveAt(int x, int y, int z) {
        return level.m_7702_(new BlockPos(x, y, z)) instanceof GraveStoneTileEntity grave ? grave.getDeath().getId() : null;
    }

    private void endDomain() {
        domain.discard();
        server.tick();
    }

    @Test
    void floatingGraveMovesToTheGroundOfTheDeathColumnOnceTheDomainIsGone() {
        Death death = die(level, 4, 81, 2);
        endDomain();
        BlockPos pos = new BlockPos(4, 65, 2);
        Death moved = ((GraveStoneTileEntity) level.m_7702_(pos)).getDeath();
        // The death is moved as is; only its position changes, to the centre of (4, 65, 2), the
        // first air above the floor.
        assertEquals(List.of(death.getId(), death.getPlayerUUID(), death.getMainInventory(), 7, 4.5, 65.0, 2.5),
                List.of(moved.getId(), moved.getPlayerUUID(), moved.getMainInventory(), moved.getExperience(), moved.getPosX(), moved.getPosY(), moved.getPosZ()));
        // WEST is the opposite of the dying player's EAST.
        assertEquals(Direction.WEST, level.m_8055_(pos).values().get(GraveStoneBlock.FACING));
        assertEquals(Blocks.f_50016_.m_49966_(), level.m_8055_(new BlockPos(4, 81, 2)));
    }

    @Test
    void graveBuriedFromAboveOrOnAllFourSidesMoves() {
        // Stone at 66 covers it, so the first free spot above is 67.
        Death top = die(level, 4, 65, 2);
        set(STONE, 4, 66, 2);
        // Walled on four sides, open above; expected one step west and north, at a diagonal.
        Death sides = die(level, -4, 65, -2);
        set(STONE, -5, 65, -2);
        set(STONE, -3, 65, -2);
        set(STONE, -4, 65, -3);
        set(STONE, -4, 65, -1);
        endDomain();
        assertEquals(top.getId(), graveAt(4, 67, 2));
        assertEquals(sides.getId(), graveAt(-5, 65, -3));
    }

    @Test
    void graveThatIsGoneIsPlacedAgainUnlessAPlayerBrokeIt() {
        // Removed without a break event; stone at 70 is the column's new ground, hence 71.
        Death death = die(level, 4, 81, 2);
        set(Blocks.f_50016_, 4, 81, 2);
        set(STONE, 4, 70, 2);
        die(level, -4, 81, -2);
        // Posted before the block is cleared; no grave is expected on the floor below.
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, new BlockPos(-4, 81, -2)));
        set(Blocks.f_50016_, -4, 81, -2);
        endDomain();
        assertEquals(death.getId(), graveAt(4, 71, 2));
        assertNull(graveAt(-4, 65, -2));
    }

    @Test
    void graveOnOpenGroundStaysAndIsLeftAlone() {
        Death death = die(level, 4, 65, 2);
        set(STONE, 3, 65, 2);
        endDomain();
        set(Blocks.f_50016_, 4, 64, 2);
        server.tick();
        assertEquals(death.getId(), graveAt(4, 65, 2));
    }

    @Test
    void notesNothingOnClientWithKeepInventoryWithoutDomainOrPlace() {
        // Shares the server level's dimension key; the null check at (4, 65, 2) would catch a
        // grave recreated from this death.
        Level client = new Level(level.m_46472_(), true);
        new DomainExpansionEntityEntity(client, 0.5, 81, 0.5);
        die(client, 4, 81, 2);
        // y 330 is past the build limit of 320, so no grave is placed there.
        new DomainExpansionEntityEntity(level, 0.5, 330, 0.5);
        die(level, -4, 330, -2);
        // Only the next death has keepInventory on; its grave should stay in the air.
        level.m_46469_().enabled.add(GameRules.f_46133_);
        Death kept = die(level, 2, 81, 4);
        level.m_46469_().enabled.clear();
        endDomain();
        // Dies after the first domain is gone, with only the far y 330 domain left.
        Death far = die(level, -2, 81, -4);
        server.tick();
        assertNull(graveAt(4, 65, 2));
        assertEquals(kept.getId(), graveAt(2, 81, 4));
        assertEquals(far.getId(), graveAt(-2, 81, -4));
    }

    @Test
    void waitsForEveryDomainNearTheCentreAndForEndTicksAndDropsEntriesWhoseLevelIsGoneOrThatWaitedTooLong() {
        // The next tick runs while the server has no levels; this grave should never move.
        Death gone = die(level, 4, 81, 2);
        server.levels.clear();
        server.tick();
        server.levels.put(level.m_46472_(), level);
        // Counting tick calls after each death, old reaches 12001 and young 12000; only young
        // should move.
        Death old = die(level, -4, 81, -2);
        server.tick();
        Death young = die(level, 2, 81, 4);
        for (int tick = 2; tick < 12000; tick++) {
            server.tick();
        }
        domain.discard();
        // Forty blocks east of the centre, yet still expected to hold the graves.
        domain = new DomainExpansionEntityEntity(level, 40.5, 81, 0.5);
        server.tick();
        domain.discard();
        // START alone must not move the grave; the next full tick's END does.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        assertEquals(young.getId(), graveAt(2, 81, 4));
        server.tick();
        assertEquals(List.of(gone.getId(), old.getId(), young.getId()), Arrays.asList(graveAt(4, 81, 2), graveAt(-4, 81, -2), graveAt(2, 65, 4)));
    }

    @Test
    void newSpotIsNeverInOrOnDomainBlocksNorOnLeavesAndRingsGoOutward() {
        // Column blocks: a replaceable domain block at 65, a solid one at 70, a replaceable
        // untagged block at 72 and leaves at 75; the grave should go one step west and north
        // instead.
        ResourceLocation domainTag = new ResourceLocation("cursedfate", "domainblock");
        set(new Block(true, domainTag), 4, 65, 2);
        set(new Block(false, domainTag), 4, 70, 2);
        set(new Block(true), 4, 72, 2);
        set(new Block(false, BlockTags.f_13035_), 4, 75, 2);
        Death death = die(level, 4, 81, 2);
        // The floor ends at x 9, so this column has no ground near it; the grave should stay.
        Death beyondRings = die(level, 18, 81, 0);
        endDomain();
        assertEquals(List.of(death.getId(), beyondRings.getId()), Arrays.asList(graveAt(3, 65, 1), graveAt(18, 81, 0)));
    }
}
