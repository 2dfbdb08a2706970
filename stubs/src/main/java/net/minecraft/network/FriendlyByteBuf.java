// Stand-in for Minecraft's FriendlyByteBuf: the game's field encodings over a Netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public class FriendlyByteBuf {
    protected final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }
    public int readableBytes() { return source.readableBytes(); }
    public void writeInt(int v) { source.writeInt(v); }
    public int readInt() { return source.readInt(); }
    public void writeFloat(float v) { source.writeFloat(v); }
    public float readFloat() { return source.readFloat(); }
    public void writeBoolean(boolean v) { source.writeBoolean(v); }
    public boolean readBoolean() { return source.readBoolean(); }
    public void writeBlockPos(BlockPos p) { source.writeLong(p.asLong()); }
    public BlockPos readBlockPos() { return BlockPos.of(source.readLong()); }
    public void writeUUID(UUID u) { source.writeLong(u.getMostSignificantBits()); source.writeLong(u.getLeastSignificantBits()); }
    public UUID readUUID() { return new UUID(source.readLong(), source.readLong()); }

    public void writeUtf(String s, int maxLength) {
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        // The byte count is a four-byte int here, where the game writes a VarInt.
        source.writeInt(bytes.length);
        source.writeBytes(bytes);
    }
    public String readUtf(int maxLength) {
        int length = source.readInt();
        if (length > maxLength * 3 || length < 0) throw new IllegalArgumentException("String too long: " + length + " bytes");
        String s = source.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (s.length() > maxLength) throw new IllegalArgumentException("String too long: " + s.length() + " > " + maxLength);
        return s;
    }
    public void writeNbt(CompoundTag tag) {
        // A leading boolean marks null here; the game writes a tag type byte before standard NBT.
        source.writeBoolean(tag != null);
        if (tag == null) return;
        try (var out = new ByteBufOutputStream(source)) { tag.write(out); } catch (IOException e) { throw new IllegalStateException(e); }
    }
    public CompoundTag readNbt() {
        if (!source.readBoolean()) return null;
        // No size quota applies here, unlike the game's readNbt.
        try (var in = new ByteBufInputStream(source)) { return CompoundTag.read(in); } catch (IOException e) { throw new IllegalStateException(e); }
    }
}
