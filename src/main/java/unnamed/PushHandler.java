/*
 * Two entry points for every push handler: opening a stored message and processing a freshly
 * pulled one.
 */
package unnamed;

import android.content.Context;

import com.garvitor.ibody.model.message.ResponsePullMsg;
import com.garvitor.ibody.model.message.UserMsg;

public interface PushHandler {

	void handleMsg(Context context, UserMsg userMsg);

    void handlePull(ResponsePullMsg responseMsg);

}
