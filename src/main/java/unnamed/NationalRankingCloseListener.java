/*
 * Click listener that closes NationalRankingActivity by finishing the activity reference captured
 * when the listener was created.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.group.NationalRankingActivity;

/**
 * OnClickListener for the close button in NationalRankingActivity
 */
public final class NationalRankingCloseListener implements View.OnClickListener {
    final NationalRankingActivity activity;

    public NationalRankingCloseListener(NationalRankingActivity activity) {
        this.activity = activity;
    }
    
    /**
     * close
     */
    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
