/*
 * Holds what the scheduler needs to finish or cancel one pending warmup: the destination and
 * facing, the tick window, the start position and health used as cancellation baselines, and costs
 * fixed at request time.
 */
package org.ObvaTo.obvato.homes;

import java.util.UUID;

import net.minecraft.class_3218;

public class TeleportSession {
    public final UUID playerUuid;
    public final class_3218 destWorld;
    public final String homeName;
    public final double x, y, z;
    public final float yaw, pitch;
    public final long startTick;
    public final long endTick;
    public final double startX, startY, startZ;
    public final int hungerCost;
    public final int xpLevelCost;
    public final double startHealth;
    /**
     * The only mutable field, updated by the tick handler so countdown feedback is sent once per
     * second.
     */
    public int lastSecondSent;

    public TeleportSession(
            UUID playerUuid,
            class_3218 destWorld,
            String homeName,
            double x, double y, double z,
            float yaw, float pitch,
            long startTick,
            long endTick,
            double startX, double startY, double startZ,
            int hungerCost,
            int xpLevelCost,
            double startHealth
    ) {
        this.playerUuid = playerUuid;
        this.destWorld = destWorld;
        this.homeName = homeName;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        this.startTick = startTick;
        this.endTick = endTick;
        this.startX = startX;
        this.startY = startY;
        this.startZ = startZ;
        this.hungerCost = hungerCost;
        this.xpLevelCost = xpLevelCost;
        this.startHealth = startHealth;
        // -1 never equals a positive remaining-second count, so the first tick always sends
        // feedback.
        this.lastSecondSent = -1;
    }
}
