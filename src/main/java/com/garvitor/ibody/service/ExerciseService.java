/*
 * Records an exercise session. GPS locations from the AMap location client are filtered by
 * accuracy, timing, speed and altitude, then their distance, steps and calories are added under
 * `lock` to a shared ExerciseMetaData, and each accepted point is stored in the current segment
 * through ExerciseBusiness. Until GPS settles, an accelerometer listener runs alongside, and
 * countStep estimates steps, distance and cadence speed. startLogging must follow onCreate: it
 * restores a saved session or opens a new record and segment, then starts the stopwatch, location
 * updates, wake lock, foreground notification and a 10-second repeating alarm, all of which
 * stopLogging undoes. Each state change is sent out through MessageCenter.
 */
package com.garvitor.ibody.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.sport.ExerciseMetaData;
import com.garvitor.ibody.receiver.ExerciseAlarmreceiver;
import com.garvitor.ibody.ui.activity.exercise.ExerciseActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.Vector;

import unnamed.DataUtils;
import unnamed.DateUtils;
import unnamed.DeviceIconHelper;
import unnamed.ExerciseBusiness;
import unnamed.AccountManager;
import unnamed.GpsStatusHandler;
import unnamed.LocalBinder;
import unnamed.MessageCenter;
import unnamed.ServiceHandler;
import unnamed.SharedPrefs;
import unnamed.StepSensorListener;
import unnamed.StopwatchTask;

public class ExerciseService extends Service implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener{
	// 定位精度阈值，高于这个值认为无效
	private float maxAccuracy = 45f;
	// 定位时间间隔，小于这个值认为无效
	private long minTimeMs = 8000;
	// 定位距离间隔，小于这个值认为无效
	private float minDistance = 5;
	// 两次请求gps定位数据的时间间隔
	private long pollIntervalMs = 2000;
	// 相邻两地理位置间最低速度，小于这个值认为无效
	private float minSpeed = 3f;
	// 步数传感器阈值，超过这个速度时就不计步伐了
	private float maxStepSpeed = 7f;
	// 设置是否进行数据过滤
	private boolean filterEnabled = true;
	// 设置当前状态：1002 运动记录中，1004 未记录
    private int state = 1004;
    /*------------------states------------------*/

    private HandlerThread gpsThread;
    // 子线程消息队列
    private Handler gpsHandler;
    // 位置管理服务
	private LocationManagerProxy locationManager;
	// 通知管理服务
    private NotificationManager notificationManager;
    private Notification notification;
	private Timer stopwatch;
	private StopwatchTask stopwatchTask;

	/**
	 * Compared against 4 in onLocationChanged: the step sensor is switched off only once this
	 * count, set through setFixCount, reaches 4 and a point within maxAccuracy arrives.
	 */
	private int fixCount = 0;
	
	
	private SensorManager sensorManager; 
	private Sensor stepSensor;
	private StepSensorListener stepListener;
	
	private GeocodeSearch geocodeSearch;
	
    /**
     * Guards reads and updates of metaData, so the GPS callback, countStep, getMetaData and
     * startLogging work on consistent totals; it is public so code outside the class can hold the
     * same monitor.
     */
    public final Object lock = new Object();

	double sensorReading = 0.0;
	

    /*----------------------------routines------------------------------*/

	public ExerciseService() {
	}

	/**
	 * These static accessors reach private state; GpsStatusHandler, StepSensorListener,
	 * StopwatchTask, ServiceHandler and LocalBinder are all constructed with this instance.
	 */
	public static void setFixCount(ExerciseService service, int count) {
		service.fixCount = count;
	}

	public static int getFixCount(ExerciseService service) {
		return service.fixCount;
	}

	public static LocationManagerProxy getLocationManager(ExerciseService service) {
		return service.locationManager;
	}

	public static ExerciseBusiness getBusiness(ExerciseService service) {
		return service.business;
	}

	public static ExerciseMetaData getServiceMetaData(ExerciseService service) {
		return service.metaData;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Each bind returns a new LocalBinder wrapping this service instance.
		return new LocalBinder(this);
	}
	
	/**
	 * The plain Location callback is left empty; all processing happens in the AMapLocation
	 * overload below.
	 */
	@Override
	public void onLocationChanged(Location location) { }

	/**
	 * startLocationUpdates registers this listener with the location client and
	 * stopLocationUpdates removes it.
	 */
	private GpsStatus.Listener gpsStatusListener = new GpsStatusHandler(this);

    /**
     * 地图定位回调，在这里对每个GPS定位点进行（步数，距离，卡路里）的计算
     * @param rawLocation
     */
	@Override
	public void onLocationChanged(AMapLocation rawLocation) {
        //经纬度为0的定位点视为无效
        AMapLocation location = null;
        // Each filter step below either nulls the candidate or swaps it for a buffered one; once
        // it is null every later block is skipped, so a dropped point adds nothing and leaves
        // lastLocation unchanged.
        if(rawLocation != null && (rawLocation.getLatitude() == 0 || rawLocation.getLongitude() == 0)){
            rawLocation = null;
        }
        //判断provider，只要GPS的定位信息
        if(rawLocation != null && !"gps".equals(rawLocation.getProvider())){
           rawLocation = null;
        }
        //筛选出精度异常定位点
        if(rawLocation != null && !(rawLocation.getAccuracy() > (maxAccuracy * 2))){
            // With maxAccuracy 45, a point reporting accuracy above 90 is dropped here; one at 60
            // passes and is sent to the buffer a few lines down, and exactly 90 still passes
            // because only values strictly above the doubled limit fail.
            location = rawLocation;
        }
        //状态稳定，停止计步传感器
		if (sensorActive && location != null
				&& location.getAccuracy() <= maxAccuracy && fixCount >= 4) {
			// Once GPS reports a point within 45 and fixCount has reached 4, the accelerometer
			// listener is unregistered, so from then on steps come only from GPS distance until
			// startLocationUpdates registers it again.
			stopSensor();
        }

        //筛选出超出精度阈值的定位点
		//* 根据location来cross filte（低于精度阈值）某些点（之前、之后）
	    if(location != null && location.getAccuracy() > maxAccuracy){
            // pickBestLocation returns null until CHECK_NUM (3) candidates are buffered, so a weak
            // point is usually held back, and only every third one yields the most accurate of the
            // three.
            location = pickBestLocation(location);
        }
		// Second buffering rule: when the accuracy radius exceeds the distance moved since the
		// last point, the movement cannot be told apart from noise; for example, accuracy 20 with
		// a 12 m move is buffered.
		if (location != null && lastLocation != null
				&& location.getAccuracy() > lastLocation.distanceTo(location)) {
			location = pickBestLocation(location);
        }

        /*
		根据与上一个点的距离和时间差计算两点间的速度，大于阈值，认为定位不准，重新确定定位
    	重置locationsubscriber，他会尝试重建mLocationManagerProxy客户端，自动得到更好个gps位置
        */
        if(filterEnabled && location != null && lastLocation != null){
            // Speed in metres per second, with the time difference integer-divided to whole
            // seconds first: 1,000 m over 10,500 ms gives 1000 / 10 = 100. Above 90 the point is
            // buffered; above 180 updates are also stopped, the client is fetched again through
            // getInstance and updates restart, which re-registers the accelerometer listener too.
            float speed = location.distanceTo(lastLocation) / ((location.getTime() - lastLocation.getTime()) / 1000);

            if(speed > 90f){
                location = pickBestLocation(location);
                if(speed > 180f){
                    stopLocationUpdates();
                    locationManager = LocationManagerProxy.getInstance(this);
                    startLocationUpdates();
                }
            }
        }
		
		//系统错误情况下，过滤瞬时速度高于90的点，去掉瞬间速度
		if(filterEnabled && location != null && location.getSpeed() > 90f){
			// Only the reported instantaneous speed is removed; the point itself is still
			// recorded.
			location.removeSpeed();
		}
		
		//GPS的高度值为0 or不准，参考价值不大。
        if(filterEnabled && location != null && location.hasAltitude()){
            double altitude = location.getAltitude();
            // The queue holds the last three altitudes including this one, and this value is
            // compared with their mean. With 50, 60 and 400 the mean is 170 and 400 lies 230 away,
            // so the altitude is removed; the 400 stays in the queue and still weighs on the next
            // two means.
            altitudes.add(Double.valueOf(altitude));

            if(altitudes.size() > 3){
                altitudes.poll();
            }

            double sum = 0;
            int size = 0;
            for(Double alt : altitudes){
                sum += alt;
                size++;
            }

            if((Math.abs(altitude - (sum / size)) < 200) == false){
                location.removeAltitude();          
            }
        } 
		
		//clear 当前位置 buffer in case multiple callbacks, 每次清空
		if(location != null){
            // Any accepted point empties the buffer, so candidates held by pickBestLocation never
            // mix with points from before an accepted one.
            recentLocations.clear();
        }
		
		//格式化gps信息，限制精度长度
        if(location != null){
			// Coordinates, speed, altitude and bearing are passed through DataUtils formatting and
			// parsed back, so the stored values carry the shortened precision those helpers
			// produce.
			location.setLatitude(Double.valueOf(DataUtils.formatDecimal6(location.getLatitude())));
			location.setLongitude(Double.valueOf(DataUtils.formatDecimal6(location.getLongitude())));
			location.setSpeed(Float.valueOf(DataUtils.formatDecimal2(location.getSpeed())));
			location.setAltitude(Double.valueOf(DataUtils.formatDecimal2(location.getAltitude())));
			location.setBearing(Float.valueOf(DataUtils.formatDecimal2(location.getBearing())));
		}
		//gps定位点合法
		if(location != null){

			//如果是恢复挂起的运动，检查判断location，并添加segment
			if (pendingNewSegment) {
				// 置标志位
                pendingNewSegment = false;
                // For a resumed session, the first accepted point decides the segment: if there is
                // no previous point, or it is more than 90 m (twice maxAccuracy) away, a new
                // segment opens and lastLocation is cleared so the gap is not counted as distance.
                if(lastLocation == null || location.distanceTo(lastLocation) > (maxAccuracy * 2)){
					resetSegment();
                }
            }
			//定位开始位置名称描述
			if(metaData != null && metaData.startAddr==null) {
                // 异步获得起始地址
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
				RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP);
				// The request is asynchronous and onRegeocodeSearched fills startAddr later, so
				// every point that arrives before the answer issues another query with a 200 m
				// radius.
				geocodeSearch.getFromLocationAsyn(query);
			}
			//计算公里，卡路热，
			synchronized (lock) {
				/**
				 * 记录当前是距离上一个位置的速度距离以及增加的卡路里
				 */
				float distanceChanged = 0;
				float speedChanged = 0;
				long timeConsumed = 0;
				// lastLocation is null on the first point and after resetSegment, so that point
				// adds no distance, and with zero elapsed time the step block below is skipped.
				if (lastLocation != null && location != null){
					distanceChanged = lastLocation.distanceTo(location);
					timeConsumed = (location.getTime() - lastLocation.getTime()) / 1000;
					// Distance over whole seconds; metaData.avgSpeed is overwritten with this
					// per-interval value rather than averaged over the session.
					speedChanged = distanceChanged / timeConsumed;
					metaData.distance += distanceChanged;
                }
				// The returned value is used as a step length in centimetres, since distance in
				// metres is divided by step / 100 below.
				float step = DeviceIconHelper.computeHeartRateLimit(height);

                // GPS steps are counted only at a reported speed under maxStepSpeed (7), with at
                // least one second elapsed, under 50 m/s and under 500 m moved. Example: 21 m in
                // 10 s with a 70 cm step gives 21 / 0.7 = 30 steps, and calories grow by
                // computeStepDistance for those 30.
                if (location.getSpeed() < maxStepSpeed && timeConsumed > 0 && speedChanged < 50 && distanceChanged < 500) {
					int stepsChanged = (int) (distanceChanged / (step / 100));
					metaData.steps += stepsChanged;
					double caloriesChanged = DeviceIconHelper.computeStepDistance((int)this.weight, (int)step, stepsChanged);
					metaData.calories += caloriesChanged;
                }
				metaData.momentSpeed = location.getSpeed();
				metaData.avgSpeed = speedChanged;
            }
			//检测当前状态,            
			if(!isLogging()){
                // When the service is not recording, the point is only logged and not stored,
                // although the totals above were still updated.
                Log.e(TAG, String.format("Not logging but storing location %s, prepare to fail", location.toString()));
            }
			else {
				// Points are stored under the segment id held in metaData, which resetSegment
				// renews.
				business.addLocationPoint(metaData.segmentId, location);
            }
			//记下本次原始定位点
			lastLocation = rawLocation;
        }	  
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

    @Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		if (arg1 == LocationProvider.OUT_OF_SERVICE) {
            String.format("Provider %s changed to status %d", arg0, arg1);
        } 
	}
	@Override
	public void onCreate()
	{
		super.onCreate();

        // GPS work thread; its looper backs ServiceHandler, and onDestroy quits it.
        gpsThread = new HandlerThread("GPS_WORK_THREAD", Thread.NORM_PRIORITY);
        gpsThread.start();
        gpsHandler = new ServiceHandler(this, gpsThread.getLooper());
        
	    business = ExerciseBusiness.getInstance();
		notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

		try {
			// Foreground methods are looked up by reflection with the signatures declared below.
			// If startForeground and stopForeground are absent, setForeground is used instead; if
			// neither exists, creation throws.
			mStartForeground = getClass().getMethod("startForeground",
					mStartForegroundSignature);
			mStopForeground = getClass().getMethod("stopForeground",
					mStopForegroundSignature);
		} catch (NoSuchMethodException e) {
			// Running on an older platform.
			mStartForeground = mStopForeground = null;
			try {
				mSetForeground = getClass().getMethod("setForeground",
						mSetForegroundSignature);
			} catch (NoSuchMethodException e2) {
				throw new IllegalStateException(
						"OS doesn't have Service.startForeground OR Service.setForeground!");
			}
		}

		// Clears any foreground state or notification before anything is recorded.
		stopForegroundNotification();
	    
	    // The location client must be set before any start or stop of updates, since both use it
	    // without a null check.
	    locationManager = LocationManagerProxy.getInstance(this);
	    geocodeSearch = new GeocodeSearch(this);
	    geocodeSearch.setOnGeocodeSearchListener(this);
		stepListener = new StepSensorListener(this);
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		state = 1004;
		// On creation the service is not recording and its buffers are empty; broadcastState then
		// sends state 1004 with a null parameter because metaData is still unset.
		recentLocations = new Vector<AMapLocation>(CHECK_NUM);
		altitudes = new LinkedList<Double>();
		pendingNewSegment = false;
		broadcastState();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		if (isLogging()) {
            Log.e(TAG, "destroy in an activly logging service");
        }

		// Teardown releases the wake lock, stops updates and foreground mode, cancels the
		// stopwatch and quits the GPS looper; the repeating alarm and the saved session are
		// cleared only by stopLogging.
		if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }

		stopLocationUpdates();
		stopForegroundNotification();

		if (stopwatch != null) {
			stopwatch.cancel();
			stopwatch.purge();
			stopwatch = null;
		}
		if (stopwatchTask != null) {
			stopwatchTask.cancel();
			stopwatchTask = null;
		}

		gpsHandler = null;
	    // Quitting the looper discards messages still queued for ServiceHandler.
	    gpsThread.getLooper().quit();
        gpsThread = null;
	}
	
	@Override  
    public int onStartCommand(Intent intent, int flags, int startId) { 
		if (intent != null && intent.getAction() == null) {

        }

        // START_STICKY asks the system to recreate the service after it is killed; the intent
        // itself is not acted on.
        return START_STICKY;
    }
	
	/**
	 * Parameter types used to find startForeground(int, Notification), stopForeground(boolean) and
	 * setForeground(boolean) by reflection.
	 */
	private static final Class<?>[] mStartForegroundSignature = new Class[] {
	    int.class, Notification.class};
	private static final Class<?>[] mStopForegroundSignature = new Class[] {
	    boolean.class};
	private static final Class<?>[] mSetForegroundSignature = new Class[] {
		boolean.class};
	
	private Method mSetForeground;            
	
	private Method mStartForeground;
	private Method mStopForeground;
	/**
	 * The argument arrays are reused across calls, so their slots are overwritten just before each
	 * invokeMethod.
	 */
	private Object[] mSetForegroundArgs = new Object[1];
	private Object[] mStartForegroundArgs = new Object[2];
	private Object[] mStopForegroundArgs = new Object[1];

	/**
	 * Failures of the reflective call are only logged as warnings, so a failed foreground switch
	 * leaves the service in its previous mode.
	 */
	private void invokeMethod(Method method, Object[] args) {
	    try {
	    	method.invoke(this, args);
	    } catch (InvocationTargetException e) {
	        // Should not happen.
	        Log.w("ApiDemos", "Unable to invoke method", e);
	    } catch (IllegalAccessException e) {
	        // Should not happen.
	        Log.w("ApiDemos", "Unable to invoke method", e);
	    }	   
	}

	/**
	 * New a segment track to DB and reset lastLocation
	 */
	private void resetSegment() {
		lastLocation = null;
		// addSegment returns the new segment id, which is written back into metaData; clearing
		// lastLocation first keeps the jump between segments out of the distance.
		metaData.segmentId = business.addSegment(metaData);
	}
	
	/**
	 * Each call adds one step and one step length of distance, then recomputes calories from the
	 * total step count instead of adding to them.
	 */
	public static void countStep(ExerciseService service)
	{
		synchronized (service.lock) {
		
		service.metaData.steps++;
		float step = DeviceIconHelper.computeHeartRateLimit(service.height);
		service.metaData.distance += step / 100;
		service.metaData.calories = DeviceIconHelper.computeStepDistance((int)service.weight, (int)step, service.metaData.steps);
		//步频的计算
		
		float speed = -1;
		long rate = 0;
		final long now = System.currentTimeMillis();
		if (service.lastStepTime > 0) {
			long duration = now - service.lastStepTime;

			// stepIntervals is a ring of four intervals seeded with -1. Until four real intervals
			// exist (the fifth step), rate stays -1; after that it is steps per minute from their
			// mean, so intervals averaging 500 ms give 60000 / 500 = 120.
			service.stepIntervals[service.stepIndex] = duration;
			service.stepIndex = (service.stepIndex + 1) % service.stepIntervals.length;

			long sumDuration = 0;
			boolean skip = false;

			for (int i = 0; i < service.stepIntervals.length; i++) {
				if (service.stepIntervals[i] < 0) {
					skip = true;
					break;
				}
				sumDuration += service.stepIntervals[i];
			}

			if (skip || sumDuration <= 0 || service.stepIntervals.length == 0) {
				rate = -1;
			}else {
				long avg = sumDuration / service.stepIntervals.length;
				rate = avg == 0 ? -1 : 60 * 1000 / avg;
			}
		}
		service.lastStepTime = now;

        //speed = 步频 × 每步长度
        speed = (rate * step) / (6 * 1000);
		// With step in centimetres and rate per minute, rate * step / 6000 is metres per second:
		// 120 * 70 / 6000 = 1.4. A rate of -1 makes the speed negative, so 0 is stored.
		service.metaData.avgSpeed =  speed > 0 ? speed : 0;
		//暂时的瞬时速度等到平均速度
		service.metaData.momentSpeed = service.metaData.avgSpeed;
		MessageCenter.send(1, 1);
		}
	}
	
	/**
	 * Returns the live ExerciseMetaData reference; the lock only orders the field read, and the
	 * value is null before the first startLogging.
	 */
	public final ExerciseMetaData getMetaData() {
		ExerciseMetaData data;
		//强制保证线程安全
		synchronized (lock) {
			data = this.metaData;
		}
		
		return data;
	}
	
	public final boolean isLogging() {
		return state == 1002;
	}

	/**
	 * Acts only when idle (1004); a call while recording skips all setup and just returns the
	 * current trackId.
	 */
	public synchronized final long startLogging() {
		
		if (state == 1004) {
			synchronized (lock) {
				ExerciseMetaData savedData = null;
				// A session stored by saveState stays under this key until stopLogging clears it;
				// when present, it is resumed instead of starting a new record.
				if (SharedPrefs.getInstance().getObject("pref_exercise_data") != null) {
					savedData = (ExerciseMetaData) SharedPrefs.getInstance().getObject("pref_exercise_data");
					String msg  = "restoreStateWhenCrash::" + savedData.toString();
				}
				
				if (savedData == null) {
					metaData = new ExerciseMetaData();
					metaData.startTime = DateUtils.getCompactMillisFormat().format(Calendar.getInstance().getTime());

					// The new record's id is set before resetSegment passes metaData to
					// addSegment.
					metaData.trackId = business.addRecord(metaData);

					resetSegment();
				}else {
					// A resumed session keeps its trackId and segmentId; its first fix decides
					// whether a new segment starts.
					metaData = savedData;
					pendingNewSegment = true;
				}
			}

			// state must be 1002 before updateWakeLock, which acquires the lock only in that
			// state, and before the notification text is chosen.
			state = 1002;
			
			float[] healthData = AccountManager.getInstance().getUserHealth();
			height = healthData[0];
			weight = healthData[1];

			// Daemon timer that runs StopwatchTask every second starting now; any task left from
			// an earlier run is cancelled first.
			stopwatch = new Timer("stopwatch", true);
			if (stopwatchTask != null) {
				stopwatchTask.cancel();
				stopwatchTask = null;
			}

			stopwatchTask = new StopwatchTask(this);
			stopwatch.schedule(stopwatchTask, 0, 1000);

			startLocationUpdates();
			updateWakeLock();

			// The notification id is the layout resource id, and stopForegroundNotification
			// cancels the same id.
			notificationManager.cancel(R.layout.layout_exercise);
		    String tickerText = getResources().getString(R.string.sport_logging);
			notification = new Notification(R.drawable.ic_notificaition, tickerText, System.currentTimeMillis());
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
		    notification.flags |= Notification.FLAG_NO_CLEAR;
		    CharSequence contentTitle = getResources().getString(R.string.app_name);
			CharSequence contentText = state == 1002 ? getResources().getString(R.string.sport_logging) : getResources().getString(R.string.sport_paused);
			Intent notificationIntent = new Intent(this, ExerciseActivity.class);
			notification.contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			notification.setLatestEventInfo(this, contentTitle, contentText, notification.contentIntent);
		    notificationManager.notify(R.layout.layout_exercise, notification);
		    Notification notification = this.notification; 
			
			// startForeground shows the notification and keeps the service in the foreground;
			// otherwise setForeground(true) plus the explicit notify does.
			if (mStartForeground != null) {
		        mStartForegroundArgs[0] = R.layout.layout_exercise;;
		        mStartForegroundArgs[1] = notification;
		        invokeMethod(mStartForeground, mStartForegroundArgs);
		    } else {
		        mSetForegroundArgs[0] = Boolean.TRUE;
		        invokeMethod(mSetForeground, mSetForegroundArgs);
		        notificationManager.notify(R.layout.layout_exercise, notification);
		    }
		    
			broadcastState();

			Context context = SportApplication.getInstance().getAppContext();
			AlarmManager alarms = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			// Wakes the device every 10 seconds starting now to deliver
			// action.exercise.state.check to ExerciseAlarmreceiver; stopLogging cancels it with an
			// equal PendingIntent from buildAlarmIntent.
			alarms.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 10 * 1000, buildAlarmIntent(context));
		}

		return metaData.trackId;
	}

	/**
	 * Needs a prior startLogging, because metaData is dereferenced at once. The stopwatch is
	 * cancelled but the field is kept until startLogging replaces it.
	 */
	public synchronized final void stopLogging() {
		synchronized (lock) {
			metaData.endTime = DateUtils.getCompactMillisFormat().format(Calendar.getInstance().getTime());
		}
		
		if (stopwatch  != null) {
			stopwatch.cancel();
			stopwatch.purge();
		}
		
		// state is set to 1004 before updateWakeLock, so the wake lock is released rather than
		// acquired again.
		state = 1004;

		updateWakeLock();
		stopLocationUpdates();
		stopForegroundNotification();

		broadcastState();
		
		/**
		 * 取消定时循环检测
		 */
		Context context = SportApplication.getInstance().getAppContext();
		AlarmManager alarms = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarms.cancel(buildAlarmIntent(context));
		// Clearing the saved object keeps the next startLogging from resuming this finished
		// session.
		SharedPrefs.getInstance().putObject("pref_exercise_data", (Object) null);
	}
	
	/**
	 * Stores the current metaData so a later startLogging can resume it; nothing here takes lock.
	 */
	public final void saveState() {
		SharedPrefs.getInstance().putObject("pref_exercise_data", metaData);
	}
	
	private void broadcastState()
	{
		// Sends the state with the trackId, or with a null parameter when there is no session yet.
		long trackId = metaData != null ? metaData.trackId : -1;
		Object param = metaData != null ? (Long)trackId : null;
		MessageCenter.send(1, state, param);
	}
	
	private void startLocationUpdates() {
		// Removing first keeps listeners from being registered twice when updates restart, such as
		// after a speed jump above 180.
		stopLocationUpdates();

		locationManager.addGpsStatusListener(gpsStatusListener);
		//@1   Provider --gps
		//@3   距离大于5认为有效
		locationManager.requestLocationUpdates("gps",
				minTimeMs, minDistance, this);

		// The accelerometer feeds stepListener at the fastest delay; sensorActive lets the GPS
		// callback switch it off once points settle.
		stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		sensorManager.registerListener(stepListener, stepSensor, SensorManager.SENSOR_DELAY_FASTEST);

		sensorActive = true;
	}
	
	private void stopLocationUpdates()
	{
	    locationManager.removeGpsStatusListener(gpsStatusListener);
        locationManager.removeUpdates(this);
		stopSensor();
	}
	
	private boolean sensorActive;
	
	private void stopSensor()
	{
		sensorManager.unregisterListener(stepListener);
		sensorActive = false;
	}
	
	@SuppressLint("Wakelock")
	private void updateWakeLock()
	{
		if (state == 1002) {
			PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
			// Any held lock is released before a new one is acquired, so repeated calls while
			// recording leave only one held.
			if (wakeLock != null) {
				wakeLock.release();
				wakeLock = null;
			}

			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ExerciseService");
			wakeLock.acquire();
		} else if (wakeLock != null){
			wakeLock.release();
			wakeLock = null;
		}
	}
	
	private void stopForegroundNotification() {
		// stopForeground(true) also removes the notification; the older path cancels it explicitly
		// and then calls setForeground(false).
		if (mStopForeground != null) {
		     mStopForegroundArgs[0] = Boolean.TRUE;
		     invokeMethod(mStopForeground, mStopForegroundArgs);
		 } else {
			 notificationManager.cancel(R.layout.layout_exercise);
			 mSetForegroundArgs[0] = Boolean.FALSE;
			 invokeMethod(mSetForeground, mSetForegroundArgs);
		 }
	}

	/**
	 * 缓存位置点，攒够CHECK_NUM个后返回其中精度最好的一个，否则返回null
	 */
	private AMapLocation pickBestLocation(AMapLocation location) {
		// Candidates pile up across callbacks; the caller's recentLocations.clear() on an accepted
		// point also empties the buffer.
		recentLocations.add(location);
		if (recentLocations.size() >= CHECK_NUM) {
			// Starts from the newest candidate and takes any with a smaller accuracy value,
			// preferring candidates that report accuracy over ones that do not; accuracies 60, 50
			// and 70 yield the one at 50.
			AMapLocation best = recentLocations.lastElement();
			for (AMapLocation candidate : recentLocations) {
				if (candidate.hasAccuracy() && best.hasAccuracy()
						&& candidate.getAccuracy() < best.getAccuracy()) {
					best = candidate;
				} else if (candidate.hasAccuracy() && !best.hasAccuracy()) {
					best = candidate;
				}
			}
			synchronized (recentLocations) {
				recentLocations.clear();
				return best;
			}
		}
		return null;
	}

	private static PendingIntent buildAlarmIntent(Context context) {
		Intent intent = new Intent(context, ExerciseAlarmreceiver.class);
		intent.setAction("action.exercise.state.check");
		// The same request code, component and action give a matching PendingIntent on each call,
		// which lets stopLogging cancel the alarm.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	/*----------------------------notification------------------------------*/
	private static final String TAG = "ExerciseService";

	/*----------------------------const------------------------------*/
	private static final int CHECK_NUM = 3;
	
	private PowerManager.WakeLock wakeLock;
	private float height;
	private float weight;
	
	/*----------------------------location------------------------------*/
	//位置桶
	private Vector<AMapLocation> recentLocations;
	private AMapLocation lastLocation;
	//海拔
	private Queue<Double> altitudes;
	//是否继续
	private boolean pendingNewSegment;

	/*----------------------------step sensor------------------------------*/
	private long lastStepTime = 0;
	/**
	 * -1 marks an empty slot; countStep treats any negative slot as not enough data.
	 */
	private long[] stepIntervals = {-1, -1, -1, -1};
	//循环位移，记录步频记过
	private int stepIndex = 0;

	/*----------------------------Exercise meta data------------------------------*/
	private ExerciseBusiness business;
	private ExerciseMetaData metaData;


	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {  
	}  
	
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {  
		String des = "";
		// Code 0 takes the first POI's text, falling back to the formatted address only if
		// toString throws. Any other code or an empty POI list stores an empty string, which still
		// counts as set and stops further queries.
		if (rCode == 0) {
			if(result != null && metaData != null) {
				if(result.getRegeocodeAddress()!=null && result.getRegeocodeAddress().getPois()!=null && result.getRegeocodeAddress().getPois().size()>0){
					PoiItem item = result.getRegeocodeAddress().getPois().get(0);
					try {
						des = item.toString();
					} catch (Exception e) {
						e.printStackTrace();
						if(result.getRegeocodeAddress().getFormatAddress()!=null) {
							des = result.getRegeocodeAddress().getFormatAddress();
						}
					}
				 }
			}

		}
		metaData.startAddr = des;
	}
}
