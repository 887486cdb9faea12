/*
 * Holds a named, axis-aligned box of blocks in one world, with boolean flags and its creator and
 * creation time. The full constructor turns two corners into min and max points, which contains
 * and getVolume both rely on, while the setters store values as given. The flag map is returned
 * live, so callers read and change flags in place. Identity rests on the name alone.
 */
package com.talrara.protect.region;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.class_2338;

public class Region {
    private String name;
    private String worldId;
    private class_2338 minPoint;
    private class_2338 maxPoint;
    private Map<String, Boolean> flags;
    private long createdAt;
    private UUID createdBy;
    
    // Constructor vacío
    public Region() {
    }
    
    /**
     * Either corner may come first: each axis takes the smaller value for min and the larger for
     * max, so (5,70,-3) and (1,60,2) give min (1,60,-3) and max (5,70,2).
     */
    public Region(String name, String worldId, class_2338 pos1, class_2338 pos2, UUID createdBy) {
        this.name = name;
        this.worldId = worldId;
        
        // Normalizar coordenadas (min point = menor valor, max point = mayor valor)
        this.minPoint = new class_2338(
            Math.min(pos1.method_10263(), pos2.method_10263()),
            Math.min(pos1.method_10264(), pos2.method_10264()),
            Math.min(pos1.method_10260(), pos2.method_10260())
        );
        
        this.maxPoint = new class_2338(
            Math.max(pos1.method_10263(), pos2.method_10263()),
            Math.max(pos1.method_10264(), pos2.method_10264()),
            Math.max(pos1.method_10260(), pos2.method_10260())
        );
        
        // Inicializar flags por defecto
        this.flags = new HashMap<>();
        // New regions start with breaking, placing and mob spawning denied and water placement
        // allowed.
        this.flags.put("block-break", false);
        this.flags.put("block-place", false);
        this.flags.put("mob-spawning", false);
    this.flags.put("allow-water-place", true);
        
        this.createdAt = System.currentTimeMillis();
        this.createdBy = createdBy;
    }
    
    /**
     * Verifica si una posición está dentro de esta región
     */
    public boolean contains(class_2338 pos) {
        // Bounds are inclusive on every axis, so a region whose min equals its max contains
        // exactly that block.
        return pos.method_10263() >= minPoint.method_10263() && pos.method_10263() <= maxPoint.method_10263() &&
               pos.method_10264() >= minPoint.method_10264() && pos.method_10264() <= maxPoint.method_10264() &&
               pos.method_10260() >= minPoint.method_10260() && pos.method_10260() <= maxPoint.method_10260();
    }
    
    /**
     * Devuelve el volumen de la región en bloques
     */
    public int getVolume() {
        // The +1 counts both end blocks: min x 0 and max x 9 give a width of 10.
        long dx = maxPoint.method_10263() - minPoint.method_10263() + 1;
        long dy = maxPoint.method_10264() - minPoint.method_10264() + 1;
        long dz = maxPoint.method_10260() - minPoint.method_10260() + 1;
        // The product is taken in long and capped, so a 100000×256×100000 box reports
        // Integer.MAX_VALUE rather than a wrapped value.
        long vol = dx * dy * dz;
        if (vol > Integer.MAX_VALUE) return Integer.MAX_VALUE; // cap
        return (int) vol;
    }
    
    // Getters
    public String getName() {
        return name;
    }
    
    public String getWorldId() {
        return worldId;
    }
    
    public class_2338 getMinPoint() {
        return minPoint;
    }
    
    public class_2338 getMaxPoint() {
        return maxPoint;
    }
    
    public Map<String, Boolean> getFlags() {
        return flags;
    }
    
    public long getCreatedAt() {
        return createdAt;
    }
    
    public UUID getCreatedBy() {
        return createdBy;
    }
    
    // Setters
    public void setName(String name) {
        this.name = name;
    }
    
    public void setWorldId(String worldId) {
        this.worldId = worldId;
    }
    
    /**
     * These setters do not reorder points; if min exceeds max on any axis, contains matches
     * nothing.
     */
    public void setMinPoint(class_2338 minPoint) {
        this.minPoint = minPoint;
    }
    
    public void setMaxPoint(class_2338 maxPoint) {
        this.maxPoint = maxPoint;
    }
    
    public void setFlags(Map<String, Boolean> flags) {
        this.flags = flags;
    }
    
    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
    
    public void setCreatedBy(UUID createdBy) {
        this.createdBy = createdBy;
    }
    
    /**
     * Equality and hash use only the name and are case-sensitive, whereas the manager keys regions
     * by lower-cased name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Region region = (Region) o;
        return Objects.equals(name, region.name);
    }
    
    @Override
    public int hashCode() {
        return Objects.hash(name);
    }
}
