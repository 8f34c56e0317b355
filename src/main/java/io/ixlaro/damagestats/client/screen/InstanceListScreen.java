/*
 * Turns the instance rows of one chart row into actions, one per instance. Each action opens the
 * entity action menu with the stats screen as its parent, so any filter change applies to that
 * screen. An empty list gives no actions.
 */
package io.ixlaro.damagestats.client.screen;

import io.ixlaro.damagestats.client.ui.UiDraw;
import io.ixlaro.damagestats.stats.view.ChartRow;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The instances of a chart row; picking one opens the action menu for that instance. */
final class InstanceListScreen extends ActionListScreen {
    private final StatsScreen parent;
    private final List<ChartRow> instances;

    InstanceListScreen(StatsScreen parent, Screen returnScreen, Component title, List<ChartRow> instances) {
        super(returnScreen, title);
        this.parent = parent;
        this.instances = instances;
    }

    @Override
    protected List<Action> buildActions() {
        return instances.stream()
                .map(row -> new Action(row.name(), UiDraw::target,
                        () -> minecraft.setScreen(new ChartEntityActionScreen(parent, row.key(), row.name()))))
                .toList();
    }
}
