/*
 * Reads and deletes function-guide rows through the app's content resolver, filtering each call on
 * the TYPE column; the static instance is created by FunctionGuideManager, not by this class.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.db.provider.SportProvider;
import com.garvitor.ibody.model.guide.FunctionGuide;

public final class FunctionGuideDao {
	static FunctionGuideDao instance;

	private ContentResolver resolver;

	FunctionGuideDao() {
		resolver = SportApplication.getInstance().getAppContext()
				.getContentResolver();
	}

	/**
	 * Only the first matching row is read, with column 0 as type and column 1 as desc. No row, a
	 * null cursor or any exception gives null, and the cursor is closed on every path.
	 */
	public final FunctionGuide queryGuide(String date) {
		Cursor cursor = null;
		try {
			FunctionGuide functionGuide = new FunctionGuide();
			cursor = this.resolver.query(SportProvider.FUNC_GUIDE_URI, null,
					"TYPE = ? ", new String[] { date }, null);
			if ((cursor != null) && (cursor.moveToNext())) {
				functionGuide.type = cursor.getInt(0);
				functionGuide.desc = cursor.getString(1);
				return functionGuide;
			}
			return null;
		} catch (Exception localException) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	/**
	 * Returns the provider's count of deleted rows, or 0 if the delete throws.
	 */
	public final int deleteGuideByType(String type) {
		int i;
		try {
			i = this.resolver.delete(SportProvider.FUNC_GUIDE_URI,
					"TYPE = ? ", new String[] { type });
			return i;
		} catch (Exception localException) {
		}
		return 0;
	}
}
