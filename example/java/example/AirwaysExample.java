package example;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.init.InitItems;

import dev.mero.maidairways.Flights;
import dev.mero.maidairways.MaidAirways;
import dev.mero.maidairways.client.JournalScreen;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * Plays the game's part in one trip: record a waypoint with the journal, walk away, open the
 * journal on the maid, pick the waypoint, depart, and let the server fly the broom to the landing.
 */
public final class AirwaysExample {
    public static void main(String[] args) throws Exception {
        var server = IntegratedServer.start();
        var level = server.level();
        var mc = Minecraft.getInstance();
        for (int x = -16; x <= 48; x++)
            for (int z = -16; z <= 16; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
        var player = server.login(new Vec3(.5, 64, .5));
        var maid = new EntityMaid(level);
        maid.setOwnerUUID(player.getUUID());
        maid.setPos(new Vec3(2.5, 64, .5));
        level.addFreshEntity(maid);
        player.getInventory().items.set(0, new ItemStack(MaidAirways.JOURNAL.get()));
        player.getInventory().items.set(1, new ItemStack(InitItems.BROOM.get()));
        server.tick();

        // Sneak-use the journal where the player stands.
        player.setShiftKeyDown(true);
        player.gameMode.useItem(InteractionHand.MAIN_HAND);
        player.setShiftKeyDown(false);

        // Walk about 30 blocks east; the maid follows.
        player.connection.teleport(30.5, 64, .5, -90, 0);
        maid.setPos(new Vec3(32.5, 64, .5));
        server.tick();

        // Look at the maid and press the use key with the journal in hand.
        Vec3 eye = mc.player.getEyePosition(), target = maid.position().add(0, .8, 0);
        mc.player.setXRot((float) Math.toDegrees(Math.atan2(eye.y - target.y, target.x - eye.x)));
        KeyMapping.click(mc.options.keyUse.getKey());
        server.tick();
        if (!(mc.screen instanceof JournalScreen journal)) {
            System.out.println("The journal did not open; screen is " + mc.screen);
            return;
        }

        // Select the first waypoint, save the screen, then press Depart.
        click(journal, "#1");
        Path run = Path.of(System.getProperty("game.dir", "run"));
        Files.createDirectories(run);
        ImageIO.write(mc.render(1F), "png", run.resolve("journal_screen.png").toFile());
        System.out.println("Saved " + run.resolve("journal_screen.png"));
        click(mc.screen, "Depart");

        for (int i = 0; i < 6000 && Flights.isFlying(player); i++) server.tick();
        player.messages.forEach(m -> System.out.println("Shown: " + m));
        System.out.printf("Player at %s, maid at %s, still flying: %s%n", player.position(), maid.position(), Flights.isFlying(player));
        server.stop();
    }

    private static void click(net.minecraft.client.gui.screens.Screen screen, String label) {
        for (var child : screen.children())
            if (child instanceof AbstractWidget w && w.getMessage().getString().equals(label)) {
                screen.mouseClicked(w.getX() + 1, w.getY() + 1, 0);
                return;
            }
        throw new IllegalStateException("No widget labelled " + label);
    }
}
