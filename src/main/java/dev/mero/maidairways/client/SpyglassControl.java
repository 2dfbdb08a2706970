/*
 * Tracks a spyglass aim target on the client each tick, shows it as a HUD hint with status text
 * and as an outline box in the world, and sends the player's yaw, pitch and landing to the server
 * when the record key is pressed. The tick handler is the only writer of the shared target; the
 * overlay and level-render handlers only read what the latest tick computed. register must run
 * once at mod setup: the key mapping goes on the mod event bus it is given, and the three handlers
 * go on the game bus.
 */
package dev.mero.maidairways.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.mero.maidairways.Network;
import dev.mero.maidairways.SpyglassTarget;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

/** Client-side spyglass targeting; the chosen landing is sent to the server. */
public final class SpyglassControl {
    /**
     * Latest trace result, or null whenever a screen is open, there is no player, or the player is
     * not scoping; both render handlers draw nothing extra while it is null.
     */
    private static SpyglassTarget.Target target;
    private static final KeyMapping RECORD = new KeyMapping("key.maid_airways.record",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G, "key.categories.maid_airways");

    public static void register(IEventBus bus) {
        bus.addListener((RegisterKeyMappingsEvent event) -> event.register(RECORD));
        NeoForge.EVENT_BUS.addListener(SpyglassControl::tick);
        NeoForge.EVENT_BUS.addListener(SpyglassControl::overlay);
        NeoForge.EVENT_BUS.addListener(SpyglassControl::world);
    }

    /**
     * Re-traces every client tick from the current look angle, so the preview follows the view
     * with at most one tick of lag.
     */
    private static void tick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        target = mc.screen == null && mc.player != null && mc.player.isScoping()
                ? SpyglassTarget.trace(mc.player, mc.player.getLookAngle())
                : null;
        // Drains every queued press, so two presses in one tick send two packets with the same
        // angles and landing; presses made while not scoping are consumed and dropped.
        while (RECORD.consumeClick()) {
            if (mc.screen == null && mc.player != null && mc.player.isScoping()) {
                // The landing is sent as null when there is no target or the trace marked it
                // invalid, so the server still receives the view angles.
                Network.CHANNEL.sendToServer(new Network.Spyglass(mc.player.getYRot(), mc.player.getXRot(),
                        target == null || !target.valid() ? null : target.landing()));
            }
        }
    }

    private static void overlay(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen != null || mc.player == null || !mc.player.isScoping()) {
            return;
        }
        Component text = Component.translatable("gui.maid_airways.spyglass", RECORD.getTranslatedKeyMessage());
        // Centres the hint horizontally and places it 40 scaled pixels below the middle of the
        // screen.
        int x = (mc.getWindow().getGuiScaledWidth() - mc.font.width(text)) / 2;
        int y = mc.getWindow().getGuiScaledHeight() / 2 + 40;
        event.getGuiGraphics().drawString(mc.font, text, x, y, 0xffffffff, true);
        if (target != null) {
            Component status = target.valid()
                    ? Component.translatable("gui.maid_airways.spyglass_target",
                    target.landing().getX(), target.landing().getY(), target.landing().getZ())
                    : Component.translatable("message.maid_airways." + target.error());
            // Wraps to at most 340 pixels, or 20 less than the screen width when that is smaller:
            // a 300-wide screen gives 280. Each line goes 12 pixels below the previous one, green
            // when valid and orange otherwise.
            for (var line : mc.font.split(status, Math.min(340, mc.getWindow().getGuiScaledWidth() - 20))) {
                y += 12;
                event.getGuiGraphics().drawString(mc.font, line,
                        (mc.getWindow().getGuiScaledWidth() - mc.font.width(line)) / 2, y,
                        target.valid() ? 0xff88ff99 : 0xffffbb66, true);
            }
        }
    }

    private static void world(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS
                || target == null || target.hit() == null) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        PoseStack pose = event.getPoseStack();
        Vec3 camera = event.getCamera().getPosition();
        pose.pushPose();
        // Moves into camera-relative space so the box can be given in world coordinates.
        pose.translate(-camera.x, -camera.y, -camera.z);
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        // Grows the hit block's box by 0.005 so the outline sits just outside its faces; the
        // colour is green for a valid target and red otherwise.
        LevelRenderer.renderLineBox(pose, buffers.getBuffer(RenderType.lines()),
                new AABB(target.hit()).inflate(0.005), target.valid() ? 0.3F : 1F,
                target.valid() ? 1F : 0.3F, 0.2F, 1F);
        buffers.endBatch(RenderType.lines());
        pose.popPose();
    }
}
