// Stand-in for Minecraft's ServerPlayerGameMode: a player's use of the item in a hand.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }
    public InteractionResult useItem(InteractionHand hand) {
        var stack = player.getItemInHand(hand);
        if (stack.isEmpty()) return InteractionResult.PASS;
        var result = stack.getItem().use(player.level(), player, hand);
        player.setItemInHand(hand, result.getObject());
        return result.getResult();
    }
}
