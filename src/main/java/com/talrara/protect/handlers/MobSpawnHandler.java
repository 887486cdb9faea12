package com.talrara.protect.handlers;

import com.talrara.protect.region.Region;
import com.talrara.protect.region.RegionManager;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_1307;
import net.minecraft.class_1421;
import net.minecraft.class_1429;
import net.minecraft.class_1569;
import net.minecraft.class_2338;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manejador para prevenir el spawn automático de mobs en regiones protegidas.
 */
public class MobSpawnHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger("TalraraProtect");

    public static void register() {
        // This runs on every entity load, not only fresh spawns. A mob brought in with its chunk
        // is removed the same way when the flag is off.
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // Removal is decided only on the server.
            if (world.method_8608()) return;

            // Solo nos interesan mobs (hostiles, animales, gólems y voladores)
            if (!(entity instanceof class_1569 ||
                  entity instanceof class_1429 ||
                  entity instanceof class_1421 ||
                  entity instanceof class_1307)) {
                return;
            }

            // --- FILTRO DE SPAWNS PERMITIDOS ---
            // No bloqueamos mobs con nombre personalizado, montados o con pasajeros
            if (entity.method_16914() || entity.method_5765() || entity.method_5782()) {
                return;
            }

            class_2338 spawnPos = entity.method_24515();

            String worldId = world.method_27983().method_29177().toString();

            List<Region> regions = RegionManager.getRegionsAt(spawnPos, worldId);
            if (regions.isEmpty()) return;

            // The first region at the mob's position decides. A missing flag allows the spawn.
            Region region = regions.get(0);
            boolean allowNatural = region.getFlags().getOrDefault("mob-spawning", true);

            if (!allowNatural) {
                entity.method_31472(); // Damos de baja la entidad de inmediato
                LOGGER.debug("Bloqueado spawn de mob {} en región protegida '{}' en {}",
                    entity.method_5864().method_5897().getString(), region.getName(), spawnPos.method_23854());
            }
        });
    }
}
