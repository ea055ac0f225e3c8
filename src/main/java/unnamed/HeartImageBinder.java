package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.garvitor.ibody.R;

/**
 * Sets the heart picture for a reading, by the same bands as the state text: below 60 slow,
 * above 90 fast, otherwise normal.
 */
public final class HeartImageBinder {
    private HeartImageBinder() {
    }

    public static void bind(Context context, int heartRate, ImageView view) {
        if (heartRate < 60) {
            view.setImageResource(R.drawable.ic_heart_slow);
        } else if (heartRate > 90) {
            view.setImageResource(R.drawable.ic_heart_fast);
        } else {
            view.setImageResource(R.drawable.ic_heart_normal);
        }
    }
}
