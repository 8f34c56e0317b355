// Stand-in for Minecraft: the game client. Not part of the mod.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static Minecraft instance;
    public final Font font = new Font();
    @Nullable
    public LocalPlayer player;
    @Nullable
    public Screen screen;
    private final SoundManager soundManager = new SoundManager();
    private final int guiWidth;
    private final int guiHeight;
    private InputType lastInputType = InputType.NONE;

    public Minecraft(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        instance = this;
    }

    /**
     * This stub builds a 640 by 360 client on the first call if none exists, unlike Minecraft,
     * whose instance exists only once the game has started.
     */
    public static Minecraft getInstance() {
        if (instance == null) {
            new Minecraft(640, 360);
        }
        return instance;
    }

    public void setScreen(@Nullable Screen screen) {
        Screen old = this.screen;
        if (old != null) {
            old.removed();
        }
        this.screen = screen;
        if (screen != null) {
            screen.init(this, guiWidth, guiHeight);
            screen.added();
        }
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public InputType getLastInputType() {
        return lastInputType;
    }

    public void setLastInputType(InputType type) {
        this.lastInputType = type;
    }
}
