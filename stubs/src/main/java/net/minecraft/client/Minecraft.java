// Stand-in for Minecraft's Minecraft (the client): level, player, screens, keys, the client tick
// with its use-key handling, and a frame drawn into an image (entities, level stage, hands, GUI).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.image.BufferedImage;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public ClientPacketListener connection;
    public final Options options = new Options();
    public final Font font = new Font();
    private final Window window = new Window();
    private final DeltaTracker timer = new DeltaTracker();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    public int mouseX, mouseY;

    public static Minecraft getInstance() { return INSTANCE; }
    public Window getWindow() { return window; }
    public DeltaTracker getTimer() { return timer; }
    public ClientPacketListener getConnection() { return connection; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public RenderBuffers renderBuffers() { return renderBuffers; }

    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public void tick() {
        if (player != null && screen == null) handleKeybinds();
        if (level != null) level.tickEntities();
        // Only the Post event is posted here; the real client also posts ClientTickEvent.Pre each
        // tick.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private void handleKeybinds() {
        if (player.isUsingItem() && !options.keyUse.isDown()) {
            player.stopUsingItem();
            connection.serverPlayer().stopUsingItem();
        }
        while (options.keyUse.consumeClick()) startUseItem();
    }

    /** Each hand in turn: the event first, then the entity under the crosshair, then the held item. */
    private void startUseItem() {
        for (InteractionHand hand : InteractionHand.values()) {
            if (NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(options.keyUse, hand)).isCanceled()) return;
            Entity target = pick();
            if (target != null) {
                player.interactOn(target, hand);
                // Acts on the server player directly, in the same process, where the real client
                // sends the interaction as packets.
                var server = connection.serverPlayer();
                if (server.interactOn(server.level().getEntity(target.getId()), hand) != InteractionResult.PASS) return;
            }
            if (!player.getItemInHand(hand).isEmpty()) {
                player.getItemInHand(hand).use(level, player, hand);
                if (connection.serverPlayer().gameMode.useItem(hand) != InteractionResult.PASS) return;
            }
        }
    }

    /** The nearest entity the look ray meets within reach, leaving out those that share the player's vehicle. */
    private Entity pick() {
        // Blocks are not traced, so an entity behind a wall can still be picked, unlike the real
        // crosshair target.
        Vec3 eye = player.getEyePosition(), end = eye.add(player.getLookAngle().scale(player.entityInteractionRange()));
        Entity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Entity e : level.getAllEntities()) {
            if (e == player || e.getRootVehicle() == player.getRootVehicle()) continue;
            var hit = e.getBoundingBox().contains(eye) ? java.util.Optional.of(eye) : e.getBoundingBox().clip(eye, end);
            if (hit.isPresent() && hit.get().distanceToSqr(eye) < bestDistance) {
                best = e;
                bestDistance = hit.get().distanceToSqr(eye);
            }
        }
        return best;
    }

    /** Draws one frame: every entity, the translucent level stage, the first-person hands, then the GUI and screen. */
    public BufferedImage render(float partialTick) {
        timer.partialTick = partialTick;
        renderBuffers.bufferSource().clear();
        PoseStack pose = new PoseStack();
        // One full-bright light value is used for everything, where the real renderer uses the
        // light at each entity's position.
        int light = 0xF000F0;
        for (Entity e : level.getAllEntities())
            entityRenderDispatcher.render(e, partialTick, pose, renderBuffers.bufferSource(), light);
        // Only this one level stage is posted, whereas the real renderer posts many stages each
        // frame.
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, pose, new Camera(player.getEyePosition())));
        for (InteractionHand hand : InteractionHand.values()) {
            if (!NeoForge.EVENT_BUS.post(new RenderHandEvent(hand, pose, renderBuffers.bufferSource(), light, partialTick, player.getXRot())).isCanceled())
                entityRenderDispatcher.getPlayerRenderer().renderHand(hand, pose, renderBuffers.bufferSource(), light, player);
        }
        BufferedImage image = new BufferedImage(window.getGuiScaledWidth(), window.getGuiScaledHeight(), BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        if (screen != null) {
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(screen));
            screen.render(graphics, mouseX, mouseY, partialTick);
        }
        return image;
    }
}
