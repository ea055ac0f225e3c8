/*
 * Runs heart-rate uploads and deletes on the looper HeartRateManager attaches it to: code 0
 * uploads the row whose id is in obj, and code 1 deletes the row id in arg1, with obj as the
 * optional server id.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class HeartRateHandler extends Handler {
  final HeartRateManager manager;

  public HeartRateHandler(HeartRateManager manager, Looper looper) {
    super(looper);
    this.manager = manager;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        if (msg.obj != null) {
          this.manager.uploadHeartRate(((Long) msg.obj).longValue());
        }
        break;
      case 1:
        // arg1 holds the id as the int that requestDelete packed.
        long id = msg.arg1;
        String s = msg.obj == null ? null : String.valueOf(msg.obj);
        this.manager.deleteHeartRate(id, s);
        break;
      default:
        break;
    }
    super.handleMessage(msg);
  }
}
