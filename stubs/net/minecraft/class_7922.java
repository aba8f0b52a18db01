// Stand-in for Minecraft's DefaultedRegistry: a registry kept in registration order.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_7922<T> implements class_2378<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();

    @Override
    public void add(class_2960 id, T entry) {
        entries.put(id, entry);
    }

    @Override
    public T get(class_2960 id) {
        // Unknown ids give null here; the game's defaulted registry gives its default entry.
        return entries.get(id);
    }

    @Override
    public class_2960 getId(T entry) {
        for (Map.Entry<class_2960, T> e : entries.entrySet()) if (e.getValue() == entry) return e.getKey();
        return null;
    }
}
