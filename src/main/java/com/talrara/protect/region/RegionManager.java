package com.talrara.protect.region;

import com.talrara.protect.storage.JsonStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.minecraft.class_1923;
import net.minecraft.class_2338;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Regions are keyed by lowercased name. All state is static and shared until shutdown clears it.
 */
public class RegionManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("TalraraProtect");
    
    // Mapa principal de regiones: nombre -> Region
    private static final Map<String, Region> regions = new ConcurrentHashMap<>();
    
    // Almacenamiento de selecciones de jugadores
    private static final Map<UUID, SelectionData> playerSelections = new ConcurrentHashMap<>();
    
    // Cache de chunks para búsquedas rápidas: worldId -> (ChunkPos -> List<Region>)
    private static final Map<String, Map<class_1923, List<Region>>> chunkCache = new ConcurrentHashMap<>();
    
    /**
     * Inicializa el RegionManager cargando datos del disco
     */
    public static void initialize() {
        LOGGER.info("[TalraraProtect] Inicializando RegionManager...");
        Map<String, Region> loadedRegions = JsonStorage.loadRegions();
        // Loaded keys are stored exactly as JsonStorage returns them. Lookups lowercase the name,
        // so only lowercase keys can be found.
        regions.putAll(loadedRegions);
        
        // Construir cache de chunks
        rebuildChunkCache();
        
        LOGGER.info("[TalraraProtect] RegionManager inicializado. Regiones cargadas: {}", regions.size());
    }
    
    /**
     * Cierra el RegionManager guardando datos al disco
     */
    public static void shutdown() {
        LOGGER.info("[TalraraProtect] Cerrando RegionManager...");
        JsonStorage.saveRegions(regions);
        // The data is saved before it is cleared. After this, lookups come back empty until
        // initialize runs again.
        regions.clear();
        playerSelections.clear();
        chunkCache.clear();
        LOGGER.info("[TalraraProtect] RegionManager cerrado y recursos liberados.");
    }
    
    /**
     * Añade una nueva región al sistema
     * 
     * @param region La región a añadir
     * @return true si se añadió correctamente, false si ya existe una región con ese nombre
     */
    public static boolean addRegion(Region region) {
        // The check is case-insensitive, so "Spawn" and "spawn" collide.
        if (regions.containsKey(region.getName().toLowerCase())) {
            return false;
        }
        
        regions.put(region.getName().toLowerCase(), region);
        addToChunkCache(region);
        // Every add, remove and update rewrites the whole region map to disk.
        JsonStorage.saveRegions(regions);
        LOGGER.info("[TalraraProtect] Región '{}' agregada", region.getName());
        return true;
    }
    
    /**
     * Elimina una región del sistema
     * 
     * @param name Nombre de la región a eliminar
     * @return true si se eliminó correctamente, false si no existe
     */
    public static boolean removeRegion(String name) {
        Region removed = regions.remove(name.toLowerCase());
        if (removed != null) {
            removeFromChunkCache(removed);
            JsonStorage.saveRegions(regions);
            LOGGER.info("[TalraraProtect] Región '{}' eliminada", name);
            return true;
        }
        return false;
    }
    
    /**
     * Obtiene una región por su nombre
     * 
     * @param name Nombre de la región
     * @return La región o null si no existe
     */
    public static Region getRegion(String name) {
        return regions.get(name.toLowerCase());
    }
    
    /**
     * Devuelve todas las regiones registradas
     * 
     * @return Mapa inmutable de nombre -> Region
     */
    public static Map<String, Region> getAllRegions() {
        // This is a read-only live view: it reflects later changes but can't be used to modify the
        // map.
        return Collections.unmodifiableMap(regions);
    }

    /**
     * Devuelve los nombres de todas las regiones registradas
     */
    public static List<String> getAllRegionNames() {
        // This is a copy of the lowercased keys, not the names as typed.
        return new ArrayList<>(regions.keySet());
    }

    /**
     * Consulta rápida de existencia por nombre (case-insensitive)
     */
    public static boolean regionExists(String name) {
        return regions.containsKey(name.toLowerCase());
    }
    
    /**
     * Obtiene todas las regiones que contienen una posición específica
     * Usa el cache de chunks para búsqueda rápida
     * 
     * @param pos Posición a buscar
     * @param worldId ID del mundo
     * @return Lista de regiones que contienen esa posición, ordenadas por volumen
     */
    public static List<Region> getRegionsAt(class_2338 pos, String worldId) {
        class_1923 chunkPos = new class_1923(pos);
        
        // Buscar en cache de chunks
        Map<class_1923, List<Region>> worldCache = chunkCache.get(worldId);
        if (worldCache == null) {
            return Collections.emptyList();
        }
        
        List<Region> possibleRegions = worldCache.get(chunkPos);
        if (possibleRegions == null || possibleRegions.isEmpty()) {
            return Collections.emptyList();
        }
        
        // Filtrar solo las que realmente contienen la posición
        return possibleRegions.stream()
                .filter(region -> region.getWorldId().equals(worldId) && region.contains(pos))
                .sorted(Comparator.comparingInt(Region::getVolume))
                .collect(Collectors.toList());
    }
    
    /**
     * Actualiza una región existente
     * 
     * @param region Región con los cambios a aplicar
     * @return true si se actualizó correctamente
     */
    public static boolean updateRegion(Region region) {
        if (!regions.containsKey(region.getName().toLowerCase())) {
            return false;
        }
        
        // Remover del cache antiguo
        Region oldRegion = regions.get(region.getName().toLowerCase());
        // The old footprint is removed before the new one is added, because the bounds or world
        // may have changed. Otherwise stale chunk entries would remain.
        removeFromChunkCache(oldRegion);
        
        // Actualizar y añadir al cache nuevo
        regions.put(region.getName().toLowerCase(), region);
        addToChunkCache(region);
        JsonStorage.saveRegions(regions);
        
        LOGGER.info("[TalraraProtect] Región '{}' actualizada", region.getName());
        return true;
    }
    
    // ===========================
    // Gestión de selección de jugadores
    // ===========================
    
    /**
     * Establece la posición 1 de la selección de un jugador
     */
    public static void setPosition1(UUID playerUuid, class_2338 pos, String worldId) {
        SelectionData data = playerSelections.computeIfAbsent(playerUuid, k -> new SelectionData());
        data.setPos1(pos);
        // The world id is overwritten on every set, so pos1 and pos2 may come from different
        // worlds. Only the latest world is kept.
        data.setWorldId(worldId);
        LOGGER.debug("[TalraraProtect] Posición 1 de {} establecida en {} en {}", playerUuid, pos.method_23854(), worldId);
    }
    
    /**
     * Establece la posición 2 de la selección de un jugador
     */
    public static void setPosition2(UUID playerUuid, class_2338 pos, String worldId) {
        SelectionData data = playerSelections.computeIfAbsent(playerUuid, k -> new SelectionData());
        data.setPos2(pos);
        data.setWorldId(worldId);
        LOGGER.debug("[TalraraProtect] Posición 2 de {} establecida en {} en {}", playerUuid, pos.method_23854(), worldId);
    }
    
    /**
     * Obtiene los datos de selección de un jugador
     */
    public static SelectionData getSelection(UUID playerUuid) {
        return playerSelections.get(playerUuid);
    }
    
    /**
     * Limpia la selección de un jugador
     */
    public static void clearSelection(UUID playerUuid) {
        playerSelections.remove(playerUuid);
        LOGGER.debug("[TalraraProtect] Selección de {} limpiada", playerUuid);
    }
    
    /**
     * Verifica si un jugador tiene ambas posiciones seleccionadas
     */
    public static boolean hasCompleteSelection(UUID playerUuid) {
        SelectionData data = playerSelections.get(playerUuid);
        // Only the two positions are checked, not whether they share a world.
        return data != null && data.getPos1() != null && data.getPos2() != null;
    }
    
    // ===========================
    // Gestión de cache de chunks
    // ===========================
    
    /**
     * Reconstruye completamente el cache de chunks
     */
    private static void rebuildChunkCache() {
        chunkCache.clear();
        for (Region region : regions.values()) {
            addToChunkCache(region);
        }
        LOGGER.info("[TalraraProtect] Cache de chunks reconstruido con {} entradas de mundo", chunkCache.size());
    }
    
    /**
     * Añade una región al cache de chunks
     */
    private static void addToChunkCache(Region region) {
        Map<class_1923, List<Region>> worldCache = chunkCache.computeIfAbsent(
            region.getWorldId(), 
            k -> new ConcurrentHashMap<>()
        );
        
        class_2338 min = region.getMinPoint();
        class_2338 max = region.getMaxPoint();
        
        // A shift right by 4 is floor division by 16, so negative coordinates land in the right
        // chunk: x = -1 gives -1, 15 gives 0, 16 gives 1. Y is ignored.
        int minChunkX = min.method_10263() >> 4;
        int maxChunkX = max.method_10263() >> 4;
        int minChunkZ = min.method_10260() >> 4;
        int maxChunkZ = max.method_10260() >> 4;
        
        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                class_1923 chunkPos = new class_1923(cx, cz);
                // A region is listed once in each chunk column its X/Z box overlaps. A 40x40
                // region starting at 0 fills 3x3 = 9 chunks.
                worldCache.computeIfAbsent(chunkPos, k -> new ArrayList<>()).add(region);
            }
        }
    }
    
    /**
     * Remueve una región del cache de chunks
     */
    private static void removeFromChunkCache(Region region) {
        Map<class_1923, List<Region>> worldCache = chunkCache.get(region.getWorldId());
        if (worldCache == null) {
            return;
        }
        
        class_2338 min = region.getMinPoint();
        class_2338 max = region.getMaxPoint();
        
        int minChunkX = min.method_10263() >> 4;
        int maxChunkX = max.method_10263() >> 4;
        int minChunkZ = min.method_10260() >> 4;
        int maxChunkZ = max.method_10260() >> 4;
        
        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                class_1923 chunkPos = new class_1923(cx, cz);
                List<Region> regionsInChunk = worldCache.get(chunkPos);
                if (regionsInChunk != null) {
                    // remove matches through Region.equals, which compares names only, so it finds
                    // the old instance even after update. It drops only the first match.
                    regionsInChunk.remove(region);
                    // Empty lists and worlds are dropped so that getRegionsAt can return early on
                    // missing entries.
                    if (regionsInChunk.isEmpty()) {
                        worldCache.remove(chunkPos);
                    }
                }
            }
        }
        
        if (worldCache.isEmpty()) {
            chunkCache.remove(region.getWorldId());
        }
    }
}
