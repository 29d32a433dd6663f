// Stand-in for Minecraft's CompoundTag: string entries in a map.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds only string values, unlike the game's tag, which holds any tag type.
 */
public class CompoundTag {
    private final Map<String, String> entries = new LinkedHashMap<>();

    public boolean contains(String key) {
        return entries.containsKey(key);
    }

    public String getString(String key) {
        return entries.getOrDefault(key, "");
    }

    public void putString(String key, String value) {
        entries.put(key, value);
    }

    public void remove(String key) {
        entries.remove(key);
    }

    @Override
    public String toString() {
        return entries.toString();
    }
}
