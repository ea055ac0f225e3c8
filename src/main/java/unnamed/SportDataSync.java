/*
 * Fetches two user-specific statistics from the server and caches them in SharedPrefs under keys
 * ending with the current user id. Each method returns at once when no one is logged in and logs
 * or swallows any exception, so callers get no result or error back. The singleton is created
 * lazily on first use.
 */
package unnamed;

import android.util.Log;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.rank.ExerciseDataInTotal;
import com.garvitor.ibody.model.rank.dto.SportTodayRankInfoResp;
import com.garvitor.ibody.network.HttpProxy;
import com.garvitor.ibody.network.IAchievement;
import com.garvitor.ibody.network.IExerciseAndSleep;

public class SportDataSync {
    private final String TAG = SportDataSync.class.getSimpleName();

    private static SportDataSync instance = null;

    public static SportDataSync getInstance() {

        if (instance == null) {
            instance = new SportDataSync();
        }

        return instance;
    }

    private SportDataSync() {

    }

    /**
     * 同步最后连续运动天数
     */
    public final void syncLastContinuous() {
        if (!SportApplication.isLoggedIn())
            return;
        try {
            IExerciseAndSleep action = HttpProxy.getProxy(IExerciseAndSleep.class);
            ExerciseDataInTotal exerciseDataInTotal = action.getExerciseDataInTotal();
            if (exerciseDataInTotal != null) {
                // The key carries the user id, so each account keeps its own value; nothing is
                // written for a null response.
                SharedPrefs.getInstance().putString("lastContinuous" + SportApplication.getCurrentUserId(), exerciseDataInTotal.lastContinuous);
            }
        } catch (Exception e) {
            Log.e(TAG, "syncLastContinuous failed", e);
        }

    }

    /**
     * 同步今日排名信息
     */
    public final void syncTodayRank() {
        if (!SportApplication.isLoggedIn())
            return;
        try {
            IAchievement action = HttpProxy.getProxy(IAchievement.class);
            SportTodayRankInfoResp result = action.getUserDayRankingsInTotal();
            if (result != null) {
                SharedPrefs sharedPref = SharedPrefs.getInstance();
                // The beyond-percent text and count come from the response itself, but they are
                // written only when rankings is present, alongside the rank.
                if (result.rankings != null) {
                    sharedPref.putLong("myTodayRank" + SportApplication.getCurrentUserId(), result.rankings.rank);
                    sharedPref.putString("myTodayRankBeyondPer" + SportApplication.getCurrentUserId(), result.rankBeyondPer);
                    sharedPref.putLong("rankCount" + SportApplication.getCurrentUserId(), result.count);
                }
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }

    }

}
