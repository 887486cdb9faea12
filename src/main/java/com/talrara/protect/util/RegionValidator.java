package com.talrara.protect.util;

import net.minecraft.class_2338;

/**
 * Utilidad para validar parámetros de regiones.
 * Centraliza todas las validaciones relacionadas con regiones.
 */
public class RegionValidator {
    
    // Caracteres permitidos en nombres: a-z, A-Z, 0-9, guion, guion bajo
    public static final int MAX_NAME_LENGTH = 32;
    /**
     * The check is strictly greater than, so 1000 × 100 × 1000 = 100,000,000 blocks is still
     * allowed.
     */
    public static final long MAX_VOLUME = 100_000_000L; // Volumen máximo en bloques cúbicos
    
    /**
     * Valida que un nombre de región sea válido.
     * @param name Nombre a validar
     * @return true si el nombre es válido
     */
    public static boolean validateRegionName(String name) {
        // Whitespace-only names fail here. Names with inner spaces fail the pattern below.
        if (name == null || name.trim().isEmpty()) {
            return false;
        }
        
        // Verificar caracteres válidos
        if (!name.matches("[a-zA-Z0-9_-]+")) {
            // Names up to 32 characters, inclusive, are accepted. Uppercase letters pass here,
            // although sanitizeRegionName lowercases them.
            return false;
        }
        
        // Verificar longitud
        return name.length() <= MAX_NAME_LENGTH;
    }
    
    /**
     * Normaliza un nombre de región (reemplaza espacios con guiones bajos).
     * @param name Nombre original
     * @return Nombre normalizado
     */
    public static String sanitizeRegionName(String name) {
        if (name == null) {
            // A null input, or one made only of invalid characters, yields "", which
            // validateRegionName rejects.
            return "";
        }
        
        // Reemplazar espacios con guiones bajos
        name = name.replace(' ', '_');
        
        // Remover caracteres no válidos
        name = name.replaceAll("[^a-zA-Z0-9_-]", "");
        
        // Truncar si es muy largo
        if (name.length() > MAX_NAME_LENGTH) {
            // Truncation happens before lowercasing. Only ASCII remains at that point, so the
            // length does not change. For example, "My Region!" becomes "my_region".
            name = name.substring(0, MAX_NAME_LENGTH);
        }
        
        // The lowercase result matches the lowercase keys that JsonStorage uses.
        return name.toLowerCase();
    }
    
    /**
     * Verifica si el volumen de una región es demasiado grande.
     * @param pos1 Posición 1
     * @param pos2 Posición 2
     * @return true si el volumen es demasiado grande
     */
    public static boolean isVolumeTooLarge(class_2338 pos1, class_2338 pos2) {
        // Both corners are inclusive, hence +1. Equal corners give 1 × 1 × 1 = 1, and (0,0,0) to
        // (9,4,9) gives 10 × 5 × 10 = 500.
        long dx = Math.abs(pos2.method_10263() - pos1.method_10263()) + 1;
        long dy = Math.abs(pos2.method_10264() - pos1.method_10264()) + 1;
        long dz = Math.abs(pos2.method_10260() - pos1.method_10260()) + 1;
        
        // The product is taken in long. Three axes of about 30,000,000 each would overflow int.
        long volume = dx * dy * dz;
        
        return volume > MAX_VOLUME;
    }
    
    /**
     * Calcula el volumen de una región.
     * @param pos1 Posición 1
     * @param pos2 Posición 2
     * @return Volumen en bloques cúbicos
     */
    public static long calculateVolume(class_2338 pos1, class_2338 pos2) {
        // Same formula as isVolumeTooLarge. Change both together.
        long dx = Math.abs(pos2.method_10263() - pos1.method_10263()) + 1;
        long dy = Math.abs(pos2.method_10264() - pos1.method_10264()) + 1;
        long dz = Math.abs(pos2.method_10260() - pos1.method_10260()) + 1;
        
        return dx * dy * dz;
    }
}
