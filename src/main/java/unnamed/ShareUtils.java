/*
 * Static helpers for sharing. Two methods pack share settings into a Bundle and start
 * ShareActivity with them as extras. Two methods format dates for share text. buildShareUrl builds
 * a share address from the current user id and a date. The "type" extra is "share" or "recommend",
 * depending on which start method made the Intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.ui.activity.share.ShareActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * @desc 分享工具类
 */
public class ShareUtils {
	
	 private static final String TAG = ShareUtils.class.getSimpleName();
	 
   
    /**
     * 启动分享
     */
	public static void shareWithLink(Context context, int shareType , String shareTitle, String shareContent, String shareLinkUrl, int resourceId) {
        Bundle bundle = null;
        // A null context makes this call do nothing. shareRecommend has no such check, so it needs
        // a non-null context.
        if (context != null) {
            bundle = new Bundle();
            bundle.putInt("targetPlatform", shareType);
            bundle.putString("shareTitle", shareTitle);
            bundle.putInt("imgID", resourceId);
            bundle.putString("shareContent", shareContent);
            bundle.putString("shareLinkUrl", shareLinkUrl);
            bundle.putString("type", "share");
            
           
            Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
    
    /**
     * 启动推荐分享
     */
	public static void shareRecommend(Context context, int shareType , String shareContent, String shareLinkUrl) {
        Bundle bundle = new Bundle();
        bundle.putInt("targetPlatform", shareType);
        // Title and image are fixed here, to the about_recommend string and the launcher icon.
        // Callers choose only the platform, text and link.
        bundle.putString("shareTitle", context.getString(R.string.about_recommend));
        bundle.putInt("imgID", R.drawable.ic_launcher);
        bundle.putString("shareContent", shareContent);
        bundle.putString("shareLinkUrl", shareLinkUrl);
        bundle.putString("type", "recommend");
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**************************************begin 时间相关方法进行处理 ********************************/

    /**
	 * 把yyyyMMdd格式的字符串转变成 MM月dd日
	 * @param cDate 天数如20141229
	 * @return 返回格式化结果如 12月29日
	 */
	public static String formatMonthDay(String cDate){
		// A null or empty input returns the empty string. Input that does not parse as yyyyMMdd
		// logs the stack trace and returns null, so callers see two different empty results.
		String cDateStr = "";
		SimpleDateFormat dateFormatYYYYMMDD = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		try {
			if(!TextUtils.isEmpty(cDate)){
				//android 从date转为string
				SimpleDateFormat formatMonthDay = new SimpleDateFormat("MM"+"月"+"dd"+"日",Locale.getDefault());
				// The SimpleDateFormat only supplies its pattern. Android's DateFormat.format does
				// the actual formatting of the parsed Date.
				cDateStr =  android.text.format.DateFormat.format(formatMonthDay.toPattern(), dateFormatYYYYMMDD.parse(cDate)).toString();
			}
		} catch (ParseException e) {
			String tag = TAG;
			String message = "天分享日期格式化  error, " + Log.getStackTraceString(e);
			Log.e(tag, message);
			return null;
		}
		return cDateStr;
	}
	
    /**
     * 
     * @param millisTime
     * @return    MM月dd日 HH:mm
     */
    public static String formatDateTime(String millisTime) {
    	 // millisTime is parsed by DateUtils.parseCompactMillisToCalendar. The output carries
    	 // month, day, hour and minute but no year.
    	 Calendar calendar = DateUtils.parseCompactMillisToCalendar(millisTime);
    	SimpleDateFormat formatMonthDayDateTime = 
        		new SimpleDateFormat("MM"+"月"+"dd"+"日"+" " + "HH:mm", Locale.getDefault());
    	return formatMonthDayDateTime.format(calendar.getTime());
    } 
    
    /**************************************end ********************************/
    
    
	
	public static String buildShareUrl(String tDate, int type) {
    	String userID = SportApplication.getCurrentUserId();
	    // The text that gets encoded is userId, a comma, then the date. User 42 with 20141229
	    // gives "42,20141229" before ShareCodec.encode.
	    StringBuffer strParam = new StringBuffer(userID);
	    strParam.append(",").append(tDate);
		String result = ShareCodec.encode(strParam.toString());
		// Any type other than 1 keeps the sports-day share address. Only type 1 switches to the
		// sleep address. Both end with the encoded text.
		String defaultUrl = "http://app.example/share/sports-day/" + result;
		// 1: sleep share
		if(1 == type) {
			defaultUrl = "http://app.example/share/sleep/" + result;
		}
		return defaultUrl;
    }
      
}
