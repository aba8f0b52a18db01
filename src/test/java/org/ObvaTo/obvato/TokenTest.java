/*
 * Tests the home slot token on the shared server. Using one raises the player's home limit by one,
 * takes one token from the hand and writes the new limit to the player's file. At the configured
 * maximum the token is refused and kept, and a creative player keeps the token even when it works.
 * The token also shows in the creative tools tab.
 */
package org.ObvaTo.obvato;

import static org.ObvaTo.obvato.ServerHarness.assertPrinted;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1268;

import org.junit.jupiter.api.Test;

class TokenTest extends ServerTest {
    private static int tokensHeldBy(String player) {
        return server.player(player).method_5998(class_1268.field_5808).method_7947();
    }

    @Test
    void usingATokenRaisesTheLimitAndTakesOne() throws Exception {
        String out = server.run("join Ola", "give Ola obvato:home_slot_token 2", "Ola: use");
        // The limit goes from the default 3 to 4, out of a maximum of 27.
        assertPrinted(out, "[Ola] chat: A new home slot is unlocked!", "[Ola] chat: Home limit: 4 / 27", "[Ola] sound: token_success 0.8 1.2");
        assertEquals(1, tokensHeldBy("Ola"));
        // The new limit is already in the file without the player leaving.
        assertTrue(server.playerData("Ola").contains("\"homeLimit\": 4"));
        server.run("Ola: use");
        assertEquals(0, tokensHeldBy("Ola"));
    }

    @Test
    void aTokenAtTheMaximumIsRefusedAndACreativePlayerKeepsIt() {
        // With the maximum at 4, one use reaches it; in creative the stack of 2 stays whole.
        server.run("obvato config set maxLimit 4", "join Pia", "give Pia obvato:home_slot_token 2", "gamemode Pia creative");
        assertPrinted(server.run("Pia: use"), "[Pia] chat: Home limit: 4 / 4");
        assertEquals(2, tokensHeldBy("Pia"));
        // A second use at the maximum is refused, and the tokens are kept.
        assertPrinted(server.run("Pia: use"), "[Pia] chat: Your home limit is already at its maximum.", "[Pia] sound: token_refused 0.7 1.0");
        assertEquals(2, tokensHeldBy("Pia"));
        server.run("obvato config set maxLimit 27");
    }

    @Test
    void theTokenIsInTheToolsTab() {
        assertPrinted(server.run("creative minecraft:tools"), "[console] creative minecraft:tools: obvato:home_slot_token");
    }
}
