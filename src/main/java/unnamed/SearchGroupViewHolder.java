/*
 * Holds the divider lines, header, texts and join button of one group search row for reuse.
 */
package unnamed;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvitor.ibody.widget.roundedimage.CustomGroupHeaderView;

final class SearchGroupViewHolder {
	LinearLayout lineTop;
	LinearLayout lineBottom;
	CustomGroupHeaderView groupHeader;
	TextView titleText;
	TextView detailsText;
	Button joinButton;
}
