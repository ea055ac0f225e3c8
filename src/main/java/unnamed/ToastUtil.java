package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.garvitor.ibody.R;
import com.garvitor.ibody.common.ExecWithErrorCode;

import java.io.IOException;

/**
 * Toasts and the user-facing text of failures.
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getText(resId), Toast.LENGTH_SHORT);
    }

    /**
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getText(resId), duration);
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    private static void showToast(Context context, CharSequence text, int duration) {
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, duration).show();
        }
    }

    public static CharSequence getMessage(Context context, int resId) {
        return context.getText(resId);
    }

    /**
     * The text to show for a failure. A server call's failure reaches the caller wrapped (the
     * proxy's UndeclaredThrowableException), so causes are unwrapped first. An ExecWithErrorCode
     * gives the server's message, or a text chosen by its code when the message is empty; a
     * network (IO) failure gives R.string.error_network, anything else R.string.error_unknown.
     */
    public static CharSequence getMessage(Context context, Exception e) {
        Throwable t = e;
        while (t != null && !(t instanceof ExecWithErrorCode) && !(t instanceof IOException) && t.getCause() != null
                && t.getCause() != t) {
            t = t.getCause();
        }
        if (t instanceof ExecWithErrorCode && t.getCause() instanceof IOException) {
            t = t.getCause();
        }
        if (t instanceof ExecWithErrorCode) {
            ExecWithErrorCode err = (ExecWithErrorCode) t;
            if (!TextUtils.isEmpty(err.getMessage())) {
                return err.getMessage();
            }
            String code = err.getErrorCode();
            if ("1".equals(code)) {
                return context.getText(R.string.error_storage);
            }
            if ("4".equals(code)) {
                return context.getText(R.string.error_input);
            }
            return context.getString(R.string.error_code, code);
        }
        if (t instanceof IOException) {
            return context.getText(R.string.error_network);
        }
        return context.getText(R.string.error_unknown);
    }
}
