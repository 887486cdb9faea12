/*
 * Drives the mod end to end through TestServer: each test types console lines as alice (operator
 * level 3), bob (0), root (4) or the console, then checks what they printed and, where needed,
 * what RegionManager holds. select makes alice's golden-axe selection before one /XenoProtect
 * command. The server and RegionManager live for the whole JVM, so regions made by one test remain
 * for the rest, and anything counted over all regions, such as the list page total, is worked out
 * from the live set.
 */
package com.talrara.protect;

import static com.talrara.protect.TestServer.run;
import static com.talrara.protect.TestServer.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrara.protect.commands.DeleteCommand;
import com.talrara.protect.region.Region;
import com.talrara.protect.region.RegionManager;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

/** One test a job, run as an admin and players would run it; each test keeps to its own area. */
class JobsTest {

    @Test
    void goldenAxeLeftClickSetsPosition1AndRightClickPosition2() {
        // attack is the left click and use the right click on a block and face; the use line also
        // echoes the interaction result.
        String printed = run("alice hold golden_axe", "alice attack 1 2 3", "alice use -4 5 -6 north");

        assertTrue(printed.contains("Posición 1 establecida en: §e(1, 2, 3)"), printed);
        assertTrue(printed.contains("Posición 2 establecida en: §e(-4, 5, -6)"), printed);
        assertTrue(printed.contains("use -4, 5, -6 north: SUCCESS"), printed);
    }

    @Test
    void defineStoresTheSelectionUnderTheSanitizedName() {
        // The quoted phrase stays one token; sanitizing lowercases it and turns the space into an
        // underscore, giving mi_granja, and the size counts both corners: 10 by 5 by 10 is 500.
        String printed = select("define \"Mi Granja\"", 100, 60, 100, 109, 64, 109);

        assertTrue(printed.contains("Región '§emi_granja§f' creada exitosamente. Tamaño: §e500 bloques³."), printed);
        Region region = RegionManager.getRegion("mi_granja");
        assertEquals(new class_2338(100, 60, 100), region.getMinPoint());
        assertEquals(new class_2338(109, 64, 109), region.getMaxPoint());
        // alice has made no new selection since, so this refusal shows that the define above used
        // up hers.
        assertTrue(run("alice /XenoProtect define otra").contains("Debes seleccionar dos posiciones"));
    }

    @Test
    void operatorLevelZeroIsRefusedAndLevelThreeMayDefine() {
        // bob, at level 0, gets the dispatcher's unknown-command reply, as if the command did not
        // exist.
        assertTrue(run("bob /XenoProtect define de-bob").contains("[to bob] Unknown or incomplete command"));
        assertTrue(select("define de-alice", 150, 60, 150, 151, 61, 151).contains("creada exitosamente"));
    }

    @Test
    void listShowsTenRegionsAPageInNameOrder() {
        // Eleven one-block regions in the nether ensure at least two pages, whatever the other
        // tests added.
        for (int i = 0; i < 11; i++) {
            RegionManager.addRegion(new Region("lista-" + i, "minecraft:the_nether", new class_2338(i, 0, 0), new class_2338(i, 0, 0), null));
        }
        // Ceiling of the total over ten: 11 regions alone would give (11 + 9) / 10 = 2 pages.
        int pages = (RegionManager.getAllRegions().size() + 9) / 10;

        String first = run("/XenoProtect list");
        assertTrue(first.contains("(Página 1/" + pages + ")"), first);
        // Every entry line starts with this prefix, so a page of ten entries splits into 11
        // pieces.
        assertEquals(10, first.split("\\[to console\\] §7- ").length - 1);
        assertTrue(first.contains("Usa §f/XenoProtect list 2"), first);
        String last = run("/XenoProtect list " + pages);
        assertTrue(last.contains("(Página " + pages + "/" + pages + ")"), last);
        assertFalse(last.contains("Usa §f/XenoProtect list"), last);
    }

    @Test
    void tpPutsThePlayerAtTheRegionsTopCentre() {
        select("define cima", 200, 60, -3, 220, 70, 0);
        String printed = run("alice goto minecraft:the_end 0 64 0", "alice /XenoProtect tp cima");

        // The spot is the centre of the blocks covered: x runs from 200 to the far edge 221, so
        // (200 + 221) / 2 = 210.5, z from -3 to 1 gives -1.0, and y 71 is one above the top layer.
        // Starting in the end, alice also changes world.
        assertTrue(printed.contains("alice is now at minecraft:overworld 210.5 71.0 -1.0"), printed);
        assertTrue(printed.contains("Teletransportado a la región '§ecima§f'."), printed);
    }

    @Test
    void infoShowsBoundsVolumeCreatorAndFlags() {
        select("define informe", 300, 10, 300, 301, 11, 301);
        String printed = run("bob /XenoProtect info informe", "root /XenoProtect info informe");

        assertTrue(printed.contains("[to bob] Unknown or incomplete command"), printed);
        assertTrue(printed.contains("Punto Mínimo: §e(300, 10, 300)"), printed);
        assertTrue(printed.contains("Punto Máximo: §e(301, 11, 301)"), printed);
        assertTrue(printed.contains("Volumen: §e8 bloques³"), printed);
        assertTrue(printed.contains("Creado por: §ealice §7("), printed);
        assertTrue(printed.contains("block-break: Denegado"), printed);
    }

    @Test
    void deleteRemovesASmallRegionAtOnceAndALargeOneOnlyAfterConfirm() {
        select("define chica", 400, 0, 400, 401, 1, 401);
        assertTrue(run("alice /XenoProtect delete chica").contains("Región '§echica§f' eliminada."));

        // grande is 200 by 100 by 100 = 2,000,000 blocks, so the first request only asks for
        // confirm and the region stays.
        select("define grande", 400, 0, 500, 599, 99, 599);
        assertTrue(run("alice /XenoProtect delete grande").contains("que es grande"));
        assertNotNull(RegionManager.getRegion("grande"));
        assertTrue(run("alice /XenoProtect delete grande confirm").contains("Región '§egrande§f' eliminada."));
        assertNull(RegionManager.getRegion("grande"));

        // The console removes a region of that same size at once, with no confirm step.
        select("define consola", 400, 0, 700, 599, 99, 799);
        assertTrue(run("/XenoProtect delete consola").contains("[to console] §a[TalraraProtect]§r Región '§econsola§f' eliminada."));
    }

    @Test
    @SuppressWarnings("unchecked")
    void deleteConfirmationExpiresAfterThirtySeconds() throws ReflectiveOperationException {
        select("define tardia", 450, 0, 900, 649, 99, 999);
        run("alice /XenoProtect delete tardia");
        // pendingSince maps each player to the time of the request; moving every entry back 30,001
        // milliseconds makes it just over thirty seconds old without waiting.
        Field since = DeleteCommand.class.getDeclaredField("pendingSince");
        since.setAccessible(true);
        ((Map<UUID, Long>) since.get(null)).replaceAll((player, requestedAt) -> requestedAt - 30_001);

        assertTrue(run("alice /XenoProtect delete tardia confirm").contains("o la solicitud ha expirado"));
        assertTrue(run("/XenoProtect info tardia").contains("Nombre: §etardia"));
    }

    @Test
    void redefineMovesTheRegionAndKeepsItsFlagsAndCreation() {
        select("define mover", 700, 0, 700, 701, 1, 701);
        Region before = RegionManager.getRegion("mover");
        before.getFlags().put("block-break", true);
        // 500 blocks is 10 by 5 by 10; the block-break flag set above and the creation time must
        // survive the move.
        String printed = select("redefine mover", 710, 5, 710, 719, 9, 719);

        assertTrue(printed.contains("redefinida exitosamente. Nuevo tamaño: §e500 bloques³."), printed);
        Region after = RegionManager.getRegion("mover");
        assertEquals(new class_2338(710, 5, 710), after.getMinPoint());
        assertTrue(after.getFlags().get("block-break"));
        assertEquals(before.getCreatedAt(), after.getCreatedAt());
    }

    @Test
    void breakingInARegionIsCancelledButABypassPlayerBreaks() {
        select("define muro", 800, 60, 800, 810, 70, 810);

        // 805 lies inside 800 to 810, while 811 is one past the maximum x; root, at level 4,
        // breaks inside.
        assertTrue(run("alice break 805 65 805").contains("break 805, 65, 805: cancelled"));
        assertTrue(run("alice break 811 65 805").contains("broken"));
        assertTrue(run("root break 805 65 805").contains("break 805, 65, 805: broken"));
    }

    @Test
    void placingInARegionIsRefusedOnABlockAndInTheAirWhileWaterPassesOnlyWhereAllowed() {
        select("define suelo", 900, 60, 900, 910, 70, 910);
        // alice stands in suelo (y 60 to 70). Stone on the top face at y 65 would land at 66,
        // inside, and fails; at y 70 it lands at 71, above the region, and passes; stone used in
        // the air fails. The water bucket and the water item both pass at y 65.
        String printed = run("alice goto overworld 905 65 905", "alice hold stone", "alice use 905 65 905 up",
                "alice use 905 70 905 up", "alice useitem", "alice hold water_bucket", "alice use 905 65 905 up",
                "alice hold water", "alice use 905 65 905 up");

        assertTrue(printed.contains("use 905, 65, 905 up: FAIL"), printed);
        assertTrue(printed.contains("use 905, 70, 905 up: PASS, block placed at 905, 71, 905"), printed);
        assertTrue(printed.contains("useitem: FAIL"), printed);
        // The newline right after PASS picks out the bucket's reply, which has no block-placed
        // part.
        assertTrue(printed.contains("use 905, 65, 905 up: PASS\n"), printed);
        assertTrue(printed.contains("use 905, 65, 905 up: PASS, block placed at 905, 66, 905"), printed);

        select("define charca", 920, 60, 920, 930, 70, 930);
        // With allow-water-place off, the bucket fails both on a block and in the air.
        RegionManager.getRegion("charca").getFlags().put("allow-water-place", false);
        printed = run("alice goto overworld 925 65 925", "alice hold water_bucket", "alice use 925 65 925 up", "alice useitem");
        assertTrue(printed.contains("use 925, 65, 925 up: FAIL"), printed);
        assertTrue(printed.contains("useitem: FAIL"), printed);
    }

    @Test
    void aZombieLoadingInARegionIsRemovedUnlessItIsNamed() {
        select("define corral", 1000, 60, 1000, 1010, 70, 1010);
        // In corral an unnamed zombie is removed while loading, one named Pepe stays, one at x
        // 1020 is outside and stays, and an armor stand inside is left alone.
        String printed = run("load zombie overworld 1005 65 1005", "load zombie overworld 1005 65 1005 Pepe",
                "load zombie overworld 1020 65 1005", "load armor_stand overworld 1005 65 1005");

        assertTrue(printed.contains("zombie at 1005, 65, 1005: loaded: true; not in the world"), printed);
        assertTrue(printed.contains("zombie at 1005, 65, 1005: loaded: true; in the world"), printed);
        assertTrue(printed.contains("zombie at 1020, 65, 1005: loaded: true; in the world"), printed);
        assertTrue(printed.contains("armor_stand at 1005, 65, 1005: loaded: true; in the world"), printed);
    }

    @Test
    void regionsSurviveAShutdownAndTheNextStartThroughRegionsJsonAndAnUnreadableOneIsKept() throws java.io.IOException {
        select("define guardada", 1100, 0, 1100, 1101, 1, 1101);
        RegionManager.shutdown();
        // shutdown saves and empties memory: the region is gone from RegionManager but named in
        // regions.json.
        assertNull(RegionManager.getRegion("guardada"));
        assertTrue(Files.readString(Path.of("config/xenovaprotect/regions.json")).contains("\"guardada\""));

        RegionManager.initialize();
        // initialize reads it back, and the lookup by position at the minimum corner shows that
        // index is rebuilt too.
        assertEquals(new class_2338(1101, 1, 1101), RegionManager.getRegion("guardada").getMaxPoint());
        assertEquals(1, RegionManager.getRegionsAt(new class_2338(1100, 0, 1100), "minecraft:overworld").size());

        RegionManager.shutdown();
        String truncated = "{\"version\": \"1.0.0\", \"regions\": [{\"name\": \"guardada\", \"worldId\"";
        Files.writeString(Path.of("config/xenovaprotect/regions.json"), truncated);
        // Clearing earlier copies here leaves only copies made from now on for the check below.
        TestServer.takeRegionFileCopies();
        RegionManager.initialize();
        // A second shutdown and start add no second copy of the cut-off file, so exactly one copy
        // is expected.
        RegionManager.shutdown();
        RegionManager.initialize();
        assertEquals(List.of(truncated), TestServer.takeRegionFileCopies());
    }
}
