package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Turns the data of a share link (user, dates, values) into one token that fits in a URL path.
 */
public final class ShareCodec {
    private ShareCodec() {
    }

    /**
     * URL-safe Base64 of the UTF-8 text, without padding or line breaks.
     */
    public static String encode(String data) {
        try {
            return Base64.encodeToString(data.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
