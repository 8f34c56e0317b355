// Stand-in for Minecraft: a kind of geometry batch. Not part of the mod.
package net.minecraft.client.renderer;

public final class RenderType {
    private static final RenderType GUI = new RenderType();

    private RenderType() {
    }

    public static RenderType gui() {
        return GUI;
    }
}
