// Stand-in for Minecraft's AbstractClientPlayer: a player on the client, with its skin.
package net.minecraft.client.player;

import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class AbstractClientPlayer extends Player {
    private static final PlayerSkin SKIN = new PlayerSkin(ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png"));

    protected AbstractClientPlayer(Level level) { super(level); }
    public PlayerSkin getSkin() { return SKIN; }
}
