// Working replacement for Gravestone's Death: one player's death.
package de.maxhenkel.gravestone.corelib.death;

import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;

public class Death {
    private UUID id, playerUUID;
    private String playerName, dimension;
    /**
     * Item lists are strings here; the mod's Death holds item stacks.
     */
    private List<String> mainInventory, armorInventory, offHandInventory, additionalItems, equipment;
    private long timestamp;
    private int experience, model;
    private double posX, posY, posZ;

    public UUID getId() { return id; }
    public UUID getPlayerUUID() { return playerUUID; }
    public String getPlayerName() { return playerName; }
    public List<String> getMainInventory() { return mainInventory; }
    public List<String> getArmorInventory() { return armorInventory; }
    public List<String> getOffHandInventory() { return offHandInventory; }
    public List<String> getAdditionalItems() { return additionalItems; }
    public List<String> getEquipment() { return equipment; }
    public long getTimestamp() { return timestamp; }
    public int getExperience() { return experience; }
    public double getPosX() { return posX; }
    public double getPosY() { return posY; }
    public double getPosZ() { return posZ; }
    public String getDimension() { return dimension; }
    public int getModel() { return model; }
    public BlockPos getBlockPos() { return new BlockPos((int) Math.floor(posX), (int) Math.floor(posY), (int) Math.floor(posZ)); }

    public static class Builder {
        private final Death death = new Death();

        public Builder(UUID playerUUID, UUID id) {
            death.playerUUID = playerUUID;
            death.id = id;
        }

        public Builder playerName(String v) { death.playerName = v; return this; }
        public Builder mainInventory(List<String> v) { death.mainInventory = v; return this; }
        public Builder armorInventory(List<String> v) { death.armorInventory = v; return this; }
        public Builder offHandInventory(List<String> v) { death.offHandInventory = v; return this; }
        public Builder additionalItems(List<String> v) { death.additionalItems = v; return this; }
        public Builder equipment(List<String> v) { death.equipment = v; return this; }
        public Builder timestamp(long v) { death.timestamp = v; return this; }
        public Builder experience(int v) { death.experience = v; return this; }
        public Builder posX(double v) { death.posX = v; return this; }
        public Builder posY(double v) { death.posY = v; return this; }
        public Builder posZ(double v) { death.posZ = v; return this; }
        public Builder dimension(String v) { death.dimension = v; return this; }
        public Builder model(int v) { death.model = v; return this; }
        public Death build() { return death; }
    }
}
