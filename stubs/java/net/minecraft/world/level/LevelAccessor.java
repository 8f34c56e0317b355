// Stand-in for Minecraft: read access to a level. Not part of the mod.
package net.minecraft.world.level;

public interface LevelAccessor {
}
