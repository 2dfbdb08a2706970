/*
 * Keeps a journal's waypoints in its custom data component, as a "Waypoints" list of compounds
 * plus a "BookId" UUID. Every method reads the component through data(), edits that copy, and
 * stores it back with book.set; a change that is not set again is lost. read returns at most 64
 * entries, and recordAt refuses a new one once 64 are listed. recordAt checks the item, the height
 * and world border, the cap and nearby duplicates before it appends. edit finds an entry by its
 * Id, then renames or removes it.
 */
package dev.mero.maidairways;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.StringUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * Waypoints as written into the journal's data component:
 * {@code Waypoints: ListTag of {Id, Name, Dimension, Pos(long)}}.
 */
public final class Waypoints {
    /**
     * One waypoint; pos is unpacked from the long stored under "Pos", and dimension is the level
     * key's location as a string.
     */
    public record Point(UUID id, String name, String dimension, BlockPos pos) {
    }

    /**
     * Gives the book a random BookId on first use and always writes the component back, even when
     * the id was already there.
     */
    public static UUID bookId(ItemStack book) {
        CompoundTag t = data(book);
        if (!t.hasUUID("BookId")) {
            t.putUUID("BookId", UUID.randomUUID());
        }
        book.set(DataComponents.CUSTOM_DATA, CustomData.of(t));
        return t.getUUID("BookId");
    }

    public static List<Point> read(ItemStack book) {
        var list = new ArrayList<Point>();
        var tags = data(book).getList("Waypoints", Tag.TAG_COMPOUND);
        // Only the first 64 tags are read, and tags without an Id are skipped, so a list index may
        // not match its tag index.
        for (int i = 0; i < Math.min(64, tags.size()); i++) {
            var t = tags.getCompound(i);
            if (t.hasUUID("Id")) {
                list.add(new Point(t.getUUID("Id"), t.getString("Name"),
                        t.getString("Dimension"), BlockPos.of(t.getLong("Pos"))));
            }
        }
        return list;
    }

    /** Record the standing position. */
    public static void record(ServerPlayer p, ItemStack book) {
        // Recording from a player's own position needs them on the ground and not riding; recordAt
        // itself does not check this.
        if (p.isPassenger() || !p.onGround()) {
            tell(p, "record_ground");
            return;
        }
        recordAt(p, book, p.blockPosition());
    }

    /** Validate and write a waypoint at {@code pos}. */
    public static boolean recordAt(ServerPlayer p, ItemStack book, BlockPos pos) {
        var level = p.level();
        // Returns false with no message for a non-journal item or a spot outside the world border
        // or the build range, where the minimum height is allowed and the maximum is not.
        if (!book.is(MaidAirways.JOURNAL.get()) || pos.getY() < level.getMinBuildHeight()
                || pos.getY() >= level.getMaxBuildHeight() || !level.getWorldBorder().isWithinBounds(pos)) {
            return false;
        }
        var points = read(book);
        // Same limit as read, so a book never lists more than read can return.
        if (points.size() >= 64) {
            tell(p, "full");
            return false;
        }
        String dim = level.dimension().location().toString();
        // Rejects a spot within 2 blocks of one in the same dimension: an offset of (1,1,1) gives
        // distSqr 3 and is refused, (2,0,0) gives 4 and is kept.
        if (points.stream().anyMatch(w -> w.dimension.equals(dim) && w.pos.distSqr(pos) < 4)) {
            tell(p, "duplicate");
            return false;
        }
        // bookId writes the component, so the copy fetched next already contains the BookId.
        bookId(book); // make sure the book has an id before writing
        var list = data(book).getList("Waypoints", Tag.TAG_COMPOUND);
        var t = new CompoundTag();
        t.putUUID("Id", UUID.randomUUID());
        // The default name counts the points read, e.g. with three points the new one is "#4".
        t.putString("Name", "#" + (points.size() + 1));
        t.putString("Dimension", dim);
        t.putLong("Pos", pos.asLong());
        list.add(t);
        // A fresh copy with the BookId; the extended list replaces its "Waypoints" entry.
        var data = data(book);
        data.put("Waypoints", list);
        book.set(DataComponents.CUSTOM_DATA, CustomData.of(data));
        // Flags the player's inventory as changed after the stack was modified.
        p.getInventory().setChanged();
        // A null player plays the page-turn sound to everyone nearby, the recorder included.
        level.playSound(null, p.blockPosition(), SoundEvents.BOOK_PAGE_TURN, SoundSource.PLAYERS, 0.8f, 1f);
        tell(p, "recorded");
        return true;
    }

    /** Rename or delete the waypoint with {@code id} ({@code delete} removes it). */
    public static void edit(ItemStack book, UUID id, String name, boolean delete) {
        // An unknown id changes nothing, but the unchanged list is still written back.
        var list = data(book).getList("Waypoints", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            var t = list.getCompound(i);
            // Only the first entry with a matching Id is touched; the loop breaks right after it.
            if (!t.hasUUID("Id") || !t.getUUID("Id").equals(id)) {
                continue;
            }
            if (delete) {
                list.remove(i);
            } else {
                // Disallowed characters are filtered and whitespace stripped; a blank result keeps
                // the old name, a longer one is cut to 32 characters.
                String clean = StringUtil.filterText(name).strip();
                if (!clean.isBlank()) {
                    t.putString("Name", clean.substring(0, Math.min(32, clean.length())));
                }
            }
            break;
        }
        var data = data(book);
        data.put("Waypoints", list);
        book.set(DataComponents.CUSTOM_DATA, CustomData.of(data));
    }

    public static void tell(ServerPlayer p, String key) {
        // The key is appended to "message.maid_airways."; true shows it on the action bar rather
        // than in chat.
        p.displayClientMessage(Component.translatable("message.maid_airways." + key), true);
    }

    private static CompoundTag data(ItemStack book) {
        // A stack without the component yields an empty tag.
        return book.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }
}
