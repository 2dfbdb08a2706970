// Stand-in for NeoForge's ModConfigSpec: commented, ranged values kept in a plain "key = value" file.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private Path file;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /**
     * NeoForge keeps configs as TOML through its config tracker. Here plain key = value lines are
     * read, and then the whole file is rewritten.
     */
    public void load(Path file) {
        this.file = file;
        try {
            if (Files.exists(file)) {
                for (String line : Files.readAllLines(file)) {
                    String[] kv = line.split("=", 2);
                    if (line.startsWith("#") || kv.length < 2) continue;
                    for (ConfigValue<?> v : values) if (v.path.equals(kv[0].strip())) v.parse(kv[1].strip());
                }
            }
            save();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
    public void save() {
        if (file == null) return;
        StringBuilder b = new StringBuilder();
        for (ConfigValue<?> v : values) b.append("#").append(v.comment).append("\n").append(v.path).append(" = ").append(v.get()).append("\n");
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, b);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class ConfigValue<T> {
        final String path;
        final String comment;
        private final Function<String, T> parser;
        private final Function<T, Boolean> valid;
        private T value;

        ConfigValue(String path, String comment, T value, Function<String, T> parser, Function<T, Boolean> valid) {
            this.path = path; this.comment = comment; this.value = value; this.parser = parser; this.valid = valid;
        }
        public T get() { return value; }
        public void set(T v) {
            if (!valid.apply(v)) throw new IllegalArgumentException(path + " out of range: " + v);
            value = v;
        }
        void parse(String text) {
            try {
                T v = parser.apply(text);
                if (valid.apply(v)) value = v;
            } catch (RuntimeException ignored) {
                // an unreadable value keeps the default, as the config tracker corrects it
            }
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, String comment, int value, int min, int max) {
            super(path, comment, value, Integer::parseInt, v -> v >= min && v <= max);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        /**
         * Any text but true, ignoring case, reads as false here, whereas NeoForge rejects a
         * non-boolean value and restores the default.
         */
        BooleanValue(String path, String comment, boolean value) {
            super(path, comment, value, Boolean::parseBoolean, v -> true);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder comment(String comment) { this.comment = comment; return this; }
        public IntValue defineInRange(String path, int value, int min, int max) {
            return add(new IntValue(path, comment, value, min, max));
        }
        public BooleanValue define(String path, boolean value) { return add(new BooleanValue(path, comment, value)); }
        private <V extends ConfigValue<?>> V add(V v) { values.add(v); comment = ""; return v; }
        public ModConfigSpec build() { return new ModConfigSpec(values); }
    }
}
