/*
 * Receives the results of asynchronous content-provider queries for the group screen, keyed by
 * token. Token 0 gives the group ranking cursor to the list adapter, after asking the adapter to
 * load member avatars. Token 1 gives a single value, the user's national rank, which fills the
 * details text.
 */
package unnamed;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.group.GroupActivity;

public final class GroupRankingQueryHandler extends AsyncQueryHandler {
    final GroupActivity activity;

    public GroupRankingQueryHandler(GroupActivity groupactivity,
                                     ContentResolver contentresolver) {
        super(contentresolver);
        activity = groupactivity;
    }

    protected final void onQueryComplete(int i, Object obj, Cursor cursor) {
        int j;
        switch (i) {
            case 0: // '\0'
                // Member avatars are requested before the new cursor is swapped in.
                GroupActivity.getListAdapter(activity).loadMemberAvatars();
                GroupActivity.getListAdapter(activity).changeCursor(cursor);
                GroupActivity.getListAdapter(activity).getCount();
                break;
            // Token 1 reads the user's national rank from the first column of the first row; the
            // cursor is closed whenever one was returned.
            case 1: // '\001'
                j = -1;
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        j = cursor.getInt(0);
                    }
                    cursor.close();
                }
                // Only a positive rank is formatted; for example, 12 fills the rank string with
                // 12. A rank of 0, or -1 when there is no cursor or row, shows the zero-rank text
                // instead.
                if (j > 0) {
                    GroupActivity.getGroupDetailsText(activity).setText(
                            activity.getString(
                                    R.string.group_my_nation_rank, new Object[] {
                                    Integer.valueOf(j)}
                            )
                    );
                    break;
                }
                GroupActivity.getGroupDetailsText(activity).setText(
                        R.string.group_my_nation_rank_zero);
                break;
            default:
                String s = "onQueryComplete called with unknown token " + i;
        }
    }

    protected final void onDeleteComplete(int i, Object obj, int j) {
        // Deletes need no handling here, so this only calls the superclass.
        super.onDeleteComplete(i, obj, j);
    }
}
