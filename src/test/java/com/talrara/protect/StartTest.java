/*
 * Launches the mod in a separate JVM through the loader main class standin.loader.Knot, writes
 * console lines to its standard input and checks everything it printed. start uses java from the
 * current java.home and the test class path, in a new temporary game folder, so no regions saved
 * by other tests are seen, and it requires exit code 0 within 60 seconds, with the output as
 * failure message.
 */
package com.talrara.protect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The stand-in server started as the README starts it, in a game folder of its own. */
class StartTest {

    private static String start(List<String> arguments, String... lines) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "standin.loader.Knot"));
        command.addAll(arguments);
        // stderr is merged into stdout, so errors land in the text the asserts read.
        Process server = new ProcessBuilder(command).directory(Files.createTempDirectory("game").toFile())
                .redirectErrorStream(true).start();
        // Closing the stream ends the input, which the process must see to finish.
        try (OutputStream console = server.getOutputStream()) {
            console.write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        }
        // readAllBytes waits until the process closes its output, so the output is drained before
        // waitFor.
        String printed = new String(server.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(server.waitFor(60, TimeUnit.SECONDS), printed);
        assertEquals(0, server.exitValue(), printed);
        return printed;
    }

    @Test
    void theMixinRefusesAZombiesSpawnEntityInsideARegionOnly() throws IOException, InterruptedException {
        String printed = start(List.of(), "join alice 3", "alice hold golden_axe", "alice attack 0 60 0",
                "alice use 20 70 20 up", "alice /XenoProtect define granja", "spawn zombie minecraft:overworld 5 64 5",
                "spawn zombie minecraft:overworld 50 64 5");

        assertTrue(printed.contains("[TalraraProtect] Mod iniciado correctamente"), printed);
        assertTrue(printed.contains("Región '§egranja§f' creada exitosamente"), printed);
        // Inside the 0 to 20 region spawnEntity returns false and the zombie never enters the
        // world; at x 50 it does.
        assertTrue(printed.contains("zombie at 5, 64, 5: spawnEntity returned false; not in the world"), printed);
        assertTrue(printed.contains("zombie at 50, 64, 5: spawnEntity returned true; in the world"), printed);
        // The single region of this fresh folder is saved before the process exits.
        assertTrue(printed.contains("Guardadas 1 regiones"), printed);
    }

    @Test
    void withLuckPermsAGrantedNodeDecidesInsteadOfTheOperatorLevel() throws IOException, InterruptedException {
        // alice, at level 0, is granted the define and select nodes and may define; bob, at level
        // 4 with no node, is refused.
        String printed = start(List.of("--luckperms"), "join alice 0", "join bob 4", "lp alice xenovaprotect.region.define",
                "lp alice xenovaprotect.region.select", "alice hold golden_axe", "alice attack 0 60 0", "alice use 1 61 1 up",
                "alice /XenoProtect define concedida", "bob /XenoProtect define negada");

        assertTrue(printed.contains("Región '§econcedida§f' creada exitosamente"), printed);
        assertTrue(printed.contains("[to bob] Unknown or incomplete command: XenoProtect define negada"), printed);
    }
}
