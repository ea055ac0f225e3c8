package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garvitor.ibody.R;

/**
 * A small busy dialog: a spinner and an optional line of text.
 */
public class ProgressDialog extends Dialog {

    /**
     * msg may be null, which shows the spinner alone.
     */
    public ProgressDialog(Context context, String msg) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_progress_dialog);
        TextView text = (TextView) findViewById(R.id.dialog_progress_text);
        text.setText(msg);
        text.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }
}
