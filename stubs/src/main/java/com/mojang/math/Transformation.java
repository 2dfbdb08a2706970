// Stand-in for Mojang's Transformation: a 4x4 model transform.
package com.mojang.math;

import org.joml.Matrix4f;

public record Transformation(Matrix4f getMatrix) {
    public static Transformation identity() { return new Transformation(new Matrix4f()); }
    public Transformation compose(Transformation other) { return new Transformation(new Matrix4f(getMatrix).mul(other.getMatrix)); }
}
