// Stand-in for FML's FMLEnvironment: this game is the client distribution, an integrated game.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
