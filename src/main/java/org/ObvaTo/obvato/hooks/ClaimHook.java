/*
 * Answers whether a block position in a server world is claimed, and always answers no.
 */
package org.ObvaTo.obvato.hooks;

import net.minecraft.class_2338;
import net.minecraft.class_3218;

public class ClaimHook {
    public static boolean isClaimed(class_3218 world, class_2338 pos) {
        // 默认返回 false (不在领地内)
        return false; 
    }
}
