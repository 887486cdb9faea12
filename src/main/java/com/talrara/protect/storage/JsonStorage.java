package com.talrara.protect.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrara.protect.region.Region;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maneja la persistencia de datos en formato JSON.
 * Carga y guarda información de regiones.
 */
public class JsonStorage {
    
    private static final Logger LOGGER = LoggerFactory.getLogger("TalraraProtect");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The path is resolved when the class loads, so FabricLoader must be ready before this class
     * is first used.
     */
    private static final Path CONFIG_DIR = FabricLoader.getInstance().getConfigDir().resolve("xenovaprotect");
    private static final Path REGIONS_FILE = CONFIG_DIR.resolve("regions.json");
    /**
     * Every save writes this value, and a load with a different value only logs a warning.
     */
    private static final String CURRENT_VERSION = "1.0.0";
    
    /**
     * Carga todas las regiones desde el archivo JSON.
     * Si el archivo no existe o está corrupto, retorna un mapa vacío; uno corrupto se copia antes
     * aparte para que el próximo guardado no lo pierda.
     * @return Mapa de nombre de región a objeto Region
     */
    public static Map<String, Region> loadRegions() {
        // Every path returns this map, never null. Regions are added only inside the loop, so an
        // early failure returns it empty.
        Map<String, Region> regions = new HashMap<>();
        
        try {
            // Asegurar que el directorio existe
            if (!Files.exists(CONFIG_DIR)) {
                Files.createDirectories(CONFIG_DIR);
                LOGGER.info("[TalraraProtect] Creado directorio de configuración: {}", CONFIG_DIR);
            }
            
            // Si el archivo no existe, crear uno vacío y retornar mapa vacío
            if (!Files.exists(REGIONS_FILE)) {
                LOGGER.info("[TalraraProtect] No se encontró el archivo de regiones, creando uno nuevo: {}", REGIONS_FILE);
                // A first run writes a file with the version, the save time and an empty regions
                // array. If that write fails, it is only logged and the empty map is still
                // returned.
                saveRegions(regions);
                return regions;
            }
            
            // Leer el archivo JSON
            String jsonContent = Files.readString(REGIONS_FILE);
            
            // A blank file is left as it is. It stays blank until the next saveRegions call.
            if (jsonContent.trim().isEmpty()) {
                LOGGER.warn("[TalraraProtect] El archivo de regiones está vacío o corrupto: {}", REGIONS_FILE);
                return regions;
            }
            
            // Parsear el JSON
            JsonObject root = JsonParser.parseString(jsonContent).getAsJsonObject();
            
            // Verificar versión; si no coincide se intenta cargar igualmente
            String version = root.has("version") ? root.get("version").getAsString() : "unknown";
            // A file without "version" reads as "unknown" and is still loaded.
            if (!version.equals(CURRENT_VERSION)) {
                LOGGER.warn("[TalraraProtect] Versión de archivo incompatible: {}. Se esperaba {}. Intentando cargar de todas formas.", version, CURRENT_VERSION);
            }
            
            // Cargar regiones
            JsonArray regionsArray = root.getAsJsonArray("regions");
            // If "regions" is missing, nothing is loaded. If it exists but is not an array, the
            // cast throws and the outer catch keeps a copy of the file and returns an empty map.
            if (regionsArray != null) {
                boolean skipped = false;
                for (JsonElement element : regionsArray) {
                    try {
                        // Errors are caught per element, so one bad entry skips only itself.
                        Region region = GSON.fromJson(element, Region.class);
                        if (region != null && region.getName() != null && !region.getName().isEmpty()) {
                            // Names that differ only in case share one key, and the later entry in
                            // the file wins. The Region keeps its original casing.
                            regions.put(region.getName().toLowerCase(), region); // Guardar en minúsculas para consistencia
                        } else {
                            LOGGER.warn("[TalraraProtect] Se encontró una región inválida (sin nombre o nula) en el archivo de configuración.");
                            skipped = true;
                        }
                    } catch (Exception e) {
                        LOGGER.error("[TalraraProtect] Error al parsear una región del JSON: {}", e.getMessage());
                        // Continuar con la siguiente región en lugar de fallar completamente
                        skipped = true;
                    }
                }
                if (skipped) keepUnreadableFile();
            }
            
            // The count is taken after duplicates and invalid entries are dropped.
            LOGGER.info("[TalraraProtect] Cargadas {} regiones desde {}", regions.size(), REGIONS_FILE);
            
        } catch (IOException e) {
            LOGGER.error("[TalraraProtect] Error de IO al cargar regiones desde {}: {}", REGIONS_FILE, e.getMessage());
            e.printStackTrace();
            keepUnreadableFile();
        } catch (Exception e) {
            LOGGER.error("[TalraraProtect] Error inesperado al cargar regiones desde {}: {}", REGIONS_FILE, e.getMessage());
            e.printStackTrace();
            keepUnreadableFile();
        }
        
        return regions;
    }

    /**
     * Copia el archivo de regiones que no se pudo leer junto a él, antes de que un guardado lo sobrescriba.
     */
    private static void keepUnreadableFile() {
        Path copy = CONFIG_DIR.resolve("regions.json.corrupto-" + System.currentTimeMillis());
        try {
            if (Files.exists(REGIONS_FILE)) {
                Files.copy(REGIONS_FILE, copy);
                LOGGER.warn("[TalraraProtect] Copia del archivo de regiones ilegible guardada en {}", copy);
            }
        } catch (IOException e) {
            LOGGER.error("[TalraraProtect] No se pudo copiar el archivo de regiones ilegible a {}: {}", copy, e.getMessage());
        }
    }
    
    /**
     * Guarda todas las regiones en el archivo JSON.
     * @param regions Mapa de regiones a guardar
     */
    public static void saveRegions(Map<String, Region> regions) {
        try {
            // Asegurar que el directorio existe
            if (!Files.exists(CONFIG_DIR)) {
                Files.createDirectories(CONFIG_DIR);
            }
            
            // Crear estructura JSON
            JsonObject root = new JsonObject();
            root.addProperty("version", CURRENT_VERSION);
            // loadRegions does not read this field.
            root.addProperty("lastSaved", System.currentTimeMillis());
            
            // Añadir regiones
            JsonArray regionsArray = new JsonArray();
            // Only values are written, not keys. On load, keys are rebuilt from each region's
            // lowercased name.
            for (Region region : regions.values()) {
                regionsArray.add(GSON.toJsonTree(region));
            }
            root.add("regions", regionsArray);
            
            // Escribir al archivo
            String jsonString = GSON.toJson(root);
            // With the default options, the whole file is created or truncated and rewritten on
            // every save.
            Files.writeString(REGIONS_FILE, jsonString);
            
            LOGGER.info("[TalraraProtect] Guardadas {} regiones en {}", regions.size(), REGIONS_FILE);
            
        } catch (IOException e) {
            // Failures are only logged, and the caller gets no signal that the save did not
            // happen.
            LOGGER.error("[TalraraProtect] ERROR de IO al guardar regiones en {}: {}", REGIONS_FILE, e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            LOGGER.error("[TalraraProtect] ERROR inesperado al guardar regiones en {}: {}", REGIONS_FILE, e.getMessage());
            e.printStackTrace();
        }
    }
}
