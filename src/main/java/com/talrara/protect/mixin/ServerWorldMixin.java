/*
 * Blocks spawns into class_3218 by region flag. Injected at the head of spawnEntity, it looks up
 * the regions holding the entity's block position in this world. If any of them denies
 * mob-spawning, spawnEntity returns false before its own body runs.
 */
package com.talrara.protect.mixin;

import com.talrara.protect.region.Region;
import com.talrara.protect.region.RegionManager;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3218.class)
public class ServerWorldMixin {
    @Inject(method = "spawnEntity", at = @At("HEAD"), cancellable = true)
    private void xenovaprotect_cancelMobSpawn(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        // Only class_1308 entities for which method_16914 returns false are checked; every other
        // entity spawns untouched.
        if (!(entity instanceof class_1308)) return;
        if (entity.method_16914()) return;
        class_2338 spawnPos = entity.method_24515();
        class_3218 world = (class_3218) (Object) this;
        String worldId = world.method_27983().method_29177().toString();
        List<Region> regions = RegionManager.getRegionsAt(spawnPos, worldId);
        if (regions.isEmpty()) return;
        for (Region region : regions) {
            // A region lacking the mob-spawning key counts as allowing spawns, and the first
            // denying region cancels whatever the volume order.
            if (!region.getFlags().getOrDefault("mob-spawning", true)) {
                cir.setReturnValue(false);
                return;
            }
        }
    }
}
