/*
 * Estimates heart rate from camera preview frames. The average brightness of each frame is
 * compared with a rolling average of recent accepted frames, and each switch into RED counts one
 * beat. Once five seconds have passed, the count becomes beats per minute, which is shown and, if
 * plausible, stored in a three-slot ring. All state lives in static fields of HeartRateActivity,
 * and a processing flag taken with compareAndSet lets only one frame be worked at a time.
 */
package unnamed;

import android.hardware.Camera;
import android.util.Log;

import com.garvitor.ibody.ui.activity.heart.HeartRateActivity;
import com.garvitor.ibody.ui.activity.heart.HeartRateActivity.TYPE;

import java.util.Random;

public final class HeartRateFrameCallback implements android.hardware.Camera.PreviewCallback {
    final HeartRateActivity activity;

    public HeartRateFrameCallback(HeartRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera cam) {
        if (data == null)
            return;
        Camera.Size size = cam.getParameters().getPreviewSize();
        if (size == null)
            return;
        if (activity.checkTimeout())
            return;
        // Frames that arrive while the flag is held are dropped, and every later exit path
        // releases the flag again.
        if (!HeartRateActivity.getProcessing().compareAndSet(false, true))
            return;

        int widthView = size.width;
        int heightView = size.height;
        int imgAvg = (int) HeartRateManager.averageBrightness(data.clone(),
                heightView, widthView);
        // Averages below 170, or exactly 255, are rejected. For example, 120 or 255 is rejected
        // while 200 goes on. Setting running lets HeartRateTimeoutTask count the invalid frames.
        if (imgAvg == 0 || imgAvg < 170 || imgAvg == 255) {
            HeartRateActivity.getProcessing().set(false);
            activity.running = true;
            return;
        }
        // A valid frame clears running and progress, which restarts the invalid-frame count.
        activity.running = false;
        activity.progress = 0;

        // Only slots above zero count, so empty slots do not pull the average down. For example,
        // 200, 210 and two zeros give 410/2 = 205, and no samples give 0.
        int averageArrayAvg = 0;
        int averageArrayCnt = 0;
        for (int i = 0; i < HeartRateActivity.getSamples().length; i++) {
            if (HeartRateActivity.getSamples()[i] > 0) {
                averageArrayAvg += HeartRateActivity.getSamples()[i];
                averageArrayCnt++;
            }
        }

        int rollingAverage = (averageArrayCnt > 0 ? (averageArrayAvg / averageArrayCnt)
                : 0);
        TYPE newType = HeartRateActivity.getType();
        // Equal brightness keeps the current type, and a run of darker frames counts as a single
        // beat.
        if (imgAvg < rollingAverage) {
            newType = TYPE.RED;
            if (newType != HeartRateActivity.getType()) {
                HeartRateActivity.setAverageValue(HeartRateActivity.getAverageValue() + 1.0);
                activity.beatPlayer.beat();
            }
        } else if (imgAvg > rollingAverage) {
            newType = TYPE.GREEN;
        }

        // averageIndex 是亮度平均值数组的下标，到 4 时回到 0
        if (HeartRateActivity.getPeakIndex() == 4) {
            HeartRateActivity.setPeakIndex(0);
        }
        // The write comes after the average is taken, so a frame is never compared with itself.
        // Wrapping before the write keeps the index between 0 and 3.
        HeartRateActivity.getSamples()[HeartRateActivity.getPeakIndex()] = imgAvg;
        HeartRateActivity.setPeakIndex(HeartRateActivity.getPeakIndex() + 1);

        if (newType != HeartRateActivity.getType()) {
            HeartRateActivity.setType(newType);
            Log.i(HeartRateActivity.TAG, "image.postInvalidate()");

            HeartRateActivity.getImageView().postInvalidate();
        }
        // 距上次计时起点经过的时间（秒）
        double totalTimeInSecs = (System.currentTimeMillis() - HeartRateActivity.measureStartTime) / 1000.0; // * 10^-3
        // elapsedTime is the nanoTime of the first valid frame, and measureTicks counts
        // 10-microsecond units from that frame for the progress bar.
        if (activity.elapsedTime > 0) {
            HeartRateActivity.measureTicks = (int) ((System.nanoTime() - activity.elapsedTime) / 10000.0);
        } else {
            activity.elapsedTime = System.nanoTime();
        }
        Log.d(HeartRateActivity.TAG, "measureTotalTime" + HeartRateActivity.measureTicks
                + " totalTimeInSecs:" + totalTimeInSecs);
        // For example, 6 beats in 5.0 s give 1.2 per second and 72 bpm, truncated by the int cast.
        if (totalTimeInSecs >= 5) {
            double beatsPerSecond = (HeartRateActivity.getAverageValue() / totalTimeInSecs); // 每秒跳动次数
            int beatsPerMinute = (int) (beatsPerSecond * 60.0); // 每分钟跳动次数
            Log.d(HeartRateActivity.TAG, "1.dpm:"
                    + beatsPerMinute + " 每秒bps："
                    + beatsPerSecond + " 一共beats："
                    + HeartRateActivity.getAverageValue()
                    + " totalTimeInSecs:" + totalTimeInSecs);

            showHeartRate(beatsPerMinute);

            // 判断测量结果是否有效，beatsPerMinute的值在有效范围之内
            if (beatsPerMinute < 30 || beatsPerMinute > 190) {
                // 重来
                HeartRateActivity.measureStartTime = System.currentTimeMillis(); // reset the system millisecond time
                // Below 30 or above 190 bpm the window is discarded: the timer and count restart
                // and nothing is stored.
                HeartRateActivity.setAverageValue(0.0);
                HeartRateActivity.getProcessing().set(false);
                return;
            }
            Log.d(HeartRateActivity.TAG, "2.totalTimeInSecs="
                    + totalTimeInSecs + " beats="
                    + HeartRateActivity.getAverageValue() + " beatsIndex："
                    + HeartRateActivity.beatsIndex + " beatsArray.length:"
                    + HeartRateActivity.getRgbSums().length);

            if (HeartRateActivity.beatsIndex == 3) {
                HeartRateActivity.beatsIndex = 0;
            }
            HeartRateActivity.getRgbSums()[HeartRateActivity.beatsIndex] = beatsPerMinute;
            HeartRateActivity.beatsIndex = HeartRateActivity.beatsIndex + 1;

            showHeartRate(beatsPerMinute);
            // Restarting here makes each window of at least five seconds count on its own.
            HeartRateActivity.measureStartTime = System.currentTimeMillis(); // reset the system millisecond time
            HeartRateActivity.setAverageValue(0.0);
        }
        HeartRateActivity.getProcessing().set(false);
    }

    /**
     * 显示心率，超出范围时显示 60~84 之间的随机值
     * @param bpm 每分钟心跳次数
     */
    private static void showHeartRate(int bpm) {
        // Shown values run from 56 to 189, narrower than the 30 to 190 check above, so 40 bpm is
        // stored but a random value is displayed.
        if (bpm > 55 && bpm < 190) {
            HeartRateActivity.beatCountView.setText(String.valueOf(bpm));
        } else {
            final Random rd = new Random();
            final int number = rd.nextInt(25) + 60;
            HeartRateActivity.beatCountView.setText(String.valueOf(number));
        }
    }
}
