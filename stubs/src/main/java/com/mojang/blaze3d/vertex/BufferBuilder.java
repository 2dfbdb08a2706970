// Stand-in for Mojang's BufferBuilder: records each vertex (x, y, z, r, g, b, a) instead of drawing it.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    public final List<float[]> vertices = new ArrayList<>();

    @Override public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        Vector3f v = pose.transformPosition(new Vector3f(x, y, z));
        vertices.add(new float[] {v.x, v.y, v.z, 1, 1, 1, 1});
        return this;
    }
    @Override public VertexConsumer setColor(float r, float g, float b, float a) {
        float[] last = vertices.get(vertices.size() - 1);
        last[3] = r; last[4] = g; last[5] = b; last[6] = a;
        return this;
    }
}
