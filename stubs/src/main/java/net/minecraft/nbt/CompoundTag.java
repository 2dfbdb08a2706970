// Stand-in for Minecraft's CompoundTag: named values, copied deeply and written to bytes for the network.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String key) { return values.containsKey(key); }
    public void remove(String key) { values.remove(key); }
    public boolean isEmpty() { return values.isEmpty(); }
    public void put(String key, Tag tag) { values.put(key, tag); }
    public void putString(String key, String v) { values.put(key, v); }
    public void putInt(String key, int v) { values.put(key, v); }
    public void putLong(String key, long v) { values.put(key, v); }
    public void putBoolean(String key, boolean v) { values.put(key, v); }
    public void putUUID(String key, UUID v) { values.put(key, v); }
    public boolean hasUUID(String key) { return values.get(key) instanceof UUID; }
    public UUID getUUID(String key) { return (UUID) values.get(key); }
    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }
    public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public long getLong(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0; }
    public boolean getBoolean(String key) { return values.get(key) instanceof Boolean b && b; }
    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }
    /**
     * The type argument is ignored here; the game returns an empty list unless the stored list is
     * empty or holds that element type.
     */
    public ListTag getList(String key, int type) { return values.get(key) instanceof ListTag t ? t : new ListTag(); }

    @Override public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.copy() : v));
        return copy;
    }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag t && t.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
    /**
     * Prints Java map syntax, not the game's SNBT text.
     */
    @Override public String toString() { return values.toString(); }

    /**
     * Writes its own layout (an entry count, then each name, a one-letter type code and the
     * value), not the game's NBT bytes, so only read decodes it.
     */
    public void write(DataOutput out) throws IOException {
        out.writeInt(values.size());
        for (var e : values.entrySet()) {
            out.writeUTF(e.getKey());
            writeValue(out, e.getValue());
        }
    }

    private static void writeValue(DataOutput out, Object v) throws IOException {
        if (v instanceof CompoundTag t) { out.writeByte('c'); t.write(out); }
        else if (v instanceof ListTag l) { out.writeByte('l'); out.writeInt(l.size()); for (Tag t : l) writeValue(out, t); }
        else if (v instanceof String s) { out.writeByte('s'); out.writeUTF(s); }
        else if (v instanceof Integer i) { out.writeByte('i'); out.writeInt(i); }
        else if (v instanceof Long l) { out.writeByte('j'); out.writeLong(l); }
        else if (v instanceof Boolean b) { out.writeByte('z'); out.writeBoolean(b); }
        else if (v instanceof UUID u) { out.writeByte('u'); out.writeLong(u.getMostSignificantBits()); out.writeLong(u.getLeastSignificantBits()); }
        else throw new IOException("Unsupported tag value " + v);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag t = new CompoundTag();
        for (int n = in.readInt(); n > 0; n--) t.values.put(in.readUTF(), readValue(in));
        return t;
    }

    private static Object readValue(DataInput in) throws IOException {
        switch (in.readByte()) {
            case 'c': return read(in);
            case 'l': { ListTag l = new ListTag(); for (int n = in.readInt(); n > 0; n--) l.add((Tag) readValue(in)); return l; }
            case 's': return in.readUTF();
            case 'i': return in.readInt();
            case 'j': return in.readLong();
            case 'z': return in.readBoolean();
            case 'u': return new UUID(in.readLong(), in.readLong());
            default: throw new IOException("Bad tag");
        }
    }
}
