package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.ui.activity.MainActivity;

/**
 * Channel 1 on the main screen: follows the exercise service's state. 1002 (logging) starts the
 * composer's running-man animation, 1004 (stopped) stops it; other values are ignored here.
 */
public final class SyncHandler4 extends Handler {
    private final MainActivity activity;

    public SyncHandler4(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        ComposerController composer = MainActivity.getDesktopUgcController(activity);
        if (composer == null) {
            return;
        }
        if (msg.what == 1002) {
            composer.startSyncAnimation();
        } else if (msg.what == 1004) {
            composer.stopSyncAnimation();
        }
    }
}
