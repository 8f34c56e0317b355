// Stand-in for Minecraft: where a widget describes itself for narration (nothing speaks here). Not part of the mod.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
