/*
 * Caches one sport record row's child views so SportRecordAdapter can rebind without repeated
 * findViewById lookups.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class SportRecordViewHolder {
	TextView timeText;
	TextView stepsText;
	TextView caloriesText;
	TextView distanceText;
	View bottomLine;
	ImageView recordIcon;
	ImageView addressIcon;
	TextView addressText;
	ImageView goIcon;
}
