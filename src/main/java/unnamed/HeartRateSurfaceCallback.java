/*
 * Ties the camera preview to the heart-rate screen's surface. On creation the beat player is
 * reset, unpaused and its thread started, and the camera gets the surface holder and frame
 * callback. On change the torch is turned on, a preview size picked and the preview started. On
 * destruction the beat player is paused. The camera and holder come from static getters of
 * HeartRateActivity.
 */
package unnamed;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.garvitor.ibody.ui.activity.heart.HeartRateActivity;

public final class HeartRateSurfaceCallback implements SurfaceHolder.Callback {
    final HeartRateActivity activity;

    public HeartRateSurfaceCallback(HeartRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // Any failure here, including in setPreviewDisplay, is logged and swallowed, so the screen
        // still opens.
        try {
            if (activity.beatPlayer != null) {
                activity.beatPlayer.reset();
                activity.beatPlayer.setPaused(false);
                activity.beatPlayer.getThread().start();
            }

            if (HeartRateActivity.getCamera() != null) {
                HeartRateActivity.getCamera().setPreviewDisplay(HeartRateActivity.getSurfaceHolder());
                HeartRateActivity.getCamera().setPreviewCallback(HeartRateActivity.getPreviewCallback(activity));
            }
        } catch (Throwable t) {
            Log.e("PreviewDemo-surfaceCallback", "Exception in setPreviewDisplay()", t);
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        if (HeartRateActivity.getCamera() != null) {
            Camera.Parameters parameters = HeartRateActivity.getCamera().getParameters();
            // Torch mode keeps the flash lit during preview, which supplies the light that the
            // frame callback's brightness test depends on.
            parameters.setFlashMode("torch");
            HeartRateManager heartRateManager = HeartRateActivity.heartRateDao;
            // The size is picked from the surface's width and height, and a null result leaves the
            // camera's current preview size unchanged.
            Camera.Size size = HeartRateManager.getPreviewSize(width, height, parameters);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                Log.d(HeartRateActivity.TAG, "Using width=" + size.width + " height="
                        + size.height);
            }
            // Failures in setParameters or startPreview are logged and otherwise ignored, so the
            // screen can stay without a preview.
            try {
                HeartRateActivity.getCamera().setParameters(parameters);
                HeartRateActivity.getCamera().startPreview();
            } catch (Throwable t) {
                // 设置参数或开启预览失败时忽略
                Log.e(HeartRateActivity.TAG, "Exception in setParameters() or startPreview()", t);
            }
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Only the beat player is paused here; this callback does not stop the camera preview.
        activity.beatPlayer.setPaused(true);
    }
}
