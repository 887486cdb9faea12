/*
 * Builds the list subcommand, a paged listing of all regions, sorted by name ignoring case, with
 * ten per page. With no argument it shows page 1. The page argument is bounded below by 1 when the
 * command is parsed, and above by the computed page count inside listRegions. Each call copies the
 * region map's values into a new list and sorts that copy, so the listing does not reorder
 * RegionManager's map.
 */
package com.talrara.protect.commands;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.talrara.protect.region.Region;
import com.talrara.protect.region.RegionManager;
import com.talrara.protect.util.MessageUtil;
import com.talrara.protect.util.PermissionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

public class ListCommand {

    private static final int REGIONS_PER_PAGE = 10;

    public static LiteralArgumentBuilder<class_2168> register() {
        return class_2170.method_9247("list")
                .requires(source -> PermissionManager.hasPermission(source, "xenovaprotect.region.list"))
                .executes(context -> listRegions(context.getSource(), 1)) // Página 1 por defecto
                .then(class_2170.method_9244("pagina", IntegerArgumentType.integer(1))
                        .executes(context -> listRegions(context.getSource(), IntegerArgumentType.getInteger(context, "pagina")))
                );
    }

    private static int listRegions(class_2168 source, int pageNumber) {
        Map<String, Region> allRegions = RegionManager.getAllRegions();
        List<Region> sortedRegions = new ArrayList<>(allRegions.values());

        // With no regions the method returns 0 before any page math, so the page count computed
        // below is always at least 1.
        if (sortedRegions.isEmpty()) {
            MessageUtil.sendInfo(source, "No hay regiones creadas.");
            return 0;
        }

        // Ordenar regiones por nombre para una lista consistente
        Collections.sort(sortedRegions, (r1, r2) -> r1.getName().compareToIgnoreCase(r2.getName()));

        int totalRegions = sortedRegions.size();
        // Ceiling division: 25 regions give 3 pages, and 20 give exactly 2.
        int totalPages = (int) Math.ceil((double) totalRegions / REGIONS_PER_PAGE);

        if (pageNumber > totalPages) {
            MessageUtil.sendError(source, String.format("Página inválida. Hay §e%d§f páginas en total.", totalPages));
            return 0;
        }

        // Example: page 3 of 25 regions gives startIndex 20 and endIndex min(30, 25) = 25, so the
        // last page shows 5 entries.
        int startIndex = (pageNumber - 1) * REGIONS_PER_PAGE;
        int endIndex = Math.min(startIndex + REGIONS_PER_PAGE, totalRegions);

        MessageUtil.sendInfo(source, MessageUtil.header(String.format("TalraraProtect - Regiones (Página %d/%d)", pageNumber, totalPages)).getString());

        for (int i = startIndex; i < endIndex; i++) {
            Region region = sortedRegions.get(i);
            class_2561 regionInfo = class_2561.method_43470(String.format("§7- §e%s§f en §b%s §7(§f%s bloques³§7)", 
                    region.getName(), region.getWorldId(), region.getVolume()));
            source.method_45068(regionInfo); // Enviar directamente el texto
        }

        // The next-page hint appears only while a later page exists, so it is absent on the final
        // page.
        if (pageNumber < totalPages) {
            MessageUtil.sendInfo(source, String.format("Usa §f/XenoProtect list %d §7para ver la siguiente página.", pageNumber + 1));
        }

        return 1;
    }
}
