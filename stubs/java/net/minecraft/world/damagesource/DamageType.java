// Stand-in for Minecraft: a kind of damage. Not part of the mod.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {
}
