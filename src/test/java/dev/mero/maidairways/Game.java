/*
 * Gives each test its own integrated server with a stone floor, a logged-in player at the origin
 * and their maid two blocks east. It implements AutoCloseable, so tests hold it in
 * try-with-resources and the server stops even when an assertion fails. tick and tickUntil are the
 * only ways tests advance time, and journal puts a fresh flight journal in slot 0.
 */
package dev.mero.maidairways;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.function.BooleanSupplier;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/** A flat stone world (floor top at y 64) with a player standing at the origin and their maid nearby. */
public final class Game implements AutoCloseable {
    /**
     * Field initialisers run before the constructor body, so the level exists when the floor is
     * laid.
     */
    public final IntegratedServer server = IntegratedServer.start();
    public final ServerLevel level = server.level();
    public final ServerPlayer player;
    public final EntityMaid maid;

    public Game() {
        // The floor spans -48 to 48 on x and z (97 by 97 blocks), wide enough for the trips to x
        // 40.
        for (int x = -48; x <= 48; x++)
            for (int z = -48; z <= 48; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
        player = server.login(new Vec3(.5, 64, .5));
        maid = new EntityMaid(level);
        maid.setOwnerUUID(player.getUUID());
        maid.setPos(new Vec3(2.5, 64, .5));
        level.addFreshEntity(maid);
        tick(2);
    }

    /**
     * The same stack that was put in slot 0 is returned, so tests can read what the server writes
     * into it.
     */
    public ItemStack journal() {
        var stack = new ItemStack(MaidAirways.JOURNAL.get());
        player.getInventory().items.set(0, stack);
        return stack;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    /** Ticks until the condition holds, failing after the cap. */
    public void tickUntil(BooleanSupplier done, int cap) {
        for (int i = 0; i < cap && !done.getAsBoolean(); i++) server.tick();
        // The condition is checked once more after the loop, so one first met on the last allowed
        // tick still passes; a failure message lists the player's shown messages.
        if (!done.getAsBoolean()) throw new AssertionError("Not done after " + cap + " ticks; messages " + player.messages);
    }

    @Override public void close() { server.stop(); }
}
