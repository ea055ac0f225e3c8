/*
 * Reads and writes red-dot rows, each holding a user ID, a business type and a dot type, through
 * the content provider at UserProvider.RED_DOT_URI. It uses a lazily created shared instance that
 * holds the application's ContentResolver. An empty userId is matched with USER_ID IS NULL, and
 * inserts leave the column unset for such users. Each failure is rethrown as ExecWithErrorCode
 * with code "1". queryDotTypes groups rows into a UserDotMap keyed by dot type, the shape that
 * DotTypeHelper.setDotVisibility reads.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.common.ExecWithErrorCode;
import com.garvitor.ibody.db.provider.UserProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class UserDotDao implements SportColumns {

	/** 内容解析器 */
	private ContentResolver resolver = null;

	/** 单例 */
	private static UserDotDao instance = null;

	/**
	 *
	 * 单例
	 *
	 */
	private UserDotDao() {
		resolver = SportApplication.getInstance().getAppContext().getContentResolver();
		instance = this;
	}

	/**
	 * 初始化方法
	 * 
	 * @return instance
	 */
	public static UserDotDao getInstance() {
		if (instance == null) {
			instance = new UserDotDao();
		}
		return instance;
	}

	/**
	 * 查询用户红点信息
	 *
	 * @param userId
	 *			  用户ID
	 * @return 用户红点信息
	 * @throws ExecWithErrorCode
	 */
	public final UserDotMap queryDotTypes(String userId) throws ExecWithErrorCode {
		Cursor cursor = null;
		try {
			String selection = null;
			String[] selectionArgs = null;
			// In SQL "= ?" never matches NULL, so rows for a missing user need this separate IS
			// NULL selection.
			if (DataUtils.isEmpty(userId)) {
				selection = "USER_ID is NULL";
			} else {
				selection = "USER_ID = ?";
				selectionArgs = new String[] { userId };
			}
			cursor = resolver.query(UserProvider.RED_DOT_URI, null, selection, selectionArgs, null);
			final UserDotMap dotMap = new UserDotMap();
			// A null cursor yields an empty map rather than an error.
			while (cursor != null && cursor.moveToNext()) {
				int dotType = cursor.getInt(cursor.getColumnIndex("DOTTYPE"));
				int businessType = cursor.getInt(cursor.getColumnIndex("BUSINESSTYPE"));
				// Each dot type collects the business IDs that raised it, and duplicate rows add
				// duplicate entries. For example, rows (dot 1, business 2) and (dot 1, business 3)
				// give {1=[2, 3]}.
				List<Integer> list = dotMap.types.get(dotType);
				if (list == null) {
					list = new Vector<Integer>();
					dotMap.types.put(dotType, list);
				}
				list.add(businessType);
			}
			return dotMap;
		} catch (Exception e) {
			throw new ExecWithErrorCode("1", e.toString(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 判断是否包含业务类型7的红点
	 * 
	 * @param userId
	 *			  用户ID
	 * @return true 包含, false 不包含
	 * @throws ExecWithErrorCode
	 */
	public final boolean hasBusinessType7(final String userId) throws ExecWithErrorCode {
		Cursor cursor = null;
		try {
			String selection = null;
			String[] selectionArgs = null;
			if (DataUtils.isEmpty(userId)) {
				selection = "USER_ID is NULL AND BUSINESSTYPE = ?";
				selectionArgs = new String[] { String.valueOf(7) };
			} else {
				selection = "USER_ID = ? AND BUSINESSTYPE = ?";
				selectionArgs = new String[] { userId, String.valueOf(7) };
			}
			cursor = resolver.query(UserProvider.RED_DOT_URI, null, selection, selectionArgs, null);
			boolean ret = false;
			// True when the cursor reports at least one matching row. A null cursor counts as no
			// rows.
			if (cursor != null) {
				int count = cursor.getCount();
				if (count > 0) {
					ret = true;
				}
			}
			return ret;
		} catch (Exception e) {
			throw new ExecWithErrorCode("1", e.toString(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 新增红点
	 *
	 * @param userId
	 *			  用户ID
	 * @param dotTypes
	 *			  红点类型
	 * @param businessType
	 *			  业务ID
	 * @throws ExecWithErrorCode
	 */
	public final void insertDotTypes(String userId, int[] dotTypes, int businessType) throws ExecWithErrorCode {
		// Builds one insert per dot type and applies them in a single applyBatch call. For
		// example, the business-3 types from DotTypeHelper give three rows with dot types 1, 23
		// and 231, all with business type 3. An empty array gives an empty batch.
		ArrayList<ContentProviderOperation> operations = new ArrayList<>();
		for (int dotType : dotTypes) {
			ContentValues values = new ContentValues();
			if (!DataUtils.isEmpty(userId)) {
				values.put("USER_ID", userId);
			}
			values.put("BUSINESSTYPE", businessType);
			values.put("DOTTYPE", dotType);
			operations.add(ContentProviderOperation.newInsert(UserProvider.RED_DOT_URI).withValues(values).build());
		}
		try {
			resolver.applyBatch("com.garvitor.ibody.user", operations);
		} catch (Exception e) {
			throw new ExecWithErrorCode("1", e.toString(), e);
		}
	}

	/**
	 * 删除业务
	 *
	 * @param userId
	 *			  用户ID
	 * @param businessType
	 *			  业务ID
	 * @throws ExecWithErrorCode
	 */
	public final void deleteBusinessType(String userId, int businessType) throws ExecWithErrorCode {
		// Removes every dot row of that business for the user, whatever its dot type, so this
		// undoes a matching insertDotTypes.
		String selection = null;
		String[] selectionArgs = null;
		if (DataUtils.isEmpty(userId)) {
			selection = "USER_ID is NULL AND BUSINESSTYPE = ?";
			selectionArgs = new String[] { String.valueOf(businessType) };
		} else {
			selection = "USER_ID = ? AND BUSINESSTYPE = ?";
			selectionArgs = new String[] { userId, String.valueOf(businessType) };
		}
		try {
			resolver.delete(UserProvider.RED_DOT_URI, selection, selectionArgs);
		} catch (Exception e) {
			throw new ExecWithErrorCode("1", e.toString(), e);
		}
	}
}
