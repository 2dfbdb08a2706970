// Stand-in for FML's mod loading: reads each META-INF/neoforge.mods.toml on the class path, scans
// that mod's classes for annotations (without loading them), constructs its @Mod class with a real
// mod bus and a container, then posts the registration events and builds the creative tabs.
package net.neoforged.fml.loading;

import com.github.tartaricacid.touhoulittlemaid.TouhouLittleMaid;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class ModLoader {
    private static final List<IEventBus> BUSES = new ArrayList<>();
    private static boolean loaded;

    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        CreativeModeTabs.bootstrap();
        // The maid library stand-in is a loaded mod of its own.
        IEventBus maidBus = BusBuilder.builder().build();
        new TouhouLittleMaid(maidBus);
        BUSES.add(maidBus);
        try {
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml")))
                loadMod(url);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        for (Registry<?> registry : BuiltInRegistries.ALL) post(new RegisterEvent(registry));
        post(new RegisterPayloadHandlersEvent());
        post(new RegisterKeyMappingsEvent());
        post(new ModelEvent.RegisterGeometryLoaders(ModelManager.LOADERS));
        post(new FMLCommonSetupEvent());
        for (Map.Entry<net.minecraft.resources.ResourceLocation, CreativeModeTab> tab : BuiltInRegistries.CREATIVE_MODE_TAB.entries().entrySet()) {
            tab.getValue().buildContents(new CreativeModeTab.ItemDisplayParameters(false));
            post(new BuildCreativeModeTabContentsEvent(tab.getValue(), ResourceKey.create(Registries.CREATIVE_MODE_TAB, tab.getKey())));
        }
    }

    private static void post(Event event) { BUSES.forEach(bus -> bus.post(event)); }

    private static void loadMod(URL toml) throws IOException, ReflectiveOperationException {
        String text;
        try (InputStream in = toml.openStream()) { text = new String(in.readAllBytes()); }
        String modId = value(text, "modId");
        scan(root(toml));
        for (String name : ModList.get().getAnnotated(Mod.class)) {
            Class<?> main = Class.forName(name);
            if (!main.getAnnotation(Mod.class).value().equals(modId)) continue;
            IEventBus bus = BusBuilder.builder().build();
            ModContainer container = new ModContainer(modId, bus);
            ModList.get().add(container);
            BUSES.add(bus);
            Language.getInstance().load(modId);
            // Only a constructor taking exactly the bus and the container is accepted; the real
            // loader also accepts constructors with other combinations of its injectable
            // arguments.
            main.getConstructor(IEventBus.class, ModContainer.class).newInstance(bus, container);
        }
    }

    /** The first value of a key in a mods.toml. */
    private static String value(String toml, String key) {
        // Finds only the first quoted modId assignment, so a file declaring several mods yields
        // one; the real loader parses the whole TOML.
        Matcher m = Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*\"([^\"]*)\"").matcher(toml);
        return m.find() ? m.group(1) : null;
    }

    /** The class folder that holds a mods.toml. */
    private static Path root(URL toml) {
        return Path.of(URI.create(toml.toString())).getParent().getParent();
    }

    private static void scan(Path root) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                // Only class-level annotations are recorded, while the real scan also records
                // field and method annotations.
                new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
                    private String name;

                    @Override public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                        this.name = name.replace('/', '.');
                    }
                    @Override public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        ModList.get().addAnnotation(descriptor, name);
                        return null;
                    }
                }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
            }
        }
    }
}
