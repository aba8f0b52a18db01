// Stand-in for Minecraft's Style: formatting plus click and hover events.
package net.minecraft;

import java.util.EnumSet;
import java.util.Set;

public record class_2583(Set<class_124> formatting, class_2558 clickEvent, class_2568 hoverEvent) {
    public static final class_2583 EMPTY = new class_2583(EnumSet.noneOf(class_124.class), null, null);

    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(formatting, clickEvent, hoverEvent);
    }

    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(formatting, clickEvent, hoverEvent);
    }

    public class_2583 withFormatting(class_124 added) {
        Set<class_124> all = EnumSet.noneOf(class_124.class);
        all.addAll(formatting);
        all.add(added);
        return new class_2583(all, clickEvent, hoverEvent);
    }

    /** The events as the stand-in server prints them, e.g. {run_command: /home base}. */
    String events() {
        return (clickEvent == null ? "" : clickEvent.toString()) + (hoverEvent == null ? "" : hoverEvent.toString());
    }
}
