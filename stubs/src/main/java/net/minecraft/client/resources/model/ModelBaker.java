// Stand-in for Minecraft's ModelBaker: bakes other models a geometry depends on (none here).
package net.minecraft.client.resources.model;

public interface ModelBaker { }
