/*
 * Turns the selection tool item into a two-point region selector: attacking a block records
 * position 1 and using it on a block records position 2. Each position is stored per player
 * through RegionManager together with the world id string. Both listeners act only server-side,
 * for server players who hold the tool and have xenovaprotect.region.select. They echo the
 * coordinates back and then return field_5812 instead of the pass result field_5811.
 */
package com.talrara.protect.handlers;

import com.talrara.protect.region.RegionManager;
import com.talrara.protect.util.MessageUtil;
import com.talrara.protect.util.PermissionManager;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

/**
 * Manejador de eventos para la selección de regiones con el hacha.
 */
public class SelectionHandler {

    public static void register() {
        // Control de clic izquierdo (pos1)
        AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
            if (world.field_9236) return class_1269.field_5811;
            if (!(player instanceof class_3222 serverPlayer)) return class_1269.field_5811;
            // Los espectadores no pueden seleccionar
            if (serverPlayer.method_7325()) return class_1269.field_5811;

            class_1799 heldItem = serverPlayer.method_5998(hand);
            // Any other held item returns the pass result untouched, leaving normal block hitting
            // to the game.
            if (heldItem.method_7909() != class_1802.field_8825) return class_1269.field_5811;

            // Verificar permiso
            if (!PermissionManager.hasPermission(serverPlayer, "xenovaprotect.region.select")) {
                // Only the position 1 path tells the player about the missing permission and
                // excludes spectators, while the position 2 path passes silently.
                MessageUtil.sendError(serverPlayer.method_5671(), "No tienes permiso para usar el hacha de oro como herramienta de selección.");
                return class_1269.field_5811;
            }

            String worldId = world.method_27983().method_29177().toString();
            // The stored position is the clicked block itself, with no face offset, so each corner
            // is a block the player actually targeted.
            RegionManager.setPosition1(serverPlayer.method_5667(), pos, worldId);
            MessageUtil.sendInfo(serverPlayer.method_5671(),
              String.format("Posición 1 establecida en: §e(%d, %d, %d) §f en %s", pos.method_10263(), pos.method_10264(), pos.method_10260(), worldId));

            // Cancelar para evitar daño real
            return class_1269.field_5812;
        });

        // Control de clic derecho (pos2)
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (world.field_9236) return class_1269.field_5811;
            if (!(player instanceof class_3222 serverPlayer)) return class_1269.field_5811;

            class_1799 heldItem = serverPlayer.method_5998(hand);
            if (heldItem.method_7909() != class_1802.field_8825) return class_1269.field_5811;

            // Verificar permiso
            if (!PermissionManager.hasPermission(serverPlayer, "xenovaprotect.region.select")) {
                return class_1269.field_5811;
            }

            class_2338 pos = hitResult.method_17777();
            String worldId = world.method_27983().method_29177().toString();
            // Position 2 is likewise the hit block, not the neighbouring position that
            // BlockProtectionHandler checks for placement.
            RegionManager.setPosition2(serverPlayer.method_5667(), pos, worldId);
            MessageUtil.sendInfo(serverPlayer.method_5671(),
              String.format("Posición 2 establecida en: §e(%d, %d, %d) §f en %s", pos.method_10263(), pos.method_10264(), pos.method_10260(), worldId));

            // Cancelar para evitar abrir inventarios, etc.
            return class_1269.field_5812;
        });
    }
}
