/*
 * Builds the action menu shown when an entity on a stats chart is picked, with the choices
 * depending on which filter key the entity came from and whether its selector names a single
 * instance or a whole entity type. The constructor pulls the selector out of the key once, and
 * buildActions reads that selector and the key together. Each action but Instances calls back into
 * the parent StatsScreen and then switches back to it, while Instances opens a list screen that
 * returns here.
 */
package io.ixlaro.damagestats.client.screen;

import io.ixlaro.damagestats.client.ui.UiDraw;
import io.ixlaro.damagestats.datagen.init.DSKeyLang;
import io.ixlaro.damagestats.stats.filter.EntitySelector;
import io.ixlaro.damagestats.stats.filter.FilterKey;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * 实体图表操作菜单：Instances 是 Type 菜单的下级。
 */
public final class ChartEntityActionScreen extends ActionListScreen {
    private final StatsScreen parent;
    private final FilterKey key;
    private final EntitySelector selector;
    private final Component entityName;

    public ChartEntityActionScreen(StatsScreen parent, FilterKey key, Component entityName) {
        super(parent, DSKeyLang.ScreenChooseTypeAction.get(entityName));
        this.parent = parent;
        this.key = key;
        // Extracting the selector here means a damage-type key fails with IllegalArgumentException
        // when the menu is constructed, not when an action runs.
        this.selector = selector(key);
        this.entityName = entityName;
    }

    @Override
    protected List<Action> buildActions() {
        List<Action> actions = new ArrayList<>(4);
        // Only direct keys get the Filter toggle, so it comes first in their menu.
        if (key instanceof FilterKey.Direct) {
            actions.add(new Action(DSKeyLang.ScreenFilter.copy(), UiDraw::funnel,
                    () -> {
                        parent.toggleDirectFilter(selector, entityName);
                        returnToParent();
                    }));
        }
        // A direct key turns set-as-source into a direct-source selection; Source and Target keys
        // offer the plain source choice only when the parent allows choosing any source, and
        // set-as-target is offered for every instance.
        if (selector instanceof EntitySelector.Instance) {
            if (key instanceof FilterKey.Direct)
                actions.add(asSource(true));
            else if (parent.canChooseAnySource() && (key instanceof FilterKey.Source || key instanceof FilterKey.Target))
                actions.add(asSource(false));
            actions.add(new Action(DSKeyLang.ScreenSetAsTarget.copy(), UiDraw::target,
                    () -> {
                    parent.selectAsTarget(selector, entityName);
                    returnToParent();
                    }));
        } else if (selector instanceof EntitySelector.Type(var typeId)) {
            if (key instanceof FilterKey.Source) {
                if (parent.canChooseAnySource())
                    actions.add(asSource(false));
                actions.add(asTarget());
            } else if (key instanceof FilterKey.Target) {
                actions.add(asTarget());
                if (parent.canChooseAnySource())
                    actions.add(asSource(false));
            }
            actions.add(new Action(DSKeyLang.ScreenInstances.copy(), UiDraw::database,
                    () -> parent.openInstances(new EntitySelector.Type(typeId), key, this)));
        }
        // An immutable copy keeps later changes from reaching the list that was returned.
        return List.copyOf(actions);
    }

    private void returnToParent() {
        // If minecraft is null, no screen switch happens and the menu stays open.
        if (minecraft != null) minecraft.setScreen(parent);
    }

    /**
     * directSource picks selectAsDirectSource over selectAsSource; only direct keys pass true.
     */
    private Action asSource(boolean directSource) {
        return new Action(DSKeyLang.ScreenSetAsSource.copy(), UiDraw::target,
                () -> {
                if (directSource) parent.selectAsDirectSource(selector, entityName);
                else parent.selectAsSource(selector, entityName);
                returnToParent();
                });
    }

    private Action asTarget() {
        return new Action(DSKeyLang.ScreenSetAsTarget.copy(), UiDraw::target,
                () -> {
                    parent.selectAsTarget(selector, entityName);
                    returnToParent();
                });
    }

    private static EntitySelector selector(FilterKey key) {
        return switch (key) {
            case FilterKey.Source(var selector) -> selector;
            case FilterKey.Target(var selector) -> selector;
            case FilterKey.Direct(var selector) -> selector;
            case FilterKey.Type ignored -> throw new IllegalArgumentException("实体操作菜单不能处理伤害类型");
        };
    }
}
