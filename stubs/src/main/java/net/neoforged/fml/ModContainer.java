// Stand-in for FML's ModContainer: a loaded mod's id, bus, configs and extension points.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final Map<Class<?>, Object> extensions = new HashMap<>();

    public ModContainer(String modId, IEventBus bus) { this.modId = modId; }
    public String getModId() { return modId; }

    /** Loads the spec's values from config/MODID-TYPE.toml under the game folder, as the config tracker does. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        spec.load(Path.of(System.getProperty("game.dir", "run"), "config", modId + "-" + type.name().toLowerCase() + ".toml"));
    }
    public <T> void registerExtensionPoint(Class<T> point, T extension) { extensions.put(point, extension); }
    public <T> Optional<T> getCustomExtension(Class<T> point) { return Optional.ofNullable(point.cast(extensions.get(point))); }
}
