/*
 * Shows one saved exercise record: its totals and duration, its route on a map with start and end
 * markers, and buttons that share it. onCreate sets up the map, registers the ViewHandler with
 * MessageCenter under key 7, sends it message 0, and reads the local "_id" and "server_id" extras.
 * loadRecord fetches the record and its stored points through ExerciseBusiness, and bindRecord
 * copies them into the views and attaches the map-loaded listener. onMapLoaded then frames the
 * camera, adds the markers and calls drawTrack. bindRecord and onMapLoaded both read record and
 * trackPoints, so they show nothing until loadRecord has filled them.
 */
package com.garvitor.ibody.ui.activity.exercise;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.garvitor.ibody.R;
import com.garvitor.ibody.model.sport.GeoPoint;
import com.garvitor.ibody.model.sport.SportRecordData;
import com.garvitor.ibody.ui.activity.MainActivity;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.title.CustomTitleView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import unnamed.ExerciseBusiness;
import unnamed.MessageCenter;
import unnamed.ProgressDialog;
import unnamed.ShareUtils;
import unnamed.TitleBackListener;
import unnamed.TitleDeleteListener;
import unnamed.ToastUtil;
import unnamed.ViewHandler;
import unnamed.DataUtils;
import unnamed.DateUtils;

public class ExerciseViewActivity extends SportsBaseActivity implements View.OnClickListener,
        AMap.OnMapLoadedListener {

    private static final String TAG = ExerciseViewActivity.class.getSimpleName();

    /**
     * Public so that other classes can post to it; it is registered under key 7 in onCreate and
     * unregistered in onDestroy.
     */
    public Handler handler = new ViewHandler(this);

    /**
     * Set from the launching intent and passed to getRecord together with serverId.
     */
    private long recordId;

    private String serverId;

    private SportRecordData record;

    MapView mapView;

    AMap map;

    /**
     * Filled by loadRecord from stored points and replaced in bindRecord when the record carries a
     * track string; drawn by onMapLoaded and drawTrack.
     */
    List<GeoPoint> trackPoints;

    /**
     * These static accessors expose this activity's private fields, and the inherited progress
     * dialog, to other classes.
     */
    public static ProgressDialog getProgressDialog(ExerciseViewActivity activity) {
        return activity.progressDialog;
    }

    public static String getTag() {
        return TAG;
    }

    public static long getRecordId(ExerciseViewActivity activity) {
        return activity.recordId;
    }

    public static String getServerId(ExerciseViewActivity activity) {
        return activity.serverId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_exercise_view);
        MessageCenter.register(7, handler);

        // 初始化地图
        mapView = (MapView) findViewById(R.id.bmapView);
        // The map view must receive onCreate with the saved state; the lifecycle methods below
        // forward the matching calls.
        mapView.onCreate(savedInstanceState);
        mapView.setVisibility(View.VISIBLE);

        handler.sendEmptyMessage(0);

        // A missing "_id" extra reads as 0; when there is no server id either, a toast is shown
        // and finish is called.
        recordId = getIntent().getLongExtra("_id", 0);
        serverId = getIntent().getStringExtra("server_id");
        if (recordId == 0 && TextUtils.isEmpty(serverId)) {
            ToastUtil.showToast(this, R.string.sport_detail_is_not_exsit);
            finish();
        }
        ((TextView) this.findViewById(R.id.img_share_sina)).setOnClickListener(this);
        View view = this.findViewById(R.id.img_share_weixin);
        ((TextView) this.findViewById(R.id.img_share_weixin)).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.img_share_friend_group)).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        MessageCenter.unregister(7, handler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 在activity执行onSaveInstanceState时执行mapView. onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens MainActivity and finishes this screen; returning true consumes the
        // event so the default handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fills the summary views, the map visibility and the title from record; with a null record,
     * only the typefaces are applied.
     */
    public static void bindRecord(ExerciseViewActivity activity) {
        TextView stepsView;
        TextView distanceView;
        TextView caloriesView;
        TextView speedView;
        TextView periodView;

        stepsView = (TextView) activity.findViewById(R.id.txt_sport_steps_value);
        DataUtils.applyAppTypeface(stepsView);
        distanceView = (TextView) activity.findViewById(R.id.txt_sport_distance_value);
        DataUtils.applyAppTypeface(distanceView);
        caloriesView = (TextView) activity.findViewById(R.id.txt_sport_calories_value);
        DataUtils.applyAppTypeface(caloriesView);
        speedView = (TextView) activity.findViewById(R.id.txt_sport_speed_value);
        DataUtils.applyAppTypeface(speedView);
        periodView = (TextView) activity.findViewById(R.id.txt_sport_period);
        DataUtils.applyAppTypeface(periodView);

        if (activity.record != null) {
            stepsView.setText(String.valueOf(activity.record.steps));

            // Calories are left untouched when the stored string is empty.
            if (!TextUtils.isEmpty(activity.record.calories)) {
                caloriesView.setText(DataUtils.formatDecimal1(Float
                        .valueOf(activity.record.calories)));
            }
            float distanceF = Float.valueOf(activity.record.distance);
            distanceView.setText(DataUtils.formatDecimal2((distanceF)));
            // 速度
            double speed = distanceF * 3600 / activity.record.duration;
            // Speed is distance per hour: 5 * 3600 / 1800 s = 10. A zero duration gives Infinity,
            // or NaN when the distance is also 0, and in both cases the speed view keeps its
            // previous text.
            if (!Double.isNaN(speed) && !Double.isInfinite(speed))
                speedView.setText(DataUtils.formatDecimal2(speed));

            // 时长
            String period;
            long timeInMillis = activity.record.duration;
            if (timeInMillis > 0) {
                // The duration is stored in seconds and is converted to milliseconds for the
                // formatter, for example 90 s → 90000 ms → 00:01:30 in GMT.
                timeInMillis *= 1000;
                // A duration, not a time of day: formatted in GMT so no zone offset is added.
                DateUtils.getTimeFormat().setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                period = DateUtils.getTimeFormat().format(timeInMillis);
            } else {
                period = "00:00:00";
            }
            periodView.setText(period);

            // The map is fetched and the load listener is attached only once, even if bindRecord
            // runs again; onMapLoaded then relies on map being set.
            if (activity.map == null) {
                activity.map = activity.mapView.getMap();
                activity.map.setOnMapLoadedListener(activity);
            }

            // A stored track string takes precedence over points that loadRecord found; the map
            // stays visible only when some points exist.
            if (!TextUtils.isEmpty(activity.record.track)) {
                activity.trackPoints = DataUtils.parseGeoPoints(activity.record.track);
                activity.mapView.setVisibility(View.VISIBLE);
            } else {
                if (activity.trackPoints != null && activity.trackPoints.size() > 0) {
                    activity.mapView.setVisibility(View.VISIBLE);
                } else {
                    activity.mapView.setVisibility(View.GONE);
                }
            }
            // 标题
            CustomTitleView titleView = (CustomTitleView) activity
                    .findViewById(R.id.layout_common_title);
            titleView.setLeftButtonImage(R.drawable.btn_general_back_selector);
            titleView.setLeftButtonListener(new TitleBackListener(activity));
            titleView.setRightButtonText(R.string.delete);
            titleView.setRightButtonVisibility(View.VISIBLE);
            titleView.setRightButtonListener(new TitleDeleteListener(activity));
            titleView.setTitle(R.string.details);
            // The subtitle shows the end time, parsed from its compact stored form and reformatted
            // as a short date-time.
            if (activity.record != null && !TextUtils.isEmpty(activity.record.endTime)) {
                Calendar parseDateTimeMillis = DateUtils.parseCompactMillisToCalendar(activity.record.endTime);
                titleView.setSubtitle(DateUtils.getShortDateTimeFormat().format(
                        parseDateTimeMillis.getTime()));
            }

        }
    }

    /**
     * 查询数据库
     */
    public final void loadRecord() {
        // getRecord takes both ids; the route points are looked up by the record's local _id and
        // converted from LatLng to GeoPoint, and when no points are stored, trackPoints keeps its
        // earlier value.
        record = ExerciseBusiness.getInstance().getRecord(recordId, serverId);
        if (record != null) {
            ArrayList<LatLng> list = ExerciseBusiness.getInstance()
                    .getTrackPoints(record._id);
            if (list != null && list.size() > 0) {
                trackPoints = new ArrayList<GeoPoint>();
                for (LatLng latLng : list) {
                    GeoPoint p = new GeoPoint(latLng.latitude, latLng.longitude);
                    trackPoints.add(p);
                }
            }
        }
    }

    @Override
    public void onMapLoaded() {
        if (trackPoints != null && trackPoints.size() > 0) {
            // 添加起点和终点覆盖物
            GeoPoint center = new GeoPoint(trackPoints.get(0).getLatitude(),
                    trackPoints.get(0).getLongitude());
            if (trackPoints.size() > 1) {
                // Four passes find the route's bounding box; for example, points (30.1, 120.2) and
                // (30.3, 120.0) give latitudes 30.1–30.3 and longitudes 120.0–120.2, whose corners
                // form the bounds the camera is fitted to, using the padding dimension.
                double maxlat = center.getLatitude();
                for (GeoPoint p : trackPoints) {
                    if (p.getLatitude() > maxlat) {
                        maxlat = p.getLatitude();
                    }
                }
                double minlat = center.getLatitude();
                for (GeoPoint p : trackPoints) {
                    if (p.getLatitude() < minlat) {
                        minlat = p.getLatitude();
                    }
                }
                double maxlng = center.getLongitude();
                for (GeoPoint p : trackPoints) {
                    if (p.getLongitude() > maxlng) {
                        maxlng = p.getLongitude();
                    }
                }
                double minlng = center.getLongitude();
                for (GeoPoint p : trackPoints) {
                    if (p.getLongitude() < minlng) {
                        minlng = p.getLongitude();
                    }
                }

                String boundsMsg = "maxlat:" + maxlat + " minLat:" + minlat + " maxLng:" + maxlng
                        + " minLng:" + minlng;

                LatLngBounds bounds = new LatLngBounds.Builder()
                        .include(new LatLng(maxlat, minlng))
                        .include(new LatLng(minlat, minlng))
                        .include(new LatLng(minlat, maxlng))
                        .include(new LatLng(maxlat, maxlng)).build();
                int padding = (int) getResources().getDimension(
                        R.dimen.mapview_point_padding);
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
            } else {
                // A single point has no extent to fit, so the camera animates to it at zoom 14,
                // tilt 0 and bearing 30.
                map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(center
                        .toLatLon(), 14, 0, 30)));
            }
            if (trackPoints.size() > 0) {
                MarkerOptions overlay = new MarkerOptions()
                        .position(
                                new LatLng(trackPoints.get(0).getLatitude(), trackPoints.get(0)
                                        .getLongitude())).title("Marker1 ")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_location_start))
                        .draggable(true);
                // Lowering the anchor's V value moves the anchor point up the icon, so the icon is
                // drawn lower: a V of 1.0 becomes 0.7, which leaves 30% of the icon below the
                // first point; the end marker shifts by 0.2.
                overlay.anchor(overlay.getAnchorU(), overlay.getAnchorV() - 0.3f);
                map.addMarker(overlay);
            }
            if (trackPoints.size() > 0) {
                // 终点标记，可拖拽
                MarkerOptions overlay = new MarkerOptions()
                        .position(
                                new LatLng(trackPoints.get(trackPoints.size() - 1).getLatitude(),
                                        trackPoints.get(trackPoints.size() - 1).getLongitude()))
                        .title("Marker2 ").draggable(true)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_location_end));
                overlay.anchor(overlay.getAnchorU(), overlay.getAnchorV() - 0.2f);
                map.addMarker(overlay);
            }
            // 轨迹
            drawTrack();
        }
    }

    /**
     * Reached only from onMapLoaded after trackPoints has been found non-empty, and it reads the
     * list without checking it again.
     */
    private void drawTrack() {
        PolylineOptions polyLineOptions = new PolylineOptions();
        // Points are joined in their stored order, so the line follows the route from the start
        // marker to the end marker.
        for (int i = 0; i < trackPoints.size(); i++) {
            polyLineOptions.add(trackPoints.get(i).toLatLon());
        }
        polyLineOptions.color(getResources().getColor(R.color.line_color_new));
        polyLineOptions.width((int) getResources().getDimension(R.dimen.mapview_line_width));
        Polyline polyLine = map.addPolyline(polyLineOptions);
        // colorToHSV keeps hue, saturation and value but drops alpha; HSVToColor(200, …) rebuilds
        // the same colour at alpha 200 of 255, about 78% opaque.
        float[] prevHsv = new float[3];
        Color.colorToHSV(polyLine.getColor(), prevHsv);
        polyLine.setColor(Color.HSVToColor(200, prevHsv));
    }

    private void shareRecord(int channelId) {
        // Every field defaults to an empty string, so a share message is still built when no
        // record was loaded.
        String _id = "";
        String steps = "";
        String calories = "";
        String distance = "";
        String endTime = "";
        if (record != null) {
            _id = record.id;
            steps = record.steps + "";
            calories = record.calories;
            distance = record.distance;
            endTime = ShareUtils.formatDateTime(record.endTime);
        }
        // One DecimalFormat formats both values, and its fraction limit is reset before each use:
        // distance "3.14159" becomes "3.14" and calories "123.456" becomes "123.5"; its default
        // pattern also groups digits in locales that use grouping.
        DecimalFormat df = new DecimalFormat();
        if (!TextUtils.isEmpty(distance)) {
            df.setMaximumFractionDigits(2);
            distance = df.format(Double.valueOf(distance));
        }
        if (!TextUtils.isEmpty(calories)) {
            df.setMaximumFractionDigits(1);
            calories = df.format(Double.valueOf(calories));
        }
        // The content string takes the end time, steps, distance and calories as its four
        // arguments, in that order.
        String title = this.getString(R.string.share_sport_title_time);
        String content = this.getString(R.string.share_sport_content_time, endTime, steps, distance,
                calories);
        int logo = R.drawable.ic_share_sport_small;
        // Channel 2 gets the large logo, and every other channel gets the small one.
        if (2 == channelId) {
            logo = R.drawable.ic_share_sport_large;
        }
        // The share link ends with the record's id, which is empty when no record was loaded.
        String url = "http://www.sports-share.example/share/sports/" + _id;
        ShareUtils.shareWithLink(this, channelId, title, content, url, logo);
    }

    @Override
    public void onClick(View v) {
        // Each share button maps to a channel id, 2, 0 and 1 in turn; these are the only calls to
        // shareRecord.
        switch (v.getId()) {
            // 新浪微博
            case R.id.img_share_sina:
                shareRecord(2);
                break;
            // 微信
            case R.id.img_share_weixin:
                shareRecord(0);
                break;
            // 朋友圈
            case R.id.img_share_friend_group:
                shareRecord(1);
                break;
        }

    }

}
