// Stand-in for NeoForge's client ClientHooks: pulls each face's UVs in by a tiny margin so
// neighbouring texels do not bleed into the seams of a generated item model.
package net.neoforged.neoforge.client;

import java.util.List;

import net.minecraft.client.renderer.block.model.BlockElement;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public final class ClientHooks {
    public static List<BlockElement> fixItemModelSeams(List<BlockElement> elements, TextureAtlasSprite sprite) {
        float inset = 16F / (sprite.contents().width() * 16F * 16F);
        for (BlockElement element : elements)
            for (var face : element.faces.values()) {
                float[] uv = face.uv().uvs;
                float du = Math.signum(uv[2] - uv[0]) * inset, dv = Math.signum(uv[3] - uv[1]) * inset;
                face.uv().uvs = new float[] {uv[0] + du, uv[1] + dv, uv[2] - du, uv[3] - dv};
            }
        return elements;
    }
}
