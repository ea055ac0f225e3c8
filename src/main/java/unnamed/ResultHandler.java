/*
 * Runs on the handler's looper and forwards message code 1, which carries a String in obj, to the
 * home-page activity's group adapter when that adapter exists; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {
    private HomePageOwner owner;

    ResultHandler(HomePageOwner homePageOwner) {
        this.owner = homePageOwner;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                if (this.owner.activity.groupAdapter != null) {
                    this.owner.activity.groupAdapter.handleResult((String) message.obj);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
