// Stand-in for Minecraft: text formatting codes. Not part of the mod.
package net.minecraft;

public enum ChatFormatting {
    BOLD
}
