// Stand-in for brigadier's Message (not served by any registry): a text with a plain form.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
