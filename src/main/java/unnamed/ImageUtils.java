package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * Unit conversions and showing a fetched image in a view.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Shows the image at url in view: at once when cached, else when it arrives, provided the view
     * is still tagged with that url (a recycled row is retagged). An empty url leaves the view as
     * it is.
     */
    public static void loadImage(AsyncImageLoader loader, String url, final ImageView view) {
        if (url == null || url.length() == 0) {
            return;
        }
        view.setTag(url);
        Bitmap cached = loader.loadBitmap(url, new ImageLoadCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap, String loadedUrl) {
                if (loadedUrl.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            }
        });
        if (cached != null) {
            view.setImageBitmap(cached);
        }
    }
}
