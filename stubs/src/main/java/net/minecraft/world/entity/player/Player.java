// Stand-in for Minecraft's Player: inventory-backed hands, abilities, scoping, messages shown, and
// the interaction with an entity that posts EntityInteractSpecific then EntityInteract.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    public AbstractContainerMenu containerMenu = new AbstractContainerMenu();
    /** Each message shown, as "chat: text" or "actionbar: text". */
    public final List<String> messages = new ArrayList<>();

    protected Player(Level level) {
        super(level);
        dimensions = EntityDimensions.fixed(.6F, 1.8F);
    }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public boolean isLocalPlayer() { return false; }
    public double entityInteractionRange() { return 3; }
    @Override public float getEyeHeight() { return 1.62F; }
    public boolean isScoping() { return isUsingItem() && getUseItem().is(Items.SPYGLASS); }
    /**
     * This is always true here, while Minecraft reads the skin parts the client chose from synched
     * data.
     */
    public boolean isModelPartShown(PlayerModelPart part) { return true; }
    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add((actionBar ? "actionbar: " : "chat: ") + message.getString());
    }

    @Override public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }
    @Override public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack); else inventory.offhand.set(0, stack);
    }

    /** The player's use of an entity: the specific-position event first, then the plain one. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        var specific = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(this, hand, target));
        if (specific.isCanceled()) return specific.getCancellationResult();
        var plain = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target));
        // After the events, Minecraft lets the target entity and then the held item handle the
        // use, while here a use that is not canceled just passes.
        return plain.isCanceled() ? plain.getCancellationResult() : InteractionResult.PASS;
    }
}
