// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent BOOK_PAGE_TURN = new SoundEvent("minecraft:item.book.page_turn");
}
