/*
 * Sets the mod up at startup. It first prepares the region store with RegionManager.initialize,
 * before any command or handler is registered. It then attaches the command tree to the command
 * registration event and registers the selection, block-protection and mob-spawn handlers, logging
 * each step. A JVM shutdown hook calls RegionManager.shutdown when the process exits.
 */
package com.talrara.protect;

import com.talrara.protect.commands.DefineCommand;
import com.talrara.protect.commands.DeleteCommand;
import com.talrara.protect.commands.InfoCommand;
import com.talrara.protect.commands.ListCommand;
import com.talrara.protect.commands.RedefineCommand;
import com.talrara.protect.commands.TeleportCommand;
import com.talrara.protect.handlers.BlockProtectionHandler;
import com.talrara.protect.handlers.MobSpawnHandler;
import com.talrara.protect.handlers.SelectionHandler;
import com.talrara.protect.region.RegionManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2170;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TalraraProtect implements ModInitializer {
    /**
     * Also the logger name. The permission nodes in the command classes repeat this prefix as
     * literal strings, so changing it here does not rename them.
     */
    public static final String MOD_ID = "xenovaprotect";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("[TalraraProtect] Iniciando mod...");

        // Inicializar el gestor de regiones
        RegionManager.initialize();

        // Registrar comandos
        registerCommands();

        // Registrar manejadores de eventos para selección, protección y control de mobs
        registerEventHandlers();

        // Asegurarse de que las regiones se guarden al apagar el servidor
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            LOGGER.info("[TalraraProtect] Guardando regiones antes de cerrar...");
            // Runs on its own thread when the JVM exits, so whatever RegionManager.shutdown
            // touches must not depend on the server still running.
            RegionManager.shutdown();
        }));

        LOGGER.info("[TalraraProtect] Mod iniciado correctamente");
    }

    private void registerCommands() {
        // The lambda runs only when the event fires, not during onInitialize. The log line inside
        // it therefore appears only when commands are actually registered.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // All six subcommands hang under one root literal, so each is typed as /XenoProtect
            // <sub> ... . Each sub-builder carries its own permission requirement, while the root
            // has none.
            dispatcher.register(class_2170.method_9247("XenoProtect")
                    .then(DefineCommand.register())
                    .then(ListCommand.register())
                    .then(TeleportCommand.register())
                    .then(InfoCommand.register())
                    .then(DeleteCommand.register())
                    .then(RedefineCommand.register())
            );
            LOGGER.info("[TalraraProtect] Comandos registrados.");
        });
    }

    /**
     * Each register call is followed by its own log line, so the last message printed shows how
     * far handler registration got.
     */
    private void registerEventHandlers() {
        SelectionHandler.register();
        LOGGER.info("[TalraraProtect] SelectionHandler registrado.");
        
        BlockProtectionHandler.register();
        LOGGER.info("[TalraraProtect] BlockProtectionHandler registrado.");
        
        MobSpawnHandler.register();
        LOGGER.info("[TalraraProtect] MobSpawnHandler registrado.");
    }
}
