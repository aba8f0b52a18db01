package org.ObvaTo.obvato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PersistenceTest {
    @Test
    void playerFileIsReadOnJoinAndWrittenOnLeaveAndAtStop(@TempDir Path dir) throws Exception {
        ServerHarness server = new ServerHarness(dir);
        Path file = server.playerFile("Eve");

        server.run("join Eve", "Eve: /sethome base", "leave Eve");
        Files.writeString(file, Files.readString(file).replace("\"homeLimit\": 3", "\"homeLimit\": 6"));
        String out = server.run("join Eve", "Eve: /home");
        assertEquals(5, out.split("Free slot", -1).length - 1, out);

        Files.delete(file);
        server.run("leave Eve");
        assertTrue(Files.readString(file).contains("\"base\""));

        Files.delete(file);
        server.run("stop");
        assertTrue(Files.readString(file).contains("\"homeLimit\": 6"));
    }
}
