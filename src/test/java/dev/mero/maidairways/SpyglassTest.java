/*
 * Exercises spyglass targeting on the client: scoping with a spyglass held, aiming at floor
 * blocks, recording with the mod's key, the overlay text and outline colour, and the order of
 * SpyglassTarget.trace's checks. Each test builds its world through spyglass(), which also plants
 * water at (0, 63, 8) as a hazard. The tests aim with aim() and advance ticks so that key presses
 * are handled. release() lifts the use key after every test so it is not left held for the next.
 */
package dev.mero.maidairways;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SpyglassTest {
    final Minecraft mc = Minecraft.getInstance();

    /** A spyglass in hand and water in the floor at (0, 63, 8). */
    Game spyglass() {
        var g = new Game();
        g.player.getInventory().items.set(1, new ItemStack(Items.SPYGLASS));
        g.player.getInventory().selected = 1;
        g.level.setBlockAndUpdate(new BlockPos(0, 63, 8), Blocks.WATER.defaultBlockState());
        return g;
    }

    /** Holds the use key (scoping on both sides) looking along +Z at the top of floor block (0, 63, z) for a tick. */
    void aim(Game g, int z) {
        KeyMapping.set(mc.options.keyUse.getKey(), true);
        // set keeps the use key held while click counts one press, so scoping starts and then
        // lasts.
        KeyMapping.click(mc.options.keyUse.getKey());
        mc.player.setXRot((float) Math.toDegrees(Math.atan2(1.62, z)));
        g.tick(1);
    }

    @AfterEach
    void release() {
        KeyMapping.set(mc.options.keyUse.getKey(), false);
    }

    void record(Game g) {
        // The record key is looked up by its name among all key mappings and pressed once, and the
        // tick lets the mod read the press.
        KeyMapping.click(mc.options.keyMappings.stream().filter(k -> k.getName().equals("key.maid_airways.record")).findFirst().get().getKey());
        g.tick(1);
    }

    @Test
    void recordKeyWhileScopingSavesSpotAboveHitBlock() {
        try (var g = spyglass()) {
            var journal = g.journal();
            record(g);
            aim(g, 5);
            assertTrue(g.player.isScoping() && g.player.messages.isEmpty(), "a press made before scoping is dropped");
            record(g);
            // The waypoint is the block above the hit floor block (0, 63, 5).
            assertEquals(new BlockPos(0, 64, 5), Waypoints.read(journal).get(0).pos());
            assertTrue(g.level.particles.get(0).startsWith("minecraft:end_rod"));
            g.tick(20);
            aim(g, 8);
            record(g);
            // The spot at z = 8 sits over the planted water, so the third press only reports the
            // hazard and adds no chat line.
            assertEquals(List.of("actionbar: Waypoint recorded.", "chat: Spyglass waypoint saved at 0, 64, 5.",
                    "actionbar: That spot is hazardous."), g.player.messages);
        }
    }

    /** The overlay's strings and the outline's red and green, from one frame. */
    String frame() {
        var gui = new GuiGraphics(new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB));
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui));
        mc.render(1F);
        float[] vertex = mc.renderBuffers().bufferSource().buffers.get(RenderType.lines()).vertices.get(0);
        return gui.drawn + " " + vertex[3] + "/" + vertex[4];
    }

    @Test
    void overlayAndOutlineShowWhetherTheTargetIsValid() {
        try (var g = spyglass()) {
            aim(g, 5);
            // A valid target is outlined with green at 1.0 and red at 0.3, and the hazardous one
            // swaps them.
            assertEquals("[Press G to record this spot, Landing at 0, 64, 5] 0.3/1.0", frame());
            aim(g, 8);
            assertEquals("[Press G to record this spot, That spot is hazardous.] 1.0/0.3", frame());
        }
    }

    @Test
    void traceReportsTheFirstFailingCheck() {
        try (var g = new Game()) {
            var east = new Vec3(1, 0, 0);
            g.level.setLoadedChunks(0);
            // Each later setup clears the previous failure so that trace reaches the next check,
            // giving the order unloaded, miss, hazard, top, space.
            assertEquals("spyglass_unloaded", SpyglassTarget.trace(g.player, east).error());
            g.level.setLoadedChunks(64);
            assertEquals("spyglass_miss", SpyglassTarget.trace(g.player, east).error());
            g.level.setBlockAndUpdate(new BlockPos(5, 66, 0), Blocks.STONE.defaultBlockState());
            g.level.setBlockAndUpdate(new BlockPos(5, 65, 0), Blocks.WATER.defaultBlockState());
            // With water at (5, 65, 0) the hazard check fails first; once it is replaced by stone
            // under the stone at y 66, only the top check fails.
            assertEquals("spyglass_hazard", SpyglassTarget.trace(g.player, east).error());
            g.level.setBlockAndUpdate(new BlockPos(5, 65, 0), Blocks.STONE.defaultBlockState());
            assertEquals("spyglass_top", SpyglassTarget.trace(g.player, east).error());
            g.level.setBlockAndUpdate(new BlockPos(1, 65, 5), Blocks.STONE.defaultBlockState());
            // Aiming down onto floor (0, 63, 5), as aim(g, 5) does, the stone one block east of
            // and above the landing cell (0, 64, 5) fails the room check.
            assertEquals("spyglass_space", SpyglassTarget.trace(g.player, new Vec3(0, -1.62, 5)).error());
        }
    }
}
