/*
 * Defines an item that raises the holder's home limit by one on the server. A use reads the
 * configured maximum and the player's current limit from HomeManager. At or above the maximum it
 * sends a red message and plays a sound, and the token is kept. Otherwise the token is spent only
 * if HomeManager reports a higher limit. The player then gets chat messages, particles and a
 * sound.
 */
package org.ObvaTo.obvato.items;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.ObvaTo.obvato.config.ConfigManager;
import org.ObvaTo.obvato.homes.HomeManager;

public class HomeSlotTokenItem extends class_1792 {

    public HomeSlotTokenItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // Client-side calls return at once, so only the server reads or changes limits.
        if (world.field_9236) {
            return class_1271.method_22427(user.method_5998(hand));
        }

        // Any user that is not a server player drops to the pass result at the end, and the stack
        // is left as it was.
        if (user instanceof class_3222 player) {
            class_1799 stack = user.method_5998(hand);

            // 1. 读取配置中的上限
            int maxLimit = ConfigManager.get().maxLimit;
            // The limit is looked up by the player's UUID, the same key passed to increaseLimit
            // below.
            int currentLimit = HomeManager.getLimit(player.method_5667());

            // 2. 检查是否达到上限
            if (currentLimit >= maxLimit) {
                // 提示：已达上限
                player.method_7353(class_2561.method_43471("obvato.token.max").method_27692(class_124.field_1061), false);
                player.method_37908().method_8396(null, player.method_24515(), class_3417.field_15008, class_3419.field_15248, 0.7f, 1.0f);
                // Example: with a limit of 5 and a maximum of 5, the use stops here and no token
                // is used; with a limit of 4, it goes on and the limit becomes 5.
                return class_1271.method_22431(stack);
            }

            // 3. 执行增加逻辑
            int newLimit = HomeManager.increaseLimit(player.method_5667(), 1);
            // No rise means the player's file could not be read; the token is kept.
            if (newLimit <= currentLimit) return class_1271.method_22431(stack);

            // 4. 消耗物品 (创造模式不扣除)
            if (!player.method_7337()) {
                // One item is removed per use, to match the increase of 1 asked for above.
                stack.method_7934(1); 
            }

            // 5. 反馈信息
            player.method_7353(class_2561.method_43471("obvato.token.unlocked")
                    .method_27695(class_124.field_1060, class_124.field_1067), false);
            
            // The two numbers fill the translation's placeholders, for example 5 out of 10.
            player.method_7353(class_2561.method_43469("obvato.token.new_limit", newLimit, maxLimit)
                    .method_27692(class_124.field_1075), false);

            // 视觉与听觉特效
            try {
                // The limit is already raised here, so a failure while spawning particles is
                // swallowed and cannot undo it.
                if (player.method_37908() instanceof class_3218 sw) {
                    sw.method_14199(class_2398.field_11220, 
                            player.method_23317(), player.method_23318() + 1, player.method_23321(), 
                            30, 0.5, 0.8, 0.5, 0.1);
                }
            } catch (Exception ignored) {}

            player.method_37908().method_8396(null, player.method_24515(), class_3417.field_14709, class_3419.field_15248, 0.8f, 1.2f);

            // Success returns the stack after the token was taken.
            return class_1271.method_22427(stack);
        }

        return class_1271.method_22430(user.method_5998(hand));
    }
}
