/*
 * Runs SyncManager's work on the looper it is given, which SyncManager takes from the service's
 * worker thread, so syncs run there one message at a time. Codes 3 and 4 run the full and
 * incremental sync and 0 runs the all-data pull. Code 1 syncs the date in obj and is ignored when
 * obj is null.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class SyncHandler2 extends Handler {
    final SyncManager owner;

    public SyncHandler2(SyncManager owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 4: // 增量同步
                owner.runIncrementalSync();
                break;
            case 3: // 完整同步
                owner.runFullSync();
                break;
            case 0: // 同步所有数据
                SyncManager.runSyncAll();
                break;
            case 1: { // 同步指定日期
                if (msg.obj != null) {
                    SyncManager.syncSpecifiedData(String.valueOf(msg.obj));
                }
            }
            default:
                break;
        }

        super.handleMessage(msg);
    }
}
