// Stand-in for Minecraft's ItemTransforms: display transforms per context (none set here).
package net.minecraft.client.renderer.block.model;

public record ItemTransforms(String name) {
    public static final ItemTransforms NO_TRANSFORMS = new ItemTransforms("none");
}
