/*
 * Shows the server's storage overview as three lines, with a refresh button and three cleanup
 * buttons. Opening the screen sends a NONE cleanup request, which the server answers with a fresh
 * overview, and the refresh button sends the same request. Cleanup buttons go through a
 * confirmation screen that calls back into cleanup. Each answer replaces the stored overview, and
 * every frame relabels the buttons from it. The lines show loading until the first overview has
 * been received.
 */
package io.ixlaro.damagestats.client.screen;

import io.ixlaro.damagestats.client.ClientStorageOverview;
import io.ixlaro.damagestats.client.ui.UiButton;
import io.ixlaro.damagestats.client.ui.UiDraw;
import io.ixlaro.damagestats.client.ui.UiLayout;
import io.ixlaro.damagestats.client.ui.UiTheme;
import io.ixlaro.damagestats.datagen.init.DSKeyLang;
import io.ixlaro.damagestats.registry.packet.StorageCleanupPacket;
import io.ixlaro.damagestats.stats.save.StorageCleanupTarget;
import io.ixlaro.damagestats.stats.save.StorageOverview;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.CommonComponents;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

/** The world's stats storage: what it holds, and its cleanup (operators only). */
public final class StorageOverviewScreen extends ListScreen {
    /**
     * Index i here matches slot i in the card footer and entry i in cleanupButtons, which lets
     * renderContent relabel each button.
     */
    private static final List<StorageCleanupTarget> TARGETS = List.of(
            StorageCleanupTarget.TEMPORARY_AND_BACKUPS, StorageCleanupTarget.EXPORTS, StorageCleanupTarget.ALL_RECORDS);

    private final StatsScreen parent;
    private final List<UiButton> cleanupButtons = new ArrayList<>();

    public StorageOverviewScreen(StatsScreen parent) {
        super(DSKeyLang.ScreenStorage.copy());
        this.parent = parent;
    }

    /** Sends the cleanup request; the server answers with the fresh overview. NONE only asks for it. */
    public void cleanup(StorageCleanupTarget target) {
        PacketDistributor.sendToServer(new StorageCleanupPacket(target));
    }

    @Override
    protected void init() {
        super.init();
        // Until the answer arrives, the lines show the overview kept from an earlier visit, or
        // loading if there was none.
        cleanup(StorageCleanupTarget.NONE);
    }

    @Override
    protected List<Line> buildLines() {
        StorageOverview overview = ClientStorageOverview.overview();
        if (overview == null) {
            return List.of(Line.muted(DSKeyLang.Loading.copy()));
        }
        return List.of(
                Line.of(DSKeyLang.StorageRecords.get(overview.recordFiles(), overview.recordBytes()), UiTheme.TEXT),
                Line.of(DSKeyLang.StorageTemporary.get(overview.temporaryFiles(), overview.temporaryBytes()), UiTheme.TEXT),
                Line.of(DSKeyLang.StorageExports.get(overview.exportFiles(), overview.exportBytes()), UiTheme.TEXT));
    }

    @Override
    protected List<UiButton> buildHeaderActions() {
        return List.of(UiButton.builder(DSKeyLang.ScreenRefresh.copy(), b -> cleanup(StorageCleanupTarget.NONE))
                .bounds(headerSlot(0, 1, 62)).variant(UiButton.Variant.GHOST).icon(UiDraw::refresh).build());
    }

    @Override
    protected int cardFooterRows() {
        return 1;
    }

    @Override
    protected List<UiButton> buildFooterActions() {
        List<UiButton> buttons = new ArrayList<>();
        buttons.add(UiButton.builder(CommonComponents.GUI_DONE, b -> minecraft.setScreen(parent))
                .bounds(footerSlot(0, 1, 92)).variant(UiButton.Variant.SECONDARY).build());
        List<UiLayout.Rect> slots = UiLayout.row(cardFooterSlot(0), 5, TARGETS.size());
        // Footer actions are built again on every init, so clearing keeps only the current
        // buttons, in TARGETS order.
        cleanupButtons.clear();
        for (int i = 0; i < TARGETS.size(); i++) {
            StorageCleanupTarget target = TARGETS.get(i);
            UiButton button = UiButton.builder(ClientStorageOverview.cleanupLabel(target),
                            b -> minecraft.setScreen(new ConfirmStorageCleanupScreen(this, target)))
                    .bounds(slots.get(i)).variant(UiButton.Variant.DANGER).icon(UiDraw::trash).build();
            // For non-operators the buttons stay visible but inactive. DSPackets would still only
            // send such a player the overview.
            button.active = parent.canChooseAnySource();
            cleanupButtons.add(button);
        }
        buttons.addAll(cleanupButtons);
        return buttons;
    }

    @Override
    protected void renderContent(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The labels count the files of the latest overview, which may arrive after init.
        for (int i = 0; i < cleanupButtons.size(); i++) {
            cleanupButtons.get(i).setMessage(ClientStorageOverview.cleanupLabel(TARGETS.get(i)));
        }
        super.renderContent(graphics, mouseX, mouseY, partialTick);
    }
}
