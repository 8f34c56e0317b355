// Stand-in for Minecraft: the sound engine (silent here). Not part of the mod.
package net.minecraft.client.sounds;

public class SoundManager {
}
