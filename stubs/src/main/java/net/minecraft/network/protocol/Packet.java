// Stand-in for Minecraft's Packet: a vanilla packet the server sends.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
