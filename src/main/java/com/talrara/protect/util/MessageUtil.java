package com.talrara.protect.util;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2561;

/**
 * Utilidad para enviar mensajes al jugador de forma consistente.
 * Centraliza la lógica de formateo de mensajes y prefijos.
 */
public class MessageUtil {
    
    /**
     * PREFIX is one static instance shared by every success call. Text is appended to the result
     * of method_27661, never to PREFIX.
     */
    private static final class_2561 PREFIX = class_2561.method_43470("§a[TalraraProtect]§r ")
            .method_27692(class_124.field_1060);
    
    /**
     * Crea un mensaje de éxito.
     * @param message Mensaje a formatear
     * @return Texto formateado
     */
    public static class_2561 success(String message) {
        // The message gets its own style, so the prefix style does not carry into it.
        return PREFIX.method_27661()
                .method_10852(class_2561.method_43470(message).method_27692(class_124.field_1068));
    }
    
    /**
     * Crea un mensaje de error.
     * @param message Mensaje a formatear
     * @return Texto formateado
     */
    public static class_2561 error(String message) {
        // Unlike success, each of these builds a new prefix literal on every call.
        return class_2561.method_43470("§c[TalraraProtect]§r ")
                .method_27692(class_124.field_1061)
                .method_10852(class_2561.method_43470(message).method_27692(class_124.field_1068));
    }
    
    /**
     * Crea un mensaje informativo.
     * @param message Mensaje a formatear
     * @return Texto formateado
     */
    public static class_2561 info(String message) {
        return class_2561.method_43470("§e[TalraraProtect]§r ")
                .method_27692(class_124.field_1054)
                .method_10852(class_2561.method_43470(message).method_27692(class_124.field_1068));
    }
    
    /**
     * Crea un mensaje de advertencia.
     * @param message Mensaje a formatear
     * @return Texto formateado
     */
    public static class_2561 warning(String message) {
        return class_2561.method_43470("§6[TalraraProtect]§r ")
                .method_27692(class_124.field_1065)
                .method_10852(class_2561.method_43470(message).method_27692(class_124.field_1068));
    }
    
    /**
     * Crea un mensaje de encabezado.
     * @param title Título del encabezado
     * @return Texto formateado
     */
    public static class_2561 header(String title) {
        // The title is joined into the literal as given. Any § codes it contains take effect in
        // the header.
        return class_2561.method_43470("§a§l=== " + title + " ===")
                .method_27695(class_124.field_1060, class_124.field_1067);
    }
    
    /**
     * Envía un mensaje de éxito al jugador usando la fuente de comando.
     * @param source Fuente del comando
     * @param message Mensaje a enviar
     */
    public static void sendSuccess(class_2168 source, String message) {
        // The text is passed as a lambda rather than built up front. The false flag is passed the
        // same way in sendInfo and sendWarning.
        source.method_9226(() -> success(message), false);
    }
    
    /**
     * Envía un mensaje de error al jugador usando la fuente de comando.
     * @param source Fuente del comando
     * @param message Mensaje a enviar
     */
    public static void sendError(class_2168 source, String message) {
        // Errors go through method_9213 with text built immediately, not through the lambda path.
        source.method_9213(error(message));
    }
    
    /**
     * Envía un mensaje informativo al jugador usando la fuente de comando.
     * @param source Fuente del comando
     * @param message Mensaje a enviar
     */
    public static void sendInfo(class_2168 source, String message) {
        source.method_9226(() -> info(message), false);
    }
    
    /**
     * Envía un mensaje de advertencia al jugador usando la fuente de comando.
     * @param source Fuente del comando
     * @param message Mensaje a enviar
     */
    public static void sendWarning(class_2168 source, String message) {
        source.method_9226(() -> warning(message), false);
    }
}
