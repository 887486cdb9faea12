package com.talrara.protect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * The mod started once per test JVM, as the loader starts it, and the stand-in server that then
 * registers its commands and fires its events. alice has operator level 3, bob 0 and root 4.
 */
final class TestServer {
    private static final StandInServer SERVER = start();

    private TestServer() {
    }

    private static StandInServer start() {
        new TalraraProtect().onInitialize();
        StandInServer server = new StandInServer();
        for (String line : new String[] {"join alice 3", "join bob 0", "join root 4"}) {
            server.handle(line);
        }
        return server;
    }

    /** Runs console lines, as typed at the stand-in server, and returns what they printed. */
    static String run(String... lines) {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) {
                SERVER.handle(line);
            }
        } finally {
            System.setOut(console);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** Reads and deletes the copies JsonStorage keeps of unreadable regions files, oldest first. */
    static List<String> takeRegionFileCopies() throws IOException {
        List<String> contents = new ArrayList<>();
        try (var files = Files.list(Path.of("config/xenovaprotect"))) {
            for (Path copy : files.filter(file -> file.getFileName().toString().startsWith("regions.json.corrupto-")).sorted().toList()) {
                contents.add(Files.readString(copy));
                Files.delete(copy);
            }
        }
        return contents;
    }

    /** alice selects two corners with the golden axe, then runs the command with that name. */
    static String select(String command, int x1, int y1, int z1, int x2, int y2, int z2) {
        return run("alice hold golden_axe", "alice attack " + x1 + " " + y1 + " " + z1,
                "alice use " + x2 + " " + y2 + " " + z2 + " up", "alice /XenoProtect " + command);
    }
}
