// Stand-in for Minecraft's integrated server: one server level and the client in the same JVM,
// joined by a loopback connection. Each tick runs the server, keeps the client's copies of the
// server's entities in step (as entity tracking does; a client-controlled entity reports back),
// then runs the client.
package net.minecraft.client.server;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.ModLoader;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class IntegratedServer {
    private final ServerLevel level = new ServerLevel(Level.OVERWORLD);
    private final Minecraft mc = Minecraft.getInstance();

    private IntegratedServer() {
        mc.setScreen(null);
        mc.level = new ClientLevel(Level.OVERWORLD, level.terrain());
    }

    /** Loads the mods (once per JVM) and opens a fresh world. */
    public static IntegratedServer start() {
        ModLoader.load();
        return new IntegratedServer();
    }
    public ServerLevel level() { return level; }

    /** A player joins at the given feet position; the client gets its own copy of that player. */
    public ServerPlayer login(Vec3 at) {
        // No login events are posted here, unlike the game, where NeoForge posts
        // PlayerLoggedInEvent and the client's ClientPlayerNetworkEvent.LoggingIn.
        ServerPlayer player = new ServerPlayer(level);
        player.setPos(at);
        level.addFreshEntity(player);
        LocalPlayer local = new LocalPlayer(mc.level);
        local.setId(player.getId());
        local.setUUID(player.getUUID());
        local.setPos(at);
        mc.level.addFreshEntity(local);
        mc.player = local;
        mc.connection = new ClientPacketListener(player);
        player.connection.client = local;
        return player;
    }

    public void logout(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.discard();
        mc.setScreen(null);
        mc.player = null;
        mc.connection = null;
        track();
    }

    /**
     * Only ServerStoppingEvent is posted here; the game goes on to post ServerStoppedEvent once
     * the server has shut down.
     */
    public void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent());
        mc.setScreen(null);
        mc.player = null;
        mc.connection = null;
    }

    /**
     * This stub posts only ServerTickEvent.Post, while the game also posts ServerTickEvent.Pre
     * before the server's tick work.
     */
    public void tick() {
        level.advanceTime();
        level.tickEntities();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
        track();
        mc.tick();
        track();
    }

    private void track() {
        for (Entity e : level.getAllEntities()) {
            Entity c = mc.level.getEntity(e.getId());
            if (c == null && (c = copyOf(e)) == null) continue;
            e.getEntityData().copyTo(c.getEntityData());
            if (c.isControlledByLocalInstance()) copyMotion(c, e); else copyMotion(e, c);
            c.setCustomName(e.getCustomName());
            if (e instanceof Player p && c instanceof Player q) {
                for (int i = 0; i < p.getInventory().items.size(); i++) q.getInventory().items.set(i, p.getInventory().items.get(i).copy());
                q.getInventory().offhand.set(0, p.getInventory().offhand.get(0).copy());
                q.getInventory().selected = p.getInventory().selected;
            } else if (e instanceof LivingEntity l && c instanceof LivingEntity m) {
                for (InteractionHand hand : InteractionHand.values()) m.setItemInHand(hand, l.getItemInHand(hand).copy());
            }
        }
        for (Entity c : mc.level.getAllEntities()) {
            Entity e = level.getEntity(c.getId());
            if (e == null) {
                c.discard();
                continue;
            }
            Entity vehicle = e.getVehicle() == null ? null : mc.level.getEntity(e.getVehicle().getId());
            if (c.getVehicle() != vehicle) {
                if (vehicle == null) c.stopRiding(); else c.startRiding(vehicle, true);
            }
            // The client seats a passenger on its own copy of the vehicle.
            if (vehicle != null) vehicle.positionRider(c);
        }
    }

    private Entity copyOf(Entity e) {
        try {
            // Copies come from a constructor taking one Level, so an entity class without one
            // never reaches the client, unlike the game, which builds them from the entity's type.
            Entity c = e instanceof Player ? new RemotePlayer(mc.level) : e.getClass().getConstructor(Level.class).newInstance(mc.level);
            c.setId(e.getId());
            c.setUUID(e.getUUID());
            mc.level.addFreshEntity(c);
            return c;
        } catch (ReflectiveOperationException ex) {
            return null;
        }
    }

    private static void copyMotion(Entity from, Entity to) {
        to.setPos(from.position());
        to.setYRot(from.getYRot());
        to.setXRot(from.getXRot());
        to.setDeltaMovement(from.getDeltaMovement());
        to.setOnGround(from.onGround());
        if (from instanceof LivingEntity a && to instanceof LivingEntity b) {
            b.yBodyRot = a.yBodyRot;
            b.yHeadRot = a.yHeadRot;
            if (a.isUsingItem() != b.isUsingItem() && a instanceof Player) {
                if (a.isUsingItem()) b.startUsingItem(a.getUsedItemHand()); else b.stopUsingItem();
            }
        }
    }
}
