package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.ui.activity.group.NationalRankingActivity;

/**
 * Handler for NationalRankingActivity
 */
public final class NationalRankingHandler extends Handler {
    final NationalRankingActivity activity;

    public NationalRankingHandler(NationalRankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Code 0 starts the loading indicator. Code 1 stops it and updates the list.
        switch (msg.what) {
        case 0:
            NationalRankingActivity.getTitleView(activity).startLoading();
            break;
        case 1:
            NationalRankingActivity.getTitleView(activity).stopLoading();
            // Loading is stopped and the list view's refresh is ended before the ranking list is
            // rebuilt.
            NationalRankingActivity.getRankingListView(activity).onRefreshComplete();
            // update ranking list
            NationalRankingActivity.updateHeader(activity);
            break;
        default:
            break;
        }
    }
}
