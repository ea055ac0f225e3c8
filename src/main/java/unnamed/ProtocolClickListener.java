/*
 * Builds a new ConfirmDialog on each click, with the agreement title and text and a confirm button
 * given no listener, and shows it.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.RegisterActivity;

/**
 * The user agreement link on the register screen: shows the agreement.
 */
public final class ProtocolClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    public ProtocolClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing is kept between taps; each tap makes another dialog.
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(R.string.register_protocol);
        dialog.setMessage(R.string.register_protocol_text);
        dialog.setPositiveButton(R.string.confirm, null);
        dialog.show();
    }
}
