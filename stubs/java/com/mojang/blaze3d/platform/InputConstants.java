// Stand-in for Minecraft: keyboard key codes. Not part of the mod.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_K = 75;

    private InputConstants() {
    }
}
