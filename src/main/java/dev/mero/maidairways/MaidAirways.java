/*
 * Serves as the mod's entry point, registering the flight journal item and a creative tab that
 * holds the journal and the maid broom, and adding the journal to the vanilla tools tab. It sets
 * up networking, runs client hooks only on the client dist, and hooks game-bus listeners: the
 * journal click handler plus the static subscribers in Flights and Hugging. Right-clicking an
 * owned maid with the journal cancels the usual interaction and, on the server, opens the journal
 * through Network with the maid's entity id and the held stack.
 */
package dev.mero.maidairways;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.init.InitItems;

import dev.mero.maidairways.client.ClientHooks;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(MaidAirways.ID)
public final class MaidAirways {
    public static final String ID = "maid_airways";
    /**
     * Entries on these deferred registers are only queued until their register(bus) calls in the
     * constructor attach them to the mod bus.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, ID);
    public static final DeferredHolder<Item, Item> JOURNAL =
            ITEMS.register("flight_journal", JournalItem::new);
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, ID);
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> AIRWAYS_TAB =
            TABS.register("maid_airways", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.maid_airways"))
                    .icon(() -> new ItemStack(JOURNAL.get()))
                    .displayItems((parameters, output) -> {
                        output.accept(JOURNAL.get());
                        output.accept(InitItems.BROOM.get());
                    })
                    .build());

    public MaidAirways(IEventBus bus, ModContainer container) {
        ITEMS.register(bus);
        TABS.register(bus);
        // ResourceKey.create hands back interned keys, so the identity check matches the vanilla
        // tools and utilities tab.
        bus.addListener((BuildCreativeModeTabContentsEvent e) -> {
            if (e.getTabKey() == ResourceKey.create(Registries.CREATIVE_MODE_TAB,
                    ResourceLocation.withDefaultNamespace("tools_and_utilities")))
                e.accept(JOURNAL.get());
        });
        Network.init(bus);
        // Client hooks are registered only when running on the client dist.
        if (FMLEnvironment.dist == Dist.CLIENT) ClientHooks.register(bus, container);
        NeoForge.EVENT_BUS.addListener(MaidAirways::interact);
        // Registering a class subscribes its static @SubscribeEvent methods to the game event bus.
        NeoForge.EVENT_BUS.register(Flights.class);
        NeoForge.EVENT_BUS.register(Hugging.class);
    }

    private static void interact(PlayerInteractEvent.EntityInteract e) {
        // Only main-hand clicks on a maid go on to the item and ownership checks.
        if (e.getHand() != InteractionHand.MAIN_HAND || !(e.getTarget() instanceof EntityMaid maid)) return;
        if (!e.getItemStack().is(JOURNAL.get()) || !maid.isOwnedBy(e.getEntity())) return;
        // Cancelling on both sides stops the maid's usual interaction, but only a server player
        // triggers the open.
        e.setCanceled(true);
        e.setCancellationResult(InteractionResult.SUCCESS);
        if (e.getEntity() instanceof ServerPlayer p) Network.open(p, maid.getId(), e.getItemStack());
    }
}
