/*
 * Abstract list adapter base that keeps the owning SportsBaseActivity for subclasses, which
 * implement BaseAdapter's item methods.
 */
package unnamed;

import android.widget.BaseAdapter;

import com.garvitor.ibody.ui.activity.SportsBaseActivity;

public abstract class ActivityBaseAdapter extends BaseAdapter {

    protected SportsBaseActivity activity;

    public ActivityBaseAdapter(SportsBaseActivity activity) {
        this.activity = activity;
    }
}
