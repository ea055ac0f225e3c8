/*
 * Keeps heart-rate readings in the local table and syncs them with the health-examination server
 * through HttpProxy. Reads and writes go through the shared HeartRateDao, and network work either
 * runs in the calling thread or is queued as messages to a HeartRateHandler on the service's
 * worker looper, which calls back into uploadHeartRate and deleteHeartRate. An upload stamps the
 * row with its server id and IS_SEND = 1, a download replaces local rows by server id, and a
 * delete reports its outcome through MessageCenter event 9. Two static helpers pick a camera
 * preview size and average the red channel of a YUV frame.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.db.provider.SportProvider;
import com.garvitor.ibody.model.heart.HeartRate;
import com.garvitor.ibody.model.heart.dto.AddHeartRateReq;
import com.garvitor.ibody.model.heart.dto.AddHeartRateResp;
import com.garvitor.ibody.model.heart.dto.DeleteHeartRateReq;
import com.garvitor.ibody.model.heart.dto.HealthExaminationData;
import com.garvitor.ibody.model.heart.dto.QueryHeartRateDataWraper;
import com.garvitor.ibody.model.heart.dto.QueryHeartRateReq;
import com.garvitor.ibody.network.HttpProxy;
import com.garvitor.ibody.network.IHealthExamination;
import com.garvitor.ibody.service.MySportsCoreService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Singleton. handler stays null until attach, so requestDelete and requestUpload need the
 * service to be ready first.
 */
public class HeartRateManager extends BusinessBase {
  private static HeartRateManager instance;
  HeartRateDao dao;
  HeartRateHandler handler;
  private final String tag = HeartRateManager.class.getSimpleName();

  private HeartRateManager() {
    if (HeartRateDao.instance == null) {
      HeartRateDao.instance = new HeartRateDao();
    }
    this.dao = HeartRateDao.instance;
    SportApplication.getInstance().getAppContext();
  }

  public static HeartRateManager getInstance() {
    if (instance == null)
      instance = new HeartRateManager();
    return instance;
  }

  /**
   * 从支持的预览尺寸中选出不超过给定宽高的最小尺寸
   * 
   * @param w
   *          分辨率宽
   * @param h
   *          分辨率高
   * @return 符合条件的尺寸，没有时为 null
   */
  public static Camera.Size getPreviewSize(int w, int h, Camera.Parameters parameters) {
    Camera.Size resultSize = null;
    List<Camera.Size> ss = parameters.getSupportedPreviewSizes();
    // Keeps the smallest-area size that fits within both w and h. For example, with 1280x720,
    // 640x480 and 320x240 offered for w=640, h=480, 1280x720 is skipped and 320x240 beats 640x480.
    // Equal areas keep the earlier size.
    for (Iterator<Camera.Size> iter = ss.iterator(); iter.hasNext();) {
      Camera.Size s = iter.next();
      if (s.width <= w && s.height <= h) {
        if (resultSize == null) {
          resultSize = s;
        } else {
          int resultArea = resultSize.width * resultSize.height;
          int newArea = s.width * s.height;
          if (newArea < resultArea) {
            resultSize = s;
          }
        }
      }
    }
    return resultSize;
  }
/**
 * 求图像R分量的平均值
 * @param yuv420s 图像数据
 * @param w 图片宽
 * @param h 图片高
 * @return R分量的平均值
 */
  public static double averageBrightness(byte[] yuv420s, int w, int h) {
    // A null frame reports 0.
    if (yuv420s == null)
      return 0;
    // Treats the buffer as a w*h luma plane followed by interleaved chroma bytes, V first then U,
    // with one pair for every two pixels of a row. The buffer must hold at least w*h*3/2 bytes or
    // indexing throws.
    int frameSize = w * h;

    int v, y1192, y, i, uvp, u, y1, y2, y3, q;
    int sum = 0;
    if (yuv420s == null)
      sum = 0;
    else {
      y = 0;
      for (i = 0; i < h; i++) {//i 高度
        // Two luma rows share one chroma row, so rows 0 and 1 both start reading at frameSize, and
        // rows 2 and 3 at frameSize + w.
        uvp = frameSize + (i >> 1) * w;
        u = 0;
        v = 0;
        for (q = 0; q < w; q++) {//q 宽度
          y1 = (yuv420s[y] & 0xff) - 16;
          y1 = y1 < 0 ? 0 : y1;
          // A new V,U pair is read on each even column and reused on the odd column after it.
          if ((q & 1) == 0) {
            v = (yuv420s[uvp++] & 0xff) - 128;
            u = (yuv420s[uvp++] & 0xff) - 128;
          }
          // Fixed-point conversion: each channel is clamped to 0..262143, which is 18 bits, and a
          // shift by 10 brings it down to 0..255. For example, luma 235 with neutral chroma gives
          // y1 = 219 and R = 1192*219 = 261048, and 261048 >> 10 = 254.
          y1192 = 1192 * y1;
          y2 = (y1192 + 1634 * v);
          y3 = (y1192 - 833 * v - 400 * u);
          y1 = (y1192 + 2066 * u);

          y2 = (y2 < 0 ? 0 : (y2 > 262143 ? 262143 : y2));
          y3 = (y3 < 0 ? 0 : (y3 > 262143 ? 262143 : y3));
          y1 = (y1 < 0 ? 0 : (y1 > 262143 ? 262143 : y1));
          int color = 255 << 24 | ((y2 << 6) & 16711680) | ((y3 >> 2) & 65280) | ((y1 >> 10) & 255);
          //(y2 << 6) & 16711680 取到R分量
          //(y3 >> 2) & 65280 取到G分量
          //(y1 >> 10) & 255 取到B分量
          sum += ((color >> 16) & 0xff);//累加R分量
          y++;
        }
      }
    }

    // The summed red values are divided by the pixel count; a w or h of 0 gives 0.0/0, which is
    // NaN.
    return (double) sum / (frameSize);
  }

  /**
   * Inserts a new row and returns the id parsed from the returned URI; a null reading returns 0
   * without touching the table.
   */
  public final long saveHeartRate(HeartRate heartRate) {
    HeartRateDao localHeartRateDB = this.dao;
    long id;
    if (heartRate == null) {
      id = 0L;
    } else {
      ContentValues localContentValues = HeartRateDao
          .toContentValues(heartRate);
      id = ContentUris.parseId(localHeartRateDB.resolver.insert(
          SportProvider.HEARTRATE_URI, localContentValues));
    }
    return id;
  }

  public final List<HeartRate> getHeartRatesByDay(String dateStr) {
    // Passes the bounds DateUtils derives from the parsed date to queryByTimeRange, so the result
    // follows that method's owner filter and time order.
    Calendar localCalendar = DateUtils.parseDateToCalendar(dateStr);
    String from = DateUtils.startOfDayString(localCalendar);
    String to = DateUtils.endOfDayString(localCalendar);
    return this.dao.queryByTimeRange(from, to);
  }

  public final HeartRate getHeartRate(long _id, String heartServerId) {
    return this.dao.findById(_id, heartServerId);
  }

  public final void requestDelete(long id, String ssid) {
    // The id is packed into arg1 as an int and ssid into obj, and HeartRateHandler turns them back
    // into deleteHeartRate(id, ssid) on the worker thread.
    this.handler.sendMessage(this.handler.obtainMessage(1, (int) id, 0, ssid));
  }

  public final void requestUpload(long id) {
    // Ids of 0 or below are dropped without sending a message.
    if (id > 0)
      this.handler.sendMessage(this.handler.obtainMessage(0, Long.valueOf(id)));
  }

  public final boolean downloadRecentHeartData() {
    Calendar localCalendar = Calendar.getInstance();
    String str1 = DateUtils.formatCompactMillis(localCalendar.getTime());
    // Field 6 is Calendar.DAY_OF_YEAR, so the window runs from 15 days before now up to now.
    localCalendar.add(6, -15);
    return downloadHeartDataSync(
        DateUtils.formatCompactMillis(localCalendar.getTime()), str1);
  }

  public final boolean downloadHeartDataSync(String paramString1,
      String paramString2) {
    // Both bounds must be non-empty; otherwise nothing is requested and false is returned. The
    // request lists only the heartRate data key.
    boolean i = false;
    if ((!TextUtils.isEmpty(paramString1))
        && (!TextUtils.isEmpty(paramString2))) {
      QueryHeartRateReq queryHeartRateReq = new QueryHeartRateReq();
      queryHeartRateReq.startTime = paramString1;
      queryHeartRateReq.endTime = paramString2;
      queryHeartRateReq.count = "50";
      queryHeartRateReq.dataKeyList = new String[] { "heartRate" };
      i = saveDownloadedRates(queryHeartRateReq);
    }
    return i;
  }

  /**
   * Returns true whenever the server sends a data list, even an empty one. Each entry is stored as
   * a local row owned by the current user, in place of any row with the same server id.
   */
  private boolean saveDownloadedRates(QueryHeartRateReq paramQueryHeartRateReq) {

    if (paramQueryHeartRateReq != null) {
      try {
        QueryHeartRateDataWraper queryHeartRateDataWraper = HttpProxy.getProxy(
            IHealthExamination.class).getData(paramQueryHeartRateReq);
        if ((queryHeartRateDataWraper != null)
            && (queryHeartRateDataWraper.dataList != null)) {
          for (HealthExaminationData healthExaminationData : queryHeartRateDataWraper.dataList) {
            HeartRate heartRate = new HeartRate();
            heartRate.createTime = (DateUtils
                .convertCompactToDateTime(healthExaminationData.checkTime));
            Map<String, String> localMap = healthExaminationData.dataMap;
            if ((localMap != null)
                    && (localMap.get("heartRate") != null)) {
              // The value is parsed as a float and truncated, so "72.8" is stored as 72. The
              // server id is taken only when a heartRate value exists, so entries without one are
              // never matched against existing rows. A value that fails to parse ends the loop and
              // returns false, and rows saved earlier stay in place.
              heartRate.heartRateValue = (Float.valueOf(
                  (String) localMap.get("heartRate")).intValue());
              heartRate.heartServerId = (healthExaminationData.id);
            }
            if ((localMap != null)
                && (localMap.get("heartRateType") != null)) {
              heartRate.heartTestType = (Integer.valueOf((String) localMap.get("heartRateType")));
            }
            heartRate.userid = SportApplication.getCurrentUserId();
            // A reading already stored under this server id is replaced rather than duplicated.
            if (!TextUtils.isEmpty(heartRate.heartServerId)) {
              this.dao.resolver.delete(SportProvider.HEARTRATE_URI, "HEART_SERVER_ID = ?",
                  new String[] { heartRate.heartServerId });
            }
            saveHeartRate(heartRate);
          }
          return true;
        }
        return false;
      } catch (Exception localException) {
        Log.getStackTraceString(localException);
        return false;
      }
    }
    return false;
  }

  /**
   * Uploads one local row as a single-entry request and returns the server id from the first
   * response entry, or null when the row is missing, the response has no entries or the call
   * throws.
   */
  public final String uploadHeartRate(long id) {
    HeartRate localHeartRate = getHeartRate(id, null);
    String sid = null;
    if (localHeartRate != null) {
      HealthExaminationData healthExaminationData = new HealthExaminationData();
      if (!TextUtils.isEmpty(localHeartRate.createTime))
        healthExaminationData.checkTime = DateUtils
            .convertDateTimeToCompactMillis(localHeartRate.createTime);
      else {
        // A row without createTime is sent with the current time instead.
        healthExaminationData.checkTime = DateUtils
            .convertDateTimeToCompactMillis(DateUtils.dateTimeFormat.get()
                .format(Calendar.getInstance().getTime()));
      }
      Map<String, String> dataMap = new HashMap<String, String>();
      dataMap.put("heartRate", String.valueOf(localHeartRate.heartRateValue));
      dataMap.put("heartRateType",
          String.valueOf(localHeartRate.heartTestType));
      healthExaminationData.dataMap = dataMap;

      List<HealthExaminationData> dataLists = new ArrayList<HealthExaminationData>();
      dataLists.add(healthExaminationData);
      AddHeartRateReq addHeartRateReq = new AddHeartRateReq();
      addHeartRateReq.dataList = dataLists;

      try {
        AddHeartRateResp addHeartRateResp = HttpProxy.getProxy(
            IHealthExamination.class).addData(addHeartRateReq);
        if ((addHeartRateResp != null)
            && (addHeartRateResp.dataList != null)
            && (addHeartRateResp.dataList.size() > 0))
          sid = addHeartRateResp.dataList.get(0).id;
      } catch (Exception localException1) {
        Log.getStackTraceString(localException1);
      }
      // Only a non-empty server id marks the row as sent: it records that id, sets IS_SEND to 1,
      // takes the current user as owner and rewrites the row under its own _id.
      if (!TextUtils.isEmpty(sid)) {
        localHeartRate.heartServerId = sid;
        localHeartRate.isSend = 1;
        localHeartRate.userid = SportApplication.getCurrentUserId();
        getInstance().updateHeartRate(localHeartRate, localHeartRate._id);
      }
    }
    return sid;
  }

  /**
   * A missing row reports false through delayed event 9. A row with a server id is deleted on the
   * server first and reported through event 9, and the local row is removed only if that call does
   * not throw. A local-only row is deleted locally and reported through event 9 after 300 ms.
   */
  public final boolean deleteHeartRate(long id, String ssid) {
    boolean success = false;
    HeartRate heartRate = getHeartRate(id, ssid);
    if (heartRate == null) {
      MessageCenter.send(9, 2,
          300L, Boolean.valueOf(success));
    } else if ((heartRate._id <= 0) || (!TextUtils.isEmpty(heartRate.heartServerId))) {
      DeleteHeartRateReq deleteHeartRateReq = new DeleteHeartRateReq();
      deleteHeartRateReq.idList = new String[] { String.valueOf(heartRate.heartServerId) };
      try {
        HttpProxy.getProxy(IHealthExamination.class).delDataByID(deleteHeartRateReq);
        int i = this.dao.deleteById(heartRate._id);
        success = i > 0;
      } catch (Exception localException1) {
        Log.getStackTraceString(localException1);
        success = false;
      }
      // Unlike the other two branches, this report is sent without the 300 ms delay.
      MessageCenter.send(9, 2, Boolean.valueOf(success));

    } else {
      int i = this.dao.deleteById(heartRate._id);
      success= (i > 0);
     
      MessageCenter.send(9, 2,
          300L, Boolean.valueOf(success));
    }

    return success;

  }

  /**
   * Rewrites every column except _id of the row matching id and returns the number of rows
   * changed; a null heartRate returns 0 without touching the table.
   */
  public final int updateHeartRate(HeartRate heartRate, long id) {
    int j = 0;
    HeartRateDao localHeartRateDB = this.dao;
    if (heartRate != null) {
      String[] arrayOfString = new String[1];
      arrayOfString[0] = String.valueOf(id);
      ContentValues localContentValues = HeartRateDao
          .toContentValues(heartRate);
      return localHeartRateDB.resolver.update(SportProvider.HEARTRATE_URI,
          localContentValues, "_id = ?", arrayOfString);
    }
    return j;
  }

  public final void uploadUnsentRates() {
    // Uploads each unsent row one at a time in the calling thread, in the order queryUnsentIds
    // returns them; a failed upload leaves that row at IS_SEND 0, and the loop goes on.
    Iterator<Long> iterator = dao.queryUnsentIds().iterator();
    while (true) {
      if (!iterator.hasNext())
        return;
      Long ids = (Long) iterator.next();
      uploadHeartRate(ids.longValue());
    }
  }

  @Override
  public final void attach(MySportsCoreService service) {
    // Messages from requestUpload and requestDelete are handled on the service's worker thread.
    // Calling attach again replaces the handler, but messages already queued stay with the old
    // one.
    handler = new HeartRateHandler(this, service.getWorkerThread().getLooper());
  }
}
