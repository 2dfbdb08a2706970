// Stand-in for Minecraft's ClientLevel: the client's level, sharing the server's terrain.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, Terrain terrain) { super(dimension, true, terrain); }
}
