/*
 * Caches a user-picker row's avatar and name views in the view tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class UserItemHolder {
    ImageView avatarView;
    TextView nameView;

    UserItemHolder() {
    }
}
