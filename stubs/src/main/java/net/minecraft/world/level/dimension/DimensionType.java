// Stand-in for Minecraft's DimensionType: only the bottom of the world.
package net.minecraft.world.level.dimension;

public record DimensionType(int minY) {
}
