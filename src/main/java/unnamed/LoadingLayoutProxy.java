package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes a label change to every loading layout of one PullToRefresh view (the outer header and
 * footer and, for lists, their in-list copies).
 */
public class LoadingLayoutProxy {
    private final List<LoadingLayout> layouts = new ArrayList<LoadingLayout>();

    public void addLayout(LoadingLayout layout) {
        if (layout != null && !layouts.contains(layout)) {
            layouts.add(layout);
        }
    }

    public void setLastUpdatedLabel(CharSequence label) {
        for (LoadingLayout layout : layouts) {
            layout.setLastUpdatedLabel(label);
        }
    }
}
