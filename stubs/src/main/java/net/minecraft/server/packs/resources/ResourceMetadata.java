// Stand-in for Minecraft's ResourceMetadata: a texture's .mcmeta (none here).
package net.minecraft.server.packs.resources;

public interface ResourceMetadata {
    ResourceMetadata EMPTY = new ResourceMetadata() { };
}
