/*
 * Bakes the flight journal's item model and checks each quad's sprite by face axis: cover on the Z
 * faces, edge sprite on the rim. The margin variant swaps in a 16 by 16 sprite whose middle 8 by 8
 * has alpha 128 and whose border has alpha 127, then checks that the rim quads stay inside the
 * middle square.
 */
package dev.mero.maidairways;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.metadata.animation.FrameSize;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceMetadata;

import org.junit.jupiter.api.Test;

class JournalModelTest {
    static final ResourceLocation JOURNAL = ResourceLocation.fromNamespaceAndPath("maid_airways", "flight_journal");

    /** Bakes the item model; rim faces (off the Z axis) must carry the edge sprite, front and back the cover. */
    static BakedModel bake(boolean margin) {
        // Each bake first starts a server and stops it again.
        IntegratedServer.start().stop();
        var model = margin ? ModelManager.bakeItemModel(JOURNAL, m -> {
            var image = new NativeImage(16, 16, true);
            // A faint margin (alpha 127) four pixels wide around an 8x8 cover of alpha 128.
            for (int x = 0; x < 16; x++)
                for (int y = 0; y < 16; y++) image.setPixelRGBA(x, y, x / 4 % 3 > 0 && y / 4 % 3 > 0 ? 0x80FFFFFF : 0x7FFFFFFF);
            return new TextureAtlasSprite(m.atlasLocation(), new SpriteContents(m.texture(), new FrameSize(16, 16), image, ResourceMetadata.EMPTY));
        }) : ModelManager.bakeItemModel(JOURNAL);
        for (var q : model.getQuads(null, null, null))
            assertEquals(q.getDirection().getAxis() == Direction.Axis.Z ? "item/flight_journal" : "item/flight_journal_edge",
                    q.getSprite().contents().name().getPath());
        return model;
    }

    @Test
    void itemModelBakesTheJournalGeometry() {
        // More than two quads means the rim exists beyond the front and back faces.
        assertTrue(bake(false).getQuads(null, null, null).size() > 2);
    }

    @Test
    void rimFollowsOnlyTheCoversOpaquePixels() {
        var rim = bake(true).getQuads(null, null, null).stream().filter(q -> q.getDirection().getAxis() != Direction.Axis.Z).toList();
        // The outline of an 8 by 8 square has 4 sides of 8 unit edges, which is 32 rim quads.
        assertEquals(32, rim.size());
        for (var q : rim)
            for (int i = 0; i < 20; i++) {
                float v = Float.intBitsToFloat(q.getVertices()[i]);
                // Each quad's 20 ints are read as floats; the first two of every group of five
                // must lie in .25 to .75, the 4-to-12 pixel span out of 16.
                if (i % 5 < 2) assertTrue(v >= .25F && v <= .75F, "rim vertex at " + v);
            }
    }
}
