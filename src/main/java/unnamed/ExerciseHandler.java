/*
 * Runs exercise uploads and deletes on the looper it was given. WHAT_UPLOAD takes a Long track id
 * in obj, uploads that record and then all unsent minute data, and reports the server id or null
 * through MessageCenter. WHAT_DELETE reads the track id from arg1 and an optional user id from
 * obj.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ExerciseHandler extends Handler {
	public static final int WHAT_UPLOAD = 0;
	public static final int WHAT_DELETE = 1;

	final ExerciseBusiness business;

	public ExerciseHandler(ExerciseBusiness business, Looper looper) {
		super(looper);

		this.business = business;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case WHAT_UPLOAD:
			String recordId = null;

			if (msg.obj != null) {
				recordId = this.business.uploadRecord((Long) msg.obj);
				this.business.uploadMinData(this.business.store.getUnsentMinDataGroupedByDay());
				MessageCenter.send(1, 3, recordId);
			}
			break;
		case WHAT_DELETE:
			final long trackId = msg.arg1;
			String userId = msg.obj == null ? null : String.valueOf(msg.obj);
			this.business.deleteRecord(trackId, userId);
			break;
		}

		super.handleMessage(msg);
	}
}
