/*
 * Holds back gravestone graves made near a domain entity, then settles them once no domain entity
 * remains near where the death happened. When a gravestone death event passes its level and
 * game-rule checks and a domain entity is in range, it stores a PendingGrave in pendingGraves,
 * keyed by death id. At the end of each server tick, every entry ages by one tick. An entry is
 * dropped when it runs out of time, keeps waiting while a domain is still near the stored centre,
 * and otherwise goes to relocateGrave. Breaking a grave drops its entry, so the grave is not
 * placed again.
 */
package com.evtenor.gravestonedomainfix;

import cursedfate.entity.DomainExpansionEntityEntity;

import de.maxhenkel.gravestone.GraveUtils;
import de.maxhenkel.gravestone.Main;
import de.maxhenkel.gravestone.blocks.GraveStoneBlock;
import de.maxhenkel.gravestone.corelib.death.Death;
import de.maxhenkel.gravestone.corelib.death.PlayerDeathEvent;
import de.maxhenkel.gravestone.tileentity.GraveStoneTileEntity;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod(GravestoneDomainFixMod.MODID)
public class GravestoneDomainFixMod {
    public static final String MODID = "gravestone_domain_fix";

    /**
     * Half-width of the cube searched for domain entities, used both when a death is queued and on
     * each tick; 56 gives a box 112 blocks wide.
     */
    private static final double DOMAIN_SEARCH_RADIUS = 56.0;
    /**
     * Radius of the sphere searched for a placed grave around the position GraveUtils first chose.
     */
    private static final int GRAVE_SEARCH_RADIUS = 16;
    /**
     * Lifetime of a pending entry in ticks, 20 * 60 * 10 = 12000; since the age is raised before
     * it is compared, the entry is removed on its 12001st tick.
     */
    private static final int MAX_PENDING_TICKS = 20 * 60 * 10;
    private static final ResourceLocation DOMAIN_BLOCK_TAG = new ResourceLocation("cursedfate", "domainblock");

    /**
     * Keyed by death id, so a second event with the same id replaces the earlier entry, and a
     * break event can remove an entry by that id alone.
     */
    private final Map<UUID, PendingGrave> pendingGraves = new HashMap<>();

    public GravestoneDomainFixMod() {
        MinecraftForge.EVENT_BUS.register(this);
    }

    /**
     * At the highest priority, this listener records the entry before listeners at lower priority
     * see the event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onGravestoneDeath(PlayerDeathEvent event) {
        Level level = event.getPlayer().m_9236_();
        if (level.m_5776_() || level.m_46469_().m_46207_(GameRules.f_46133_)) {
            return;
        }

        Death death = event.getDeath();
        // Searches around the death coordinates; with no domain entity in range, the death is left
        // to the normal gravestone behaviour.
        DomainExpansionEntityEntity domain = nearestDomain(level, death.getPosX(), death.getPosY(), death.getPosZ(), DOMAIN_SEARCH_RADIUS);
        if (domain == null) {
            return;
        }

        BlockPos initialGravePos = GraveUtils.getGraveStoneLocation(level, death.getBlockPos());
        if (initialGravePos == null) {
            return;
        }

        // Stores only the horizontal death coordinates, because the height is found again by a
        // column scan when the grave is placed.
        pendingGraves.put(death.getId(), new PendingGrave(
                death,
                level.m_46472_(),
                initialGravePos.m_7949_(),
                new Vec3(domain.m_20185_(), domain.m_20186_(), domain.m_20189_()),
                death.getPosX(),
                death.getPosZ(),
                event.getPlayer().m_6350_().m_122424_()
        ));
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        // A grave that a player breaks is looted, so it is not placed again.
        if (event.getLevel().m_7702_(event.getPos()) instanceof GraveStoneTileEntity grave) {
            // Matches by death id, so this works even after the grave has been moved away from
            // initialGravePos.
            pendingGraves.remove(grave.getDeath().getId());
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Work happens only in the END phase, and only while entries exist.
        if (event.phase != TickEvent.Phase.END || pendingGraves.isEmpty() || event.getServer() == null) {
            return;
        }

        Iterator<PendingGrave> iterator = pendingGraves.values().iterator();
        while (iterator.hasNext()) {
            PendingGrave pending = iterator.next();
            ServerLevel level = event.getServer().m_129880_(pending.levelKey);
            // A level that can no longer be looked up also drops the entry, since it could never
            // be placed.
            if (level == null || ++pending.ageTicks > MAX_PENDING_TICKS) {
                iterator.remove();
                continue;
            }

            // Checks against the centre stored at death time, not the domain entity's current
            // position; any domain entity near that point keeps the entry waiting.
            if (nearestDomain(level, pending.domainCenter.f_82479_, pending.domainCenter.f_82480_, pending.domainCenter.f_82481_, DOMAIN_SEARCH_RADIUS) != null) {
                continue;
            }

            // An entry that returns false stays queued and is tried again on the next tick, until
            // it expires.
            if (relocateGrave(level, pending)) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns true when the entry is finished: a grave was placed or moved, or the grave found
     * needs no move. Returns false when no target was found, so a retry should follow.
     */
    private static boolean relocateGrave(Level level, PendingGrave pending) {
        BlockPos oldPos = findPlacedGrave(level, pending);
        if (oldPos == null) {
            // With no matching grave in the search sphere, a fresh grave block is placed from the
            // stored Death.
            BlockPos target = findGroundedTarget(level, pending.deathX, pending.deathZ, null);
            if (target == null) {
                return false;
            }
            placeGraveBlock(level, target, pending);
            return true;
        }

        if (!shouldRelocateGrave(level, oldPos)) {
            return true;
        }

        BlockPos target = findGroundedTarget(level, pending.deathX, pending.deathZ, oldPos);
        if (target == null || target.equals(oldPos)) {
            return false;
        }

        // The old grave is removed only after a target exists, so a failed search leaves it where
        // it was.
        removeGraveBlock(level, oldPos);
        placeGraveBlock(level, target, pending);
        return true;
    }

    /**
     * Tries the recorded spot first, then scans the sphere in y, x, z order and returns the first
     * block entity whose death id matches.
     */
    private static BlockPos findPlacedGrave(Level level, PendingGrave pending) {
        if (matchesDeath(level, pending.initialGravePos, pending.death.getId())) {
            return pending.initialGravePos;
        }

        BlockPos center = pending.initialGravePos;
        int radiusSquared = GRAVE_SEARCH_RADIUS * GRAVE_SEARCH_RADIUS;
        for (int y = -GRAVE_SEARCH_RADIUS; y <= GRAVE_SEARCH_RADIUS; y++) {
            for (int x = -GRAVE_SEARCH_RADIUS; x <= GRAVE_SEARCH_RADIUS; x++) {
                for (int z = -GRAVE_SEARCH_RADIUS; z <= GRAVE_SEARCH_RADIUS; z++) {
                    // Keeps only offsets inside the sphere: (16,0,0) gives 256 and is kept, while
                    // (12,12,0) gives 288 and is skipped.
                    if ((x * x) + (y * y) + (z * z) > radiusSquared) {
                        continue;
                    }
                    BlockPos pos = center.m_7918_(x, y, z);
                    if (matchesDeath(level, pos, pending.death.getId())) {
                        return pos;
                    }
                }
            }
        }
        return null;
    }

    private static boolean matchesDeath(Level level, BlockPos pos, UUID deathId) {
        BlockEntity blockEntity = level.m_7702_(pos);
        return blockEntity instanceof GraveStoneTileEntity grave && grave.getDeath().getId().equals(deathId);
    }

    private static boolean shouldRelocateGrave(Level level, BlockPos pos) {
        return isFloatingGrave(level, pos) || isBuriedGrave(level, pos);
    }

    /**
     * Looks at the same neighbour that groundedLocation calls the support, with the state check
     * that isBlockingGraveAccess and canSupportGrave negate.
     */
    private static boolean isFloatingGrave(Level level, BlockPos pos) {
        return level.m_8055_(pos.m_7495_()).m_60795_();
    }

    /**
     * A grave counts as buried when the first neighbour checked blocks access, or when all four
     * remaining neighbours do.
     */
    private static boolean isBuriedGrave(Level level, BlockPos pos) {
        if (isBlockingGraveAccess(level, pos.m_7494_())) {
            return true;
        }
        return isBlockingGraveAccess(level, pos.m_122012_())
                && isBlockingGraveAccess(level, pos.m_122019_())
                && isBlockingGraveAccess(level, pos.m_122029_())
                && isBlockingGraveAccess(level, pos.m_122024_());
    }

    /**
     * A neighbour blocks access only if it fails the empty-state check and GraveUtils does not
     * treat it as replaceable.
     */
    private static boolean isBlockingGraveAccess(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return !state.m_60795_() && !GraveUtils.isReplaceable(level, pos);
    }

    private static void removeGraveBlock(Level level, BlockPos pos) {
        level.m_46747_(pos);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /**
     * Sets the grave with the stored facing, fills a replaceable support block, and then rewrites
     * the block entity's Death to the new position.
     */
    private static void placeGraveBlock(Level level, BlockPos pos, PendingGrave pending) {
        BlockState state = Main.GRAVESTONE.get().m_49966_()
                .m_61124_(GraveStoneBlock.FACING, pending.facing);
        level.m_7731_(pos, state, 3);

        if (GraveUtils.isReplaceable(level, pos.m_7495_())) {
            level.m_7731_(pos.m_7495_(), Blocks.f_50493_.m_49966_(), 3);
        }

        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof GraveStoneTileEntity grave) {
            grave.setDeath(relocatedDeath(pending.death, pos));
            grave.m_6596_();
        }
    }

    /**
     * Copies every field but keeps the player UUID and the death id, so matchesDeath and
     * onBlockBreak still recognise the grave. Position is centred: a grave at (10, 64, -3) gets
     * (10.5, 64, -2.5).
     */
    private static Death relocatedDeath(Death original, BlockPos gravePos) {
        return new Death.Builder(original.getPlayerUUID(), original.getId())
                .playerName(original.getPlayerName())
                .mainInventory(original.getMainInventory())
                .armorInventory(original.getArmorInventory())
                .offHandInventory(original.getOffHandInventory())
                .additionalItems(original.getAdditionalItems())
                .equipment(original.getEquipment())
                .timestamp(original.getTimestamp())
                .experience(original.getExperience())
                .posX(gravePos.m_123341_() + 0.5D)
                .posY(gravePos.m_123342_())
                .posZ(gravePos.m_123343_() + 0.5D)
                .dimension(original.getDimension())
                .model(original.getModel())
                .build();
    }

    private static BlockPos findGroundedTarget(Level level, double x, double z, BlockPos ignoredGrave) {
        // Floor rounds toward lower values for negatives too: -3.2 becomes block -4, not -3.
        int blockX = (int) Math.floor(x);
        int blockZ = (int) Math.floor(z);
        BlockPos direct = groundedLocation(level, blockX, blockZ, ignoredGrave);
        if (direct != null) {
            return direct;
        }

        // Search outward in square rings, checking only the border columns of each ring
        for (int radius = 1; radius <= 8; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Only border columns are checked; ring r has 8r of them, so rings 1 to 8 plus
                    // the centre cover a 17 x 17 area of 289 columns.
                    if (Math.abs(dx) != radius && Math.abs(dz) != radius) {
                        continue;
                    }
                    BlockPos location = groundedLocation(level, blockX + dx, blockZ + dz, ignoredGrave);
                    if (location != null) {
                        return location;
                    }
                }
            }
        }
        return null;
    }

    private static BlockPos groundedLocation(Level level, int blockX, int blockZ, BlockPos ignoredGrave) {
        // Scans from the top of the level downward, so the first spot that passes is the highest
        // usable one in the column.
        for (int y = level.m_151558_() - 1; y > level.m_141937_(); y--) {
            BlockPos location = new BlockPos(blockX, y, blockZ);
            BlockPos support = location.m_7495_();
            // Skips the old grave's own block and the block above it, so a grave being moved is
            // not used as its own spot or floor.
            if (location.equals(ignoredGrave) || support.equals(ignoredGrave)) {
                continue;
            }
            // A spot is refused if either it or its support carries the domain block tag.
            if (isDomainBlock(level, location) || isDomainBlock(level, support)) {
                continue;
            }
            if (!GraveUtils.isReplaceable(level, location) || !canSupportGrave(level, support)) {
                continue;
            }
            return location.m_7949_();
        }
        return null;
    }

    /**
     * A support must fail the empty-state check, be outside the one excluded block tag, and not be
     * replaceable.
     */
    private static boolean canSupportGrave(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return !state.m_60795_()
                && !state.m_204336_(BlockTags.f_13035_)
                && !GraveUtils.isReplaceable(level, pos);
    }

    private static boolean isDomainBlock(Level level, BlockPos pos) {
        return level.m_8055_(pos).m_204336_(BlockTags.create(DOMAIN_BLOCK_TAG));
    }

    /**
     * Returns the entity closest to the centre, or null when the box holds none.
     */
    private static DomainExpansionEntityEntity nearestDomain(Level level, double x, double y, double z, double radius) {
        Vec3 center = new Vec3(x, y, z);
        return level.m_45976_(
                        DomainExpansionEntityEntity.class,
                        AABB.m_165882_(center, radius * 2.0D, radius * 2.0D, radius * 2.0D)
                ).stream()
                .min(Comparator.comparingDouble(domain -> domain.m_20238_(center)))
                .orElse(null);
    }

    /**
     * Mutable only through ageTicks; every other field is fixed when the death is queued.
     */
    private static class PendingGrave {
        private final Death death;
        private final ResourceKey<Level> levelKey;
        private final BlockPos initialGravePos;
        private final Vec3 domainCenter;
        private final double deathX;
        private final double deathZ;
        private final Direction facing;
        private int ageTicks;

        private PendingGrave(Death death, ResourceKey<Level> levelKey, BlockPos initialGravePos, Vec3 domainCenter, double deathX, double deathZ, Direction facing) {
            this.death = death;
            this.levelKey = levelKey;
            this.initialGravePos = initialGravePos;
            this.domainCenter = domainCenter;
            this.deathX = deathX;
            this.deathZ = deathZ;
            // A null facing falls back to north, so placeGraveBlock always has a direction to set.
            this.facing = facing == null ? Direction.NORTH : facing;
        }
    }
}
