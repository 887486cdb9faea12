/*
 * Enforces region flags on three server-side player events: breaking a block, using an item on a
 * block, and using an item with no block target. Each listener ignores client-side worlds and
 * non-server players, lets bypass holders through, and finds the regions containing the relevant
 * position in the current world. It then decides from the first region in that list alone. A flag
 * missing from a region counts as true, so only an explicit false denies. Denials are signalled by
 * false, field_5814 or method_22431 respectively, and every other path returns the allowing value.
 */
package com.talrara.protect.handlers;

import com.talrara.protect.region.Region;
import com.talrara.protect.region.RegionManager;
import com.talrara.protect.util.PermissionManager;

import java.util.List;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2404;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manejador de protección de bloques.
 * Controla rotura y colocación de bloques dentro de regiones.
 */
public class BlockProtectionHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger("TalraraProtect");

    public static void register() {
        // Control de rotura de bloques
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            if (world.field_9236) return true;
            if (!(player instanceof class_3222 serverPlayer)) return true;

            // This world id string has the same form SelectionHandler records with each selected
            // position, and it is passed with the position to RegionManager.
            String worldId = world.method_27983().method_29177().toString();

            // Jugadores con bypass siempre pueden romper
            if (PermissionManager.hasPermission(serverPlayer, "xenovaprotect.region.bypass")) {
                return true;
            }

            List<Region> regions = RegionManager.getRegionsAt(pos, worldId);
            if (regions.isEmpty()) return true;

            // When regions overlap, only index 0 decides, so the order RegionManager returns
            // controls whose flags apply.
            Region region = regions.get(0);
            boolean canBreak = region.getFlags().getOrDefault("block-break", true);

            if (!canBreak) {
                LOGGER.debug("Jugador {} intentó romper bloque en región protegida {} en {}",
                    serverPlayer.method_5477().getString(), region.getName(), pos.method_23854());
                return false; // Cancelar rotura
            }
            return true;
        });

        // Control de colocación de bloques
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (world.field_9236) return class_1269.field_5811;
            if (!(player instanceof class_3222 serverPlayer)) return class_1269.field_5811;

            class_1799 heldItem = serverPlayer.method_5998(hand);

            // Verificar si es el hacha de selección (manejado por SelectionHandler)
            if (heldItem.method_7909() == class_1802.field_8825 && PermissionManager.hasPermission(serverPlayer, "xenovaprotect.region.select")) {
                return class_1269.field_5811; // Lo maneja SelectionHandler
            }

            // The checked position is the neighbour of the clicked block on the clicked face,
            // where a placed block would appear: hitting the top of a block at (5, 64, 5) checks
            // (5, 65, 5).
            class_2338 targetPos = hitResult.method_17777().method_10093(hitResult.method_17780());
            String worldId = world.method_27983().method_29177().toString();

            // Bypass
            if (PermissionManager.hasPermission(serverPlayer, "xenovaprotect.region.bypass")) {
                return class_1269.field_5811;
            }

            List<Region> regions = RegionManager.getRegionsAt(targetPos, worldId);
            if (regions.isEmpty()) return class_1269.field_5811;

            Region region = regions.get(0);

            // Verificar si es un balde de agua
            if (heldItem.method_7909() == class_1802.field_8705 || (heldItem.method_7909() instanceof class_1747 blockItem && blockItem.method_7711() instanceof class_2404)) {
                boolean allowWater = region.getFlags().getOrDefault("allow-water-place", true);
                if (allowWater) return class_1269.field_5811;
                return class_1269.field_5814;
            }

            // Control general de colocación
            if (heldItem.method_7909() instanceof class_1747) {
                boolean canPlace = region.getFlags().getOrDefault("block-place", true);
                if (!canPlace) {
                    LOGGER.debug("Jugador {} intentó colocar bloque en región protegida {} en {}",
                        serverPlayer.method_5477().getString(), region.getName(), targetPos.method_23854());
                    return class_1269.field_5814;
                }
            }

            return class_1269.field_5811;
        });

        // Control de colocación mediante useItem (sin bloque objetivo)
        UseItemCallback.EVENT.register((player, world, hand) -> {
            // method_22430 is returned on every allowing path. method_22431 is returned only on
            // the denied ones.
            if (world.field_9236) return class_1271.method_22430(player.method_5998(hand));
            if (!(player instanceof class_3222 serverPlayer)) return class_1271.method_22430(player.method_5998(hand));

            class_1799 heldItem = serverPlayer.method_5998(hand);

            // Solo se controlan los objetos que colocan bloques y el balde de agua
            if (heldItem.method_7909() instanceof class_1747 || heldItem.method_7909() == class_1802.field_8705) {
                // Sin bloque objetivo, se usa la posición del jugador como base
                class_2338 playerPos = serverPlayer.method_24515();
                String worldId = world.method_27983().method_29177().toString();

                if (PermissionManager.hasPermission(serverPlayer, "xenovaprotect.region.bypass")) return class_1271.method_22430(heldItem);

                // The region is looked up at the player's own block position, so the result
                // depends on where the player stands rather than where the item acts.
                List<Region> regions = RegionManager.getRegionsAt(playerPos, worldId);
                if (regions.isEmpty()) return class_1271.method_22430(heldItem);

                Region region = regions.get(0);

                // Si es agua y está permitido, continuar procesando (permitir el place original); si no, se deniega
                if (heldItem.method_7909() == class_1802.field_8705 || (heldItem.method_7909() instanceof class_1747 blockItem && blockItem.method_7711() instanceof class_2404)) {
                    boolean allowWater = region.getFlags().getOrDefault("allow-water-place", true);
                    if (allowWater) return class_1271.method_22430(heldItem);
                    return class_1271.method_22431(heldItem);
                }

                // Only block items that are not water placements reach this point, because
                // field_8705 always returns in the branch above.
                boolean canPlace = region.getFlags().getOrDefault("block-place", true);
                if (!canPlace) {
                    LOGGER.debug("Jugador {} intentó colocar bloque (UseItem) en región protegida {} cerca de {}",
                        serverPlayer.method_5477().getString(), region.getName(), playerPos.method_23854());
                    return class_1271.method_22431(heldItem);
                }
            }

            // Items outside the two controlled kinds, and block items in regions that allow
            // placement, end here with the allowing result.
            return class_1271.method_22430(heldItem);
        });
    }
}
