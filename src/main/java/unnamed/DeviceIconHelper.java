/*
 * Turns step counts and step lengths into distances, derives a clamped limit from one float value,
 * and picks a colored tracker or pedometer drawable from a device code. The methods are static and
 * independent of each other, except that both icon setters get their color index from
 * parseDeviceColor. That method reads the fifth character of the code and falls back to 7 (blue).
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.garvitor.ibody.R;

public class DeviceIconHelper {

    private final static String TAG = DeviceIconHelper.class.getSimpleName();
    /**
     * Multiplier used only by computeStepDistance; computeDistance does not apply it.
     */
    private static float scaleFactor = 1.0278482f;

    /**
     * 根据步数和步长计算步行距离
     *
     * @param steps 步伐
     * @param step  步长
     * @param unit  单位
     * @return 距离
     */
    public static float computeStepDistance(float steps, int step, int unit) {
        // All arithmetic is float, so nothing is truncated. For example, 10000 steps with step 70
        // and unit 1 gives 10000*70/100000 = 7, which scaleFactor turns into about 7.195.
        return (scaleFactor *
                steps * step / 100000f) * unit;
    }

    public static double computeDistance(int steps, int step) {
        // Dividing by 100000d first keeps the whole expression in double. For example, 10000 steps
        // with step 70 gives exactly 7.0, with no scale factor.
        return steps / 100000d * step;
    }

    // 按修正值选择分段比例换算，结果限制在 40 到 110 之间
    public static float computeHeartRateLimit(float age) {

        // The branch is chosen on age minus age/14, but the ratio is applied to the raw age. For
        // 180 the adjusted value is 167.1, giving 180*10/23 ≈ 78.3. For 160 it is 148.6, giving
        // 160*13/32 = 65. For 100 it is 92.9, giving 38, which the clamp raises to 40.
        float adjusted = age - (age / 7) / 2;
        float limit;
        if (adjusted >= 166) {
            limit = age * 10 / 23;
        } else if (adjusted >= 148) {
            limit = age * 13 / 32;
        } else {
            limit = age * 19 / 50;
        }
        if (limit < 40) {
            limit = 40;
        } else if (limit > 110) {
            limit = 110;
        }
        return limit;
    }

    /**
     * 截取手环颜色
     */
    private static int parseDeviceColor(String deviceCode) {
        int color = 7;//默认蓝色
        if (TextUtils.isEmpty(deviceCode)) {
            return color;
        }
        try {
            // A code shorter than five characters, or a non-digit in that position, throws here,
            // and the empty catch keeps 7. A fifth character of '3' yields 3 (green).
            color = Integer.valueOf(deviceCode.substring(4, 5));
        } catch (Exception e) {
        }

        return color;
    }

    /**
     * 根据手环编号设置 不同颜色手环图标
     */
    public static void setTrackerIcon(ImageView imageView, String deviceCode) {
        int color = 7;
        try {
            color = parseDeviceColor(deviceCode);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        // Only 0, 1, 2, 3, 6, 7 and 8 have drawables; any other index leaves the ImageView's
        // current image unchanged.
        switch (color) {
            case 0://红色
                imageView.setImageResource(R.drawable.ic_tracker_red);
                break;
            case 1://橙色
                imageView.setImageResource(R.drawable.ic_tracker_orange);
                break;
            case 2://粉色
                imageView.setImageResource(R.drawable.ic_tracker_pink);
                break;
            case 3://绿色
                imageView.setImageResource(R.drawable.ic_tracker_green);
                break;
            case 6://紫色
                imageView.setImageResource(R.drawable.ic_tracker_purple);
                break;
            case 7:
                imageView.setImageResource(R.drawable.ic_tracker_blue);
                break;
            case 8:
                imageView.setImageResource(R.drawable.ic_tracker_black);
                break;
        }
    }

    /**
     * 计步器图标
     */
    public static void setPedometerIcon(ImageView imageView, String deviceCode) {
        int color = 7;
        try {
            color = parseDeviceColor(deviceCode);
        } catch (NumberFormatException e) {
        }

        // Same index mapping as setTrackerIcon, but with pedometer drawables.
        switch (color) {
            case 0://红色
                imageView.setImageResource(R.drawable.ic_pedometer_red);
                break;
            case 1://橙色
                imageView.setImageResource(R.drawable.ic_pedometer_orange);
                break;
            case 2://粉色
                imageView.setImageResource(R.drawable.ic_pedometer_pink);
                break;
            case 3://绿色
                imageView.setImageResource(R.drawable.ic_pedometer_green);
                break;
            case 6://紫色
                imageView.setImageResource(R.drawable.ic_pedometer_purple);
                break;
            case 7:
                imageView.setImageResource(R.drawable.ic_pedometer_blue);
                break;
            case 8:
                imageView.setImageResource(R.drawable.ic_pedometer_black);
                break;
        }
    }

}
