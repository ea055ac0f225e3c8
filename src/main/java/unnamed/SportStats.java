/*
 * Carries the step, distance, calorie and min-data values that SportPage.showSummary displays.
 */
package unnamed;

import com.garvitor.ibody.model.sport.SportMinData;

import java.util.ArrayList;

final class SportStats {

	public ArrayList<SportMinData> minDataList;
	public float distance;
	public float calories;
	public int steps;
	public int displaySteps;

}
