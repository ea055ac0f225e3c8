package unnamed;

import android.support.v4.app.DialogFragment;

/**
 * The dialog laid over the main screen (the date picker). MainActivity keeps it so that Back can
 * close it.
 */
public class GuideDialog {
    public final DialogFragment dialog;

    public GuideDialog(DialogFragment dialog) {
        this.dialog = dialog;
    }
}
