// Stand-in for Minecraft's ResourceKey: a typed id, equal by its location.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {

    @Override
    public String toString() {
        return location.toString();
    }
}
