/*
 * Caches the views of one device row, stored as the row's tag.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    View pedometerLayout;
    View noPedometerLayout;
    TextView nameView;
    TextView addressView;
    ImageView iconView;
}
