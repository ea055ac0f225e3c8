/*
 * Loads the per-user map of dot types into SportApplication's data manager and keeps it in step
 * with the database through UserDotDao. When no user is logged in and nothing is stored yet,
 * loadSportData seeds default types for business types 2, 4 and 3. removeItem deletes a type from
 * both the database and the cached map, and ensureDefaultEntry adds type 7 for the current user.
 * removeItem reads the map that loadSportData stored, so loadSportData has to run first.
 */
package unnamed;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.common.ExecWithErrorCode;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DataLoader {
    private static DataLoader instance;
    UserDotDao dao;

    public DataLoader() {
        dao = null;
        dao = UserDotDao.getInstance();
    }

    public static DataLoader getInstance() {
        if (instance == null) {
            instance = new DataLoader();
        }
        return instance;
    }

    public final void loadSportData() throws ExecWithErrorCode {
        if (SportApplication.isLoggedIn()) {
            UserDotMap tmp = dao.queryDotTypes(SportApplication.getCurrentUserId());
            SportApplication.setDataManager(tmp);
        } else { // 首次进来
            UserDotMap tmp2 = dao.queryDotTypes(null);
            boolean isEmpty;
            if (tmp2 == null) {
                isEmpty = true;
            } else {
                isEmpty = tmp2.types.isEmpty();
            }
            // A missing or empty result for the anonymous user means nothing has been seeded yet.
            // The three inserts are followed by a fresh query so the data manager holds what the
            // database now contains.
            if (isEmpty) { // 首次进来
                dao.insertDotTypes(null, DotTypeHelper.getDotTypes(2), 2);
                dao.insertDotTypes(null, DotTypeHelper.getDotTypes(4), 4);
                dao.insertDotTypes(null, DotTypeHelper.getDotTypes(3), 3);
                tmp2 = dao.queryDotTypes(null);
                SportApplication.setDataManager(tmp2);
            } else { // 不是首次进来
                SportApplication.setDataManager(tmp2);
            }
        }
    }

    public final void removeItem(int itemId) throws ExecWithErrorCode {
    	dao.deleteBusinessType(SportApplication.isLoggedIn() ? SportApplication.getCurrentUserId()
                : null, itemId);

        Map<Integer, List<Integer>> map = SportApplication.getDataManager().types;
        Set<Integer> it = map.keySet();
        for (Integer key : it) {
            List<Integer> itemList = map.get(key.intValue());
            if (itemList == null) {
                continue;
            }
            // Removes by value, not by index: Integer.valueOf makes Java choose remove(Object)
            // over remove(int), so id 3 removes the element 3 rather than the fourth entry.
            itemList.remove(Integer.valueOf(itemId));
        }
    }

    public final void ensureDefaultEntry() throws ExecWithErrorCode {
        // Type 7 defaults are inserted only when missing, and the map is then reloaded so the
        // cache matches the database.
        if (!dao.hasBusinessType7(SportApplication.getCurrentUserId())) {
            dao.insertDotTypes(SportApplication.getCurrentUserId(),
                    DotTypeHelper.getDotTypes(7), 7);
            SportApplication.setDataManager(dao.queryDotTypes(SportApplication.getCurrentUserId()));
        }
    }
}
