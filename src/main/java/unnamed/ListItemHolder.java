/*
 * Holds public references to one list row's image, text and other views; it has no logic, and
 * every field starts null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ListItemHolder {

    public ImageView imageView;

    public TextView titleView;

    public TextView subtitleView;

    public TextView valueView;

    public View iconView;

    public View arrowView;

    public View nameView;

    public View timeView;

}
