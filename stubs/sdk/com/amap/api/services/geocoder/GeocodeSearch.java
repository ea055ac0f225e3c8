package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's search part (its served build looks addresses up on the maker's
 * servers, which no test may reach). It hands each search on to the app's one Android Geocoder
 * ({@link #getGeocoder}) on a worker thread and answers on the main thread with code
 * {@link #CODE_OK}, or {@link #CODE_FAILED} when the Geocoder fails.
 */
public class GeocodeSearch {

  /** Coordinates in the map SDK's own system. */
  public static final String AMAP = "autonavi";
  /** Coordinates from a GPS receiver. */
  public static final String GPS = "gps";

  public static final int CODE_OK = 0;
  public static final int CODE_FAILED = 1;

  /** Told of the answers; 0 is success. */
  public interface OnGeocodeSearchListener {
    void onRegeocodeSearched(RegeocodeResult result, int rCode);

    void onGeocodeSearched(GeocodeResult result, int rCode);
  }

  private static Context geocoderContext;
  private static Geocoder geocoder;

  private final Context context;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private volatile OnGeocodeSearchListener listener;

  public GeocodeSearch(Context context) {
    this.context = context;
  }

  /** The Geocoder that searches go to: one per application. */
  public static synchronized Geocoder getGeocoder(Context context) {
    Context app = context.getApplicationContext() != null ? context.getApplicationContext()
        : context;
    if (geocoder == null || geocoderContext != app) {
      geocoderContext = app;
      geocoder = new Geocoder(app);
    }
    return geocoder;
  }

  public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
    this.listener = listener;
  }

  public void getFromLocationAsyn(final RegeocodeQuery query) {
    new Thread("regeocode") {
      @Override
      public void run() {
        RegeocodeResult result = null;
        int code = CODE_OK;
        try {
          result = getFromLocation(query);
        } catch (Exception e) {
          code = CODE_FAILED;
        }
        final RegeocodeResult answer = result;
        final int rCode = code;
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            OnGeocodeSearchListener l = listener;
            if (l != null) {
              l.onRegeocodeSearched(answer, rCode);
            }
          }
        });
      }
    }.start();
  }

  /** The first address's lines make the address; each address with a name is a place there. */
  private RegeocodeResult getFromLocation(RegeocodeQuery query) throws Exception {
    LatLonPoint point = query.getPoint();
    List<Address> found = getGeocoder(context).getFromLocation(point.getLatitude(),
        point.getLongitude(), 5);
    List<PoiItem> pois = new ArrayList<PoiItem>();
    String formatAddress = null;
    if (found != null) {
      for (Address address : found) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
          text.append(address.getAddressLine(i));
        }
        if (formatAddress == null && text.length() > 0) {
          formatAddress = text.toString();
        }
        String name = address.getFeatureName() != null ? address.getFeatureName()
            : text.toString();
        if (name.length() > 0) {
          LatLonPoint at = address.hasLatitude() && address.hasLongitude()
              ? new LatLonPoint(address.getLatitude(), address.getLongitude()) : point;
          pois.add(new PoiItem(String.valueOf(pois.size()), at, name, text.toString()));
        }
      }
    }
    return new RegeocodeResult(query, new RegeocodeAddress(formatAddress, pois));
  }
}
