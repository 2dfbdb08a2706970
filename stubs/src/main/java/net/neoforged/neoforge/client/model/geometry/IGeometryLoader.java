// Stand-in for NeoForge's IGeometryLoader: reads a geometry from a model file's JSON.
package net.neoforged.neoforge.client.model.geometry;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;

public interface IGeometryLoader<T extends IUnbakedGeometry<?>> {
    T read(JsonObject json, JsonDeserializationContext context);
}
