/*
 * Checks the rules under the commands directly: RegionValidator's name and volume functions,
 * RegionManager's lookups by position and their order, loading a regions.json with bad entries,
 * and the error replies of define, redefine and the lookups. It shares the static server and
 * RegionManager with the other tests in the JVM, so each check uses its own world, coordinates and
 * names, and the storage check clears old file copies before reading its own.
 */
package com.talrara.protect;

import static com.talrara.protect.TestServer.run;
import static com.talrara.protect.TestServer.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrara.protect.region.Region;
import com.talrara.protect.region.RegionManager;
import com.talrara.protect.util.RegionValidator;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: names, volumes, lookups, storage and the error replies. */
class RulesTest {

    @Test
    void regionNamesAreSanitizedThenValidated() {
        // Sanitizing lowercases, turns the space into an underscore and drops the exclamation
        // mark; longer names are cut to 32 characters.
        assertEquals("my_region", RegionValidator.sanitizeRegionName("My Region!"));
        assertEquals(32, RegionValidator.sanitizeRegionName("a".repeat(40)).length());
        // Validation takes upper case, digits, underscores and hyphens, up to 32 characters
        // inclusive.
        assertTrue(RegionValidator.validateRegionName("Zona_1-b"));
        assertTrue(RegionValidator.validateRegionName("a".repeat(32)));
        assertFalse(RegionValidator.validateRegionName("a".repeat(33)));
        assertFalse(RegionValidator.validateRegionName("con espacio"));
        assertFalse(RegionValidator.validateRegionName("   "));
        // Sanitizing a name made only of punctuation leaves no valid name.
        assertFalse(RegionValidator.validateRegionName(RegionValidator.sanitizeRegionName("¡¿!")));
    }

    @Test
    void volumesCountBothCornersAndTheCapIsInclusive() {
        // Corners given largest first still give 10 by 5 by 10 = 500, and one block counts as 1.
        assertEquals(500, RegionValidator.calculateVolume(new class_2338(9, 4, 9), new class_2338(0, 0, 0)));
        assertEquals(1, RegionValidator.calculateVolume(new class_2338(-5, -5, -5), new class_2338(-5, -5, -5)));
        // 1000 by 100 by 1000 = 100,000,000 is allowed; one more x column, 1001 wide, gives
        // 100,100,000 and is too large.
        assertFalse(RegionValidator.isVolumeTooLarge(new class_2338(0, 0, 0), new class_2338(999, 99, 999)));
        assertTrue(RegionValidator.isVolumeTooLarge(new class_2338(0, 0, 0), new class_2338(1000, 99, 999)));
        // 60,000,001 by 1 by 60,000,001 is far beyond the int range and must still count as too
        // large.
        assertTrue(RegionValidator.isVolumeTooLarge(new class_2338(-30_000_000, 0, -30_000_000), new class_2338(30_000_000, 0, 30_000_000)));
    }

    @Test
    void lookupsCrossChunkBordersAndNegativeCoordinatesAndFollowARedefine() {
        String end = "minecraft:the_end";
        // In 16-block chunks borde spans chunks -2 to 0 in x and -2 to 1 in z; the hits below lie
        // in different ones, and the misses lie one block outside.
        RegionManager.addRegion(new Region("borde", end, new class_2338(-20, 0, -20), new class_2338(15, 10, 16), null));

        assertEquals(1, RegionManager.getRegionsAt(new class_2338(-20, 0, -20), end).size());
        assertEquals(1, RegionManager.getRegionsAt(new class_2338(-17, 5, -1), end).size());
        assertEquals(1, RegionManager.getRegionsAt(new class_2338(15, 10, 16), end).size());
        assertTrue(RegionManager.getRegionsAt(new class_2338(16, 5, 0), end).isEmpty());
        assertTrue(RegionManager.getRegionsAt(new class_2338(-21, 5, 0), end).isEmpty());
        assertTrue(RegionManager.getRegionsAt(new class_2338(0, 11, 0), end).isEmpty());
        assertTrue(RegionManager.getRegionsAt(new class_2338(0, 5, 0), "minecraft:overworld").isEmpty());

        RegionManager.updateRegion(new Region("borde", end, new class_2338(100, 0, 100), new class_2338(101, 1, 101), null));
        // After updateRegion the old area no longer finds borde and its new corner does.
        assertTrue(RegionManager.getRegionsAt(new class_2338(0, 5, 0), end).isEmpty());
        assertEquals("borde", RegionManager.getRegionsAt(new class_2338(101, 1, 101), end).get(0).getName());
    }

    @Test
    void overlappingRegionsAreListedSmallestFirst() {
        String end = "minecraft:the_end";
        RegionManager.addRegion(new Region("exterior", end, new class_2338(500, 0, 500), new class_2338(540, 20, 540), null));
        RegionManager.addRegion(new Region("interior", end, new class_2338(510, 5, 510), new class_2338(512, 6, 512), null));

        // interior, 3 by 2 by 3, comes before exterior, 41 by 21 by 41.
        List<Region> regions = RegionManager.getRegionsAt(new class_2338(511, 5, 511), end);
        assertEquals(List.of("interior", "exterior"), regions.stream().map(Region::getName).toList());
    }

    @Test
    void loadingSkipsABadEntryKeepsTheOthersAndACopyOfTheFile() throws IOException {
        RegionManager.shutdown();
        TestServer.takeRegionFileCopies();
        // Three entries: one whose minPoint is not an object, a good one named with a capital, and
        // one with no name.
        Files.writeString(Path.of("config/xenovaprotect/regions.json"), """
                {"version": "1.0.0", "regions": [
                  {"name": "mala", "worldId": "minecraft:overworld", "minPoint": "aquí"},
                  {"name": "Buena", "worldId": "minecraft:overworld", "minPoint": {"x": 90000, "y": 0, "z": 0},
                   "maxPoint": {"x": 90001, "y": 1, "z": 1}, "flags": {"block-break": false}},
                  {"worldId": "minecraft:overworld"}
                ]}
                """);
        RegionManager.initialize();

        assertNull(RegionManager.getRegion("mala"));
        assertNotNull(RegionManager.getRegion("buena"));
        assertEquals(1, RegionManager.getRegionsAt(new class_2338(90001, 1, 1), "minecraft:overworld").size());
        // A bad entry makes the loader keep a copy of the file, bad entry included.
        assertTrue(TestServer.takeRegionFileCopies().get(0).contains("\"mala\""));
    }

    @Test
    void defineAndRedefineRefuseBadInput() {
        assertTrue(run("root /XenoProtect define sin-seleccion").contains("Debes seleccionar dos posiciones primero"));
        assertTrue(select("define \"!!!\"", 2000, 0, 2000, 2001, 1, 2001).contains("El nombre de la región '!!!' no es válido"));
        select("define repetida", 2000, 0, 2000, 2001, 1, 2001);
        // Repetida sanitizes to the existing repetida, and the reply shows the sanitized form.
        assertTrue(select("define Repetida", 2000, 0, 2000, 2001, 1, 2001).contains("Ya existe una región con el nombre '§erepetida§f'"));
        // 1001 by 100 by 1000 = 100,100,000 blocks is one x column past the cap.
        assertTrue(select("define enorme", 2000, 0, 2000, 3000, 99, 2999).contains("La región es demasiado grande"));
        assertTrue(run("root /XenoProtect redefine repetida").contains("Debes seleccionar dos posiciones"));
        assertTrue(select("redefine repetida", 2000, 0, 2000, 3000, 99, 2999).contains("demasiado grande"));
        assertTrue(select("redefine nada", 2000, 0, 2000, 2001, 1, 2001).contains("No existe una región con el nombre '§enada§f'"));
        // Corner 1 is set before alice goes to the nether and corner 2 after, so her corners lie
        // in different worlds.
        run("alice hold golden_axe", "alice attack 2000 0 2000", "alice goto minecraft:the_nether 0 64 0", "alice use 2001 1 2001 up");
        assertTrue(run("alice /XenoProtect redefine repetida").contains("está en otro mundo"));
        // This puts alice back in the overworld, since the server is shared with the other tests.
        run("alice goto minecraft:overworld 0 64 0");
    }

    @Test
    void commandsOnAnUnknownRegionOrPageReplyWithAnError() {
        String printed = run("alice /XenoProtect info nada", "alice /XenoProtect tp nada", "alice /XenoProtect delete nada",
                "/XenoProtect delete nada", "/XenoProtect list 9999");

        // Of the four commands on nada, three reply that it does not exist and one delete replies
        // that it could not be deleted; page 9999 is past the last page.
        assertEquals(3, printed.split("No existe una región con el nombre '§enada§f'").length - 1, printed);
        assertTrue(printed.contains("No se pudo eliminar la región '§enada§f' (¿existe?)"), printed);
        assertTrue(printed.contains("Página inválida. Hay §e"), printed);
    }
}
