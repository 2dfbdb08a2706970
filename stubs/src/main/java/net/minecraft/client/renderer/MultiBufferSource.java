// Stand-in for Minecraft's MultiBufferSource: one recording buffer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();
        /** The types flushed by endBatch, in order. */
        public final List<RenderType> ended = new ArrayList<>();

        @Override public BufferBuilder getBuffer(RenderType type) { return buffers.computeIfAbsent(type, t -> new BufferBuilder()); }
        /**
         * This only notes the type; the game's endBatch draws and discards that type's buffered
         * vertices.
         */
        public void endBatch(RenderType type) { ended.add(type); }
        public void clear() { buffers.clear(); ended.clear(); }
    }
}
