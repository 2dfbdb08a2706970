// Stand-in for Minecraft's SynchedEntityData: values an entity defines once and the client copy receives.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> COUNTS = new HashMap<>();
    private final Map<Integer, Object> values;

    private SynchedEntityData(Map<Integer, Object> values) { this.values = values; }

    /** Ids count up per class, starting after those of its superclasses, as in the game. */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        int id = COUNTS.computeIfAbsent(owner, SynchedEntityData::inherited);
        COUNTS.put(owner, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }
    private static int inherited(Class<?> type) {
        for (Class<?> c = type.getSuperclass(); c != null; c = c.getSuperclass()) if (COUNTS.containsKey(c)) return COUNTS.get(c);
        return 0;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalStateException("Synched data " + key.id() + " was never defined");
        return (T) values.get(key.id());
    }
    public <T> void set(EntityDataAccessor<T> key, T value) {
        if (!values.containsKey(key.id())) throw new IllegalStateException("Synched data " + key.id() + " was never defined");
        values.put(key.id(), value);
    }
    /** What the game's entity tracking sends: every value, to the client copy. */
    public void copyTo(SynchedEntityData other) { other.values.putAll(values); }

    public static class Builder {
        private final Map<Integer, Object> values = new HashMap<>();

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            if (values.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id());
            values.put(key.id(), value);
            return this;
        }
        public SynchedEntityData build() { return new SynchedEntityData(values); }
    }
}
