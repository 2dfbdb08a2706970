// Stand-in for FML's ModList: the loaded mods (the mod and the stand-in mods) and their scanned annotations.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> standIns = Set.of("minecraft", "neoforge", "touhou_little_maid", "xaerominimap", "xaeroworldmap", "cloth_config");
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    /** Annotation descriptor to the classes carrying it, read from class files without loading them. */
    private final Map<String, List<String>> annotated = new LinkedHashMap<>();

    public static ModList get() { return INSTANCE; }
    public boolean isLoaded(String modId) { return standIns.contains(modId) || mods.containsKey(modId); }
    public void add(ModContainer container) { mods.put(container.getModId(), container); }
    public ModContainer getModContainerById(String modId) { return mods.get(modId); }
    public void addAnnotation(String descriptor, String className) { annotated.computeIfAbsent(descriptor, d -> new ArrayList<>()).add(className); }
    public List<String> getAnnotated(Class<?> annotation) {
        return annotated.getOrDefault("L" + annotation.getName().replace('.', '/') + ";", List.of());
    }
}
