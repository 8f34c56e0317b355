// Stand-in for Minecraft: a value that writes itself to a buffer. Not part of the mod.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
