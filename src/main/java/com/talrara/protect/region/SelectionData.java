/*
 * Holds one player's pending corner picks and world id; each position stays null until its setter
 * runs, and the timestamp marks creation or the latest corner change.
 */
package com.talrara.protect.region;

import net.minecraft.class_2338;

public class SelectionData {
    private class_2338 pos1;
    private class_2338 pos2;
    private String worldId;
    private long timestamp;
    
    public SelectionData() {
        this.timestamp = System.currentTimeMillis();
    }
    
    public class_2338 getPos1() {
        return pos1;
    }
    
    public void setPos1(class_2338 pos1) {
        this.pos1 = pos1;
        this.timestamp = System.currentTimeMillis();
    }
    
    public class_2338 getPos2() {
        return pos2;
    }
    
    public void setPos2(class_2338 pos2) {
        this.pos2 = pos2;
        this.timestamp = System.currentTimeMillis();
    }
    
    public String getWorldId() {
        return worldId;
    }
    
    /**
     * One world id serves both corners, so the last value set applies to both, and setting it
     * leaves the timestamp alone.
     */
    public void setWorldId(String worldId) {
        this.worldId = worldId;
    }
    
    public long getTimestamp() {
        return timestamp;
    }
    
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
