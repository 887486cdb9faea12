// Stand-in for Fabric Loader's ModInitializer (Fabric Loader is not served); not part of the mod.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
