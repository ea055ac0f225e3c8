package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvitor.ibody.R;

/**
 * The app's alert: a title, a message, an optional input field and up to three buttons. A
 * button given a null listener just closes the dialog; a button with a listener only calls it,
 * and the listener closes the dialog itself when it should.
 */
public class ConfirmDialog extends Dialog {
    private final TextView titleText;
    private final TextView messageText;
    private final EditText inputEdit;

    public ConfirmDialog(Context context) {
        this(context, true);
    }

    public ConfirmDialog(Context context, boolean cancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_confirm_dialog);
        setCancelable(cancelable);
        titleText = (TextView) findViewById(R.id.confirm_dialog_title);
        messageText = (TextView) findViewById(R.id.confirm_dialog_message);
        inputEdit = (EditText) findViewById(R.id.confirm_dialog_input);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getContext().getText(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(int resId) {
        setMessage(getContext().getText(resId));
    }

    public void setMessage(CharSequence message) {
        messageText.setText(message);
        messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the input field with the given hint and initial text (either may be null).
     */
    public void setEditText(CharSequence hint, CharSequence text) {
        inputEdit.setHint(hint);
        inputEdit.setText(text);
        if (text != null) {
            inputEdit.setSelection(text.length());
        }
        inputEdit.setVisibility(View.VISIBLE);
    }

    /**
     * The text typed into the input field.
     */
    public String getInputText() {
        return inputEdit.getText().toString();
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        setButton(R.id.confirm_dialog_positive, textId, listener);
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        setButton(R.id.confirm_dialog_negative, textId, listener);
    }

    public void setNeutralButton(int textId, View.OnClickListener listener) {
        setButton(R.id.confirm_dialog_neutral, textId, listener);
    }

    private void setButton(int id, int textId, final View.OnClickListener listener) {
        Button button = (Button) findViewById(id);
        button.setText(textId);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    dismiss();
                } else {
                    listener.onClick(v);
                }
            }
        });
    }
}
