/*
 * Caches the views of one contact row; they are found once when the row is inflated and kept as
 * its tag so later binds skip findViewById.
 */
package unnamed;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvitor.ibody.widget.roundedimage.RoundImageView;

final class ContactViewHolder {
    LinearLayout sortKeyLayout;
    TextView sortKeyView;
    LinearLayout line1Layout;
    LinearLayout line2Layout;
    RoundImageView avatarView;
    TextView titleView;
    TextView detailsView;
    CheckBox checkBox;
    Button inviteButton;
}
