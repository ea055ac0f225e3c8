/*
 * Maps a business ID to the reminder (dot) types it raises, and shows or hides a view depending on
 * whether the shared dot map holds any business entries for a given dot type.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.SportApplication;

import java.util.List;

public final class DotTypeHelper {

	/**
	 * 各业务需要的提醒类型, 从业务ID到提醒类型的数组的映射数据
	 * 
	 * @param businessType
	 *			  业务ID
	 * @return 到提醒类型的数组的映射数据
	 */
	public static int[] getDotTypes(int businessType) {
		// Business IDs not listed below fall through to this empty array, so callers get zero dot
		// types rather than null.
		int[] dotTypes = new int[0];
		switch (businessType) {
		case 2:
			dotTypes = new int[] { 1, 22 };
			break;
		case 3:
			dotTypes = new int[] { 1, 23, 231 };
			break;
		case 4:
			dotTypes = new int[] { 1, 23, 232, 2321 };
			break;
		case 7:
			dotTypes = new int[] { 3, 31 };
			break;
		default:
			break;
		}
		return dotTypes;
	}

	/**
	 * 设置提醒
	 * 
	 * @param dotType
	 *			  提醒类型
	 * @param view
	 *			  需要控制显示/隐藏的控件
	 */
	public static void setDotVisibility(int dotType, View view) {
		if (view != null) {
			UserDotMap map = SportApplication.getDataManager();
			List<Integer> list = map.types.get(dotType);
			// The view is visible only when at least one business ID is recorded under the dot
			// type. A missing key and an empty list both hide it, and INVISIBLE keeps the view's
			// layout space.
			boolean visible = (list != null && !list.isEmpty());
			if (visible) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.INVISIBLE);
			}
		}
	}
}
