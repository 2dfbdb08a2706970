// Stand-in for Minecraft's ServerLevel: the server's level, which also keeps the particles it sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public final List<String> particles = new ArrayList<>();

    public ServerLevel(ResourceKey<Level> dimension) { super(dimension, false, new Terrain()); }
    public Terrain terrain() { return terrain; }

    /**
     * This only logs a line and returns count, while Minecraft sends packets and returns how many
     * players received them.
     */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                        double dx, double dy, double dz, double speed) {
        particles.add(type.id() + " x" + count + " @ " + x + ", " + y + ", " + z);
        return count;
    }
}
