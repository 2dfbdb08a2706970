/*
 * Tests hugging the maid during an autopilot flight. Each instance owns one Game, which every test
 * closes through try (g). fly builds a 3 by 3 stone ledge at y 69 around x 40, starts a flight to
 * (40, 70, 0) with a broom in slot 1, and waits until the broom passes x 4, so every test begins
 * in mid-flight. Hugs are toggled either by pressing the client's use key through press or by
 * calling interactOn on the server, then read back through the FlightBroom methods.
 */
package dev.mero.maidairways;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.client.renderer.entity.EntityBroomRenderer;
import com.github.tartaricacid.touhoulittlemaid.entity.item.EntityBroom;
import com.github.tartaricacid.touhoulittlemaid.init.InitItems;

import java.util.Set;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Hugging the maid on an autopilot broom flying east (heading -90) and climbing to a ledge. */
class HugTest {
    final Minecraft mc = Minecraft.getInstance();
    final Game g = new Game();
    /**
     * Set by fly; it stays null until fly runs.
     */
    EntityBroom b;

    void fly() {
        for (int x = 39; x < 42; x++)
            for (int z = -1; z < 2; z++) g.level.setBlockAndUpdate(new BlockPos(x, 69, z), Blocks.STONE.defaultBlockState());
        g.player.getInventory().items.set(1, new ItemStack(InitItems.BROOM.get()));
        Flights.start(g.player, g.maid.getId(), new Waypoints.Point(UUID.randomUUID(), "ledge", "minecraft:overworld", new BlockPos(40, 70, 0)), 100);
        b = (EntityBroom) g.player.getVehicle();
        g.tickUntil(() -> b.getX() > 4, 100);
    }

    void press() {
        var key = mc.options.keyUse.getKey();
        KeyMapping.click(key);
        // click registers one press and set keeps the key down, so later presses happen while it
        // is held; tests release it with set(key, false).
        KeyMapping.set(key, true);
        g.tick(1);
    }

    /**
     * The cast works because the mod makes EntityBroom a FlightBroom, which ModLoadTest checks.
     */
    static boolean hugging(Entity broom) { return ((FlightBroom) broom).airways$isHugging(); }

    /**
     * The newest shown message, the last one in the list.
     */
    String shown() { return g.player.messages.get(g.player.messages.size() - 1); }

    @Test
    void useKeyOnTheMaidTogglesOncePerPress() {
        try (g) {
            fly();
            mc.player.setYRot(90);
            press(); // looking back, away from the maid
            assertFalse(hugging(b));
            mc.player.setYRot(-90);
            // Facing the heading puts the maid, seated ahead of the player, under the crosshair,
            // so this press toggles the hug on.
            press();
            assertTrue(hugging(b));
            assertEquals("actionbar: You hug your maid.", shown());
            // The first hug gives the maid exactly one chat bubble.
            assertEquals(1, g.maid.getChatBubbleManager().getChatBubbleDataCollection().size());
            for (int i = 0; i < 12; i++) press(); // held down: the key repeats
            assertTrue(hugging(b));
            KeyMapping.set(mc.options.keyUse.getKey(), false);
            g.tick(1);
            // Only a fresh press after the key is released toggles the hug again.
            press();
            assertFalse(hugging(b));
            assertEquals("actionbar: You let go of your maid.", shown());
            KeyMapping.set(mc.options.keyUse.getKey(), false);
        }
    }

    @Test
    void interactionDebouncesSpeaksOncePer120TicksAndNeedsAnEmptyHand() {
        try (g) {
            fly();
            assertEquals(InteractionResult.SUCCESS, g.player.interactOn(g.maid, MAIN_HAND));
            g.tick(5);
            // Five ticks after the first interaction is inside the 10-tick debounce, so the hug
            // stays on.
            g.player.interactOn(g.maid, MAIN_HAND); // within 10 ticks: ignored
            assertTrue(hugging(b));
            for (int i = 0; i < 2; i++) {
                g.tick(10);
                // These two interactions fall 15 and 25 ticks after the first, so each one
                // toggles; off then on leaves the hug on.
                g.player.interactOn(g.maid, MAIN_HAND);
            }
            assertTrue(hugging(b));
            // All of this happens within 120 ticks, so the only bubble is the one with key 1.
            assertEquals(Set.of(1L), g.maid.getChatBubbleManager().getChatBubbleDataCollection().keySet());
            g.player.getInventory().items.set(0, new ItemStack(Items.SPYGLASS));
            g.tick(10);
            // With a spyglass in the main hand the interaction passes and the hug is unchanged.
            assertEquals(InteractionResult.PASS, g.player.interactOn(g.maid, MAIN_HAND));
            assertTrue(hugging(b));
        }
    }

    @Test
    void hugEasesInLeansTheBodyTowardTheHeadingAndDrawsBothArms() {
        try (g) {
            fly();
            var c = (FlightBroom) mc.level.getEntity(b.getId());
            g.player.interactOn(g.maid, MAIN_HAND);
            g.tickUntil(() -> c.airways$hugProgress(1) > 0, 3);
            // After the first tick of easing, progress at partial tick 1 is .15.
            assertEquals(.15F, c.airways$hugProgress(1), 1e-6);
            g.tick(1);
            // At partial tick .5 the value is .225, which is halfway from .15 to .3.
            assertEquals(.225F, c.airways$hugProgress(.5F), 1e-6);
            g.tickUntil(() -> c.airways$hugProgress(0) == 1, 7);
            mc.player.setYRot(-90);
            mc.player.yRotO = -90;
            // The head faces east while the body yaw points south, so the lean has to follow the
            // heading, not the body.
            mc.player.yBodyRot = mc.player.yBodyRotO = 0; // body faces south
            mc.render(1);
            mc.render(1); // the lean is not added twice
            var model = ((PlayerRenderer) mc.getEntityRenderDispatcher().getRenderer(mc.player)).getModel();
            assertEquals(.22F, model.body.xRot, 1e-6);
            // The body tips .22 radians forward about a pivot 12 units up, so its y drops by 12 *
            // (1 - cos .22), about .29.
            assertEquals(12 * (1 - Math.cos(.22)), model.body.y, 1e-5);
            var drawn = mc.renderBuffers().bufferSource().buffers;
            var skin = mc.player.getSkin().texture();
            var solid = drawn.get(RenderType.entitySolid(skin)).vertices;
            // The body (pivot, tip) is drawn along the east-west heading.
            assertEquals(solid.get(4)[2], solid.get(5)[2], 1e-5);
            // The model's 8 parts, then both hug arms at either side; no vanilla hand after them.
            assertEquals(20, solid.size());
            // The first hug arm's vertex sits at y -.28, and the one that follows is its mirror in
            // x.
            assertEquals(-.28F, solid.get(16)[1], 1e-5);
            assertEquals(-solid.get(16)[0], solid.get(18)[0], 1e-5);
            // The skin's translucent pass holds four entries.
            assertEquals(4, drawn.get(RenderType.entityTranslucent(skin)).vertices.size());
        }
    }

    @Test
    void serverFliesTheBroomWithRidersSeatedAlongTheHeading() {
        try (g) {
            fly();
            var c = mc.level.getEntity(b.getId());
            mc.player.setYRot(90);
            var at = b.position();
            g.tick(1);
            // Only the flight's 0.75 a tick: no momentum of the broom's own travel, no client control.
            assertEquals(.75, b.position().distanceTo(at), 1e-6);
            // The client broom keeps the flight's yaw of -90, even though the player looks the
            // other way.
            assertEquals(-90, c.getYRot());
            // The maid sits .35 ahead of the broom and .1 up; the player sits .7 behind her and
            // .45 lower, which is .35 behind and .35 below the broom.
            var seat = c.position().add(.35, .1, 0);
            assertEquals(0, mc.level.getEntity(g.maid.getId()).position().distanceTo(seat), 1e-6);
            assertEquals(0, mc.player.position().distanceTo(seat.add(-.7, -.45, 0)), 1e-6);
            mc.render(1);
            var all = ((EntityBroomRenderer) mc.getEntityRenderDispatcher().getRenderer(b)).getModel().getAll();
            assertEquals(0, all.xRot);
            // The broom renderer's model is not tilted or turned during autopilot flight.
            assertEquals(0, all.yRot);
        }
    }
}
