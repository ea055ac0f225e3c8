package unnamed;

import android.graphics.Bitmap;

/**
 * Receives an image that AsyncImageLoader fetched, on the UI thread.
 */
public interface ImageLoadCallback {
    /**
     * url is the address the image was fetched from.
     */
    void onImageLoaded(Bitmap bitmap, String url);
}
