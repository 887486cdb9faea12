package com.talrara.protect.util;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.user.User;
import net.minecraft.class_2168;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maneja la verificación de permisos de manera condicional.
 * Usa LuckPerms si está disponible, o permission levels de Fabric como fallback.
 */
public class PermissionManager {
    
    private static final Logger LOGGER = LoggerFactory.getLogger("TalraraProtect");
    /**
     * Set once at class load. It can later flip to false after a LuckPerms error, but nothing sets
     * it back to true.
     */
    private static boolean luckPermsLoaded = false;
    
    static {
        // Verificar si LuckPerms está disponible
        try {
            // This only proves the API class is on the classpath. If LuckPerms is not running,
            // LuckPermsProvider.get() throws later and the catch below falls back to OP levels.
            Class.forName("net.luckperms.api.LuckPermsProvider");
            luckPermsLoaded = true;
            LOGGER.info("[TalraraProtect] LuckPerms API detectada. Se usará para permisos.");
        } catch (ClassNotFoundException e) {
            LOGGER.info("[TalraraProtect] LuckPerms API no detectada. Se usará el sistema de permisos basado en OP.");
            luckPermsLoaded = false;
        }
    }
    
    /**
     * Verifica si una fuente de comando tiene un permiso específico.
     * @param source Fuente del comando
     * @param permission Permiso a verificar
     * @return true si tiene el permiso
     */
    public static boolean hasPermission(class_2168 source, String permission) {
        // Si no lo ejecuta un jugador (consola, bloque de comandos), siempre permitir
        if (!source.method_43737()) {
            // Non-player sources pass every check, including admin and bypass.
            return true;
        }
        
        try {
            class_3222 player = source.method_9207();
            return hasPermission(player, permission);
        } catch (CommandSyntaxException e) {
            LOGGER.error("[TalraraProtect] Error al obtener jugador de ServerCommandSource: {}", e.getMessage());
            // If the player cannot be obtained, access is denied.
            return false;
        }
    }
    
    /**
     * Verifica si un jugador tiene un permiso específico.
     * @param player Jugador a verificar
     * @param permission Permiso a verificar
     * @return true si tiene el permiso
     */
    public static boolean hasPermission(class_3222 player, String permission) {
        if (luckPermsLoaded) {
            // Usar LuckPerms si está disponible
            return hasPermissionLuckPerms(player, permission);
        } else {
            // Usar sistema de OP de Fabric como fallback
            return hasPermissionOpLevel(player, permission);
        }
    }
    
    /**
     * Verifica permisos usando LuckPerms API.
     */
    private static boolean hasPermissionLuckPerms(class_3222 player, String permission) {
        try {
            LuckPerms luckPerms = LuckPermsProvider.get();
            User user = luckPerms.getUserManager().getUser(player.method_5667());
            
            if (user == null) {
                // A null user is denied outright, without trying OP levels.
                return false;
            }
            
            return user.getCachedData().getPermissionData().checkPermission(permission).asBoolean();
        } catch (Exception e) {
            LOGGER.error("[TalraraProtect] Error al verificar permisos con LuckPerms para {}: {}. Volviendo a OP.", player.method_5477().getString(), e.getMessage());
            // One failure switches all later checks in this process to OP levels.
            luckPermsLoaded = false; // Desactivar LuckPerms si falla
            return hasPermissionOpLevel(player, permission);
        }
    }
    
    /**
     * Verifica permisos usando el sistema de permission levels de Fabric.
     * @param player Jugador a verificar
     * @param permission Permiso a verificar (se usa como referencia para el nivel)
     * @return true si tiene el permiso
     */
    private static boolean hasPermissionOpLevel(class_3222 player, String permission) {
        // The OP level is fetched on every check.
        int opLevel = player.method_5682().method_3835(player.method_7334());
        
        // Determinar el nivel requerido según el permiso; permisos desconocidos se deniegan
        return switch (permission) {
            // Bypass and admin need level 4.
            case "xenovaprotect.region.bypass", "xenovaprotect.admin" -> opLevel >= 4;
            // The listed region commands need level 3. Any other string, including a new
            // permission node, is denied even at level 4 unless it is added here.
            case "xenovaprotect.region.define", "xenovaprotect.region.select", "xenovaprotect.region.redefine", "xenovaprotect.region.delete", "xenovaprotect.region.list", "xenovaprotect.region.info", "xenovaprotect.region.teleport" -> opLevel >= 3;
            default -> false;
        };
    }
}
