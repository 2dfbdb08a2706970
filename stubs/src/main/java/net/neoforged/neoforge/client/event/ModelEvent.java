// Stand-in for NeoForge's ModelEvent: registering geometry loaders by id.
package net.neoforged.neoforge.client.event;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.model.geometry.IGeometryLoader;

public abstract class ModelEvent extends Event {
    public static class RegisterGeometryLoaders extends ModelEvent {
        private final Map<ResourceLocation, IGeometryLoader<?>> loaders;

        public RegisterGeometryLoaders(Map<ResourceLocation, IGeometryLoader<?>> loaders) { this.loaders = loaders; }
        /**
         * A repeated id here silently replaces the earlier loader, whereas NeoForge throws when an
         * id is registered twice.
         */
        public void register(ResourceLocation id, IGeometryLoader<?> loader) { loaders.put(id, loader); }
    }
}
