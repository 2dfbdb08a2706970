/*
 * Sets up the client side: a client config with a flight speed percent and an auto-collect switch,
 * event listeners, optional integrations for other mods, a geometry loader for the journal model,
 * and handlers that turn server messages into screens. saveSpeed and saveAutoCollect are the one
 * route for changing the settings: the config screens, the Cloth Config entries and the logout
 * listener all call them, and each saves the config file and sends the value to the server as a
 * Network.Action when a connection exists.
 */
package dev.mero.maidairways.client;

import dev.mero.maidairways.Network;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;

/** Client-side setup, config and screen hooks. */
public final class ClientHooks {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.IntValue SPEED;
    public static final ModConfigSpec.BooleanValue AUTO_COLLECT;

    static {
        // The spec is built only after both values are defined, so both belong to SPEC.
        var b = new ModConfigSpec.Builder();
        // Accepted range is 10 to 100 percent, default 100.
        SPEED = b.comment("Broom flight speed percent; default 100. Autopilot at 100% is 0.75 blocks/tick.")
                .defineInRange("broomFlightSpeedPercent", 100, 10, 100);
        AUTO_COLLECT = b.comment("Return your broom to your inventory after an Airways trip or manual dismount. A full inventory leaves it in the world.")
                .define("autoCollectBroom", true);
        SPEC = b.build();
    }

    public static void register(IEventBus bus, ModContainer container) {
        SpyglassControl.register(bus);
        NeoForge.EVENT_BUS.register(HugControl.class);
        NeoForge.EVENT_BUS.register(HugHands.class);
        // The minimap integration is registered only when that mod is loaded.
        if (ModList.get().isLoaded("xaerominimap")) {
            WaypointIntegration.register();
        }
        // The "maid_airways:journal" loader hands every model that names it a new JournalGeometry.
        bus.addListener((ModelEvent.RegisterGeometryLoaders e) ->
                e.register(ResourceLocation.fromNamespaceAndPath(
                        "maid_airways", "journal"), (json, ctx) -> new JournalGeometry()));
        container.registerConfig(ModConfig.Type.CLIENT, SPEC);
        // The mod list's config button opens SpeedScreen with the current screen as its parent.
        container.registerExtensionPoint(IConfigScreenFactory.class,
                (mod, parent) -> new SpeedScreen(parent));
        // Cloth Config gets the same options when it is installed.
        if (ModList.get().isLoaded("cloth_config")) {
            ClothIntegration.register();
        }
        // Send both settings to the server once more when logging out.
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut e) -> {
            saveSpeed(SPEED.get());
            saveAutoCollect(AUTO_COLLECT.get());
        });
    }

    public static void open(Network.Open message) {
        // A message without a book is ignored.
        if (message.book() == null) {
            return;
        }
        var mc = Minecraft.getInstance();
        // Decodes the stack with the client level's registries, so a level must be loaded.
        var book = ItemStack.parseOptional(mc.level.registryAccess(), message.book());
        // An open JournalScreen is refreshed with the new maid and book instead of being replaced.
        mc.setScreen(mc.screen instanceof JournalScreen current ? current.refreshed(message.maid(), book)
                : new JournalScreen(message.maid(), book));
    }

    /** Apply the slider: local config, player data key and server action. */
    public static void saveSpeed(int percent) {
        // Clamped to the config range: 150 is stored as 100, 5 as 10.
        SPEED.set(Math.max(10, Math.min(100, percent)));
        SPEC.save();
        // Also kept in the local player's persistent data when a player exists.
        if (Minecraft.getInstance().player != null) {
            Minecraft.getInstance().player.getPersistentData().putInt("MaidAirwaysSpeed", SPEED.get());
        }
        if (Minecraft.getInstance().getConnection() != null) {
            // Action code 4 carries the clamped percent in its last argument.
            Network.CHANNEL.sendToServer(new Network.Action(4, -1,
                    new UUID(0, 0), new UUID(0, 0), "", SPEED.get()));
        }
    }

    public static void saveAutoCollect(boolean enabled) {
        AUTO_COLLECT.set(enabled);
        SPEC.save();
        if (Minecraft.getInstance().getConnection() != null) {
            // Action code 5 carries the switch as 1 or 0.
            Network.CHANNEL.sendToServer(new Network.Action(5, -1,
                    new UUID(0, 0), new UUID(0, 0), "", enabled ? 1 : 0));
        }
    }

    /** Opens the map trip screen over the current one. */
    public static void mapOffer(Network.MapOffer offer) {
        var mc = Minecraft.getInstance();
        // The current screen becomes the parent of the trip screen.
        mc.setScreen(new MapTripScreen(mc.screen, offer));
    }

    public static void departed() {
        // Closes whatever screen is open.
        Minecraft.getInstance().setScreen(null);
    }
}
