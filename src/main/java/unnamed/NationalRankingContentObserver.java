/*
 * Content observer that reloads NationalRankingActivity's rankings for the key fixed at
 * construction each time the watched content changes. The handler given to the constructor decides
 * which thread onChange runs on.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.garvitor.ibody.ui.activity.group.NationalRankingActivity;

/**
 * ContentObserver in NationalRankingActivity
 */
public final class NationalRankingContentObserver extends ContentObserver { 
	final NationalRankingActivity activity;
    private String key;

    public NationalRankingContentObserver(NationalRankingActivity activity, Handler handler, String key) {
        super(handler);
        this.activity = activity;
        this.key = key;
    }

    @Override
    public final void onChange(boolean selfChange) { 
        NationalRankingActivity.reloadRankings(activity, key);
    } 
}
