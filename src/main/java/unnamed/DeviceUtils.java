/*
 * Static checks for input fields, Bluetooth device identity and platform state. The text
 * validators build on DataUtils, and Bluetooth names are matched against the logged-in account's
 * device code. The remaining checks read Build constants or the connectivity service. No method
 * keeps state; each one answers from its arguments and the current platform or session.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.garvitor.ibody.SportApplication;

import java.util.Locale;

public class DeviceUtils{
	private static final String tag = DeviceUtils.class.getSimpleName();
	
	public static boolean isPhoneOrEmail(String input) {
		boolean ok = false;

		// Null or empty input is rejected before the regexes run, because Pattern.matcher throws
		// on null.
		if (!DataUtils.isEmpty(input)) {
			ok = DataUtils.isEmail(input) || DataUtils.isPhoneNumber(input);
		}

		return ok;
	}
  
  public static boolean isValidPassword(String input) {
    boolean ok = false;

    if (!DataUtils.isEmpty(input)) {
      // Accepts 6 to 20 characters inclusive, so a 5-character input gives false and a
      // 20-character input gives true.
      if (input.length() >= 6 && input.length() <= 20) {
        ok = true;
      }
    }

    return ok;
  }
  
  public static boolean isVerificationCode(String input) {
    boolean ok = false;

    if (!DataUtils.isEmpty(input)) {
      // Only the length is checked, so any six characters pass, whether or not they are digits.
      if (input.length() == 6) {
        ok = true;
      }
    }

    return ok;
  }

	/**
	 * 判断蓝牙设备是不是iBody设备
	 * @param name 蓝牙设备名称
	 * @return
	 */
	public static boolean isIbodyName(String name){
		// This is a case-sensitive substring test, and name must not be null.
		if(name.indexOf("ibod")>=0)
			return true;
		else
			return false;
	}
	/**
	 * 判断 cp2102设备
	 * @param v 设备的厂商
	 * @param p 设备的产品
	 * @return
	 */
  public static boolean isCp2102Device(String v,String p) {
    // Both IDs are upper-cased with Locale.US, so lowercase 10c4 and ea60 match as well.
    if(!TextUtils.isEmpty(v)&&!TextUtils.isEmpty(p)&&v.toUpperCase(Locale.US).equals("10C4")&&p.toUpperCase(Locale.US).equals("EA60"))
      return true;
    else
      return false;
        }
	/**
	 * 判断蓝牙分析仪设备类型  
	 * @param code 设备编码
	 * @return
	 */
  public static boolean isCode0101(String code) {
    // A null or empty code gives false; otherwise this is a plain prefix test.
    return !TextUtils.isEmpty(code) && code.startsWith("0101");
        }
	/**
	 * 判断蓝牙分析仪设备类型
	 * @param code
	 * @return
	 */
  public static boolean isCode0102(String code) {
    return !TextUtils.isEmpty(code) && code.startsWith("0102");
        }
	/**
	 * 检查serial number与当前用户device code是否一致
	 * @param device 蓝牙设备
	 * @return
	 */
  public static boolean matchesDeviceCode(BluetoothDevice device) {
		String deviceCode = null;
    // The device code is read only while a user is logged in, so a logged-out session returns
    // false at the next check.
    if (SportApplication.isLoggedIn()) {
      AccountManager.getInstance();
      deviceCode = AccountManager.getDeviceCode();
		}
    if (TextUtils.isEmpty(deviceCode) || device == null)
			return false;
		String message = "device:"+device.getAddress()+" name:"+device.getName()+" devicecode:"+deviceCode;
		try{
				// For names containing ibody, spaces are removed and the part after ibody must
				// equal the device code, ignoring case. For example, "ibody ab12" becomes
				// "ibodyab12", which splits into "" and "ab12" and matches the code AB12.
				if(device.getName().indexOf("ibody")>=0&&deviceCode!=null){
					String[] temps = device.getName().replaceAll(" ", "").split("ibody");
					if(temps[1].toUpperCase().equals(deviceCode.toUpperCase()))
						return true;
					else
						return false;
			}else if(device.getName().indexOf("ibod")>=0&&deviceCode!=null){
				// For other names containing ibod, the third dash-separated field must equal the
				// last six characters of the device code, ignoring case. For example,
				// "ibod-x-123456" matches any code ending in 123456.
				if(device.getName().split("-")[2].toUpperCase().equals(deviceCode.substring(deviceCode.length()-6,deviceCode.length()).toUpperCase()))
					return true;
				else
					return false;
			}				
		}catch (Exception e) {
			// A null name, a name with too few parts, or a device code shorter than six characters
			// ends up here and gives false.
			Log.getStackTraceString(e);
		}
		return false;
	}
	public static boolean isSamsungApi17() {
		int api = Build.VERSION.SDK_INT;
		// The brand is compared case-insensitively, and the result is true only on API level 17.
		if (("samsung").toUpperCase().equals(Build.BRAND.toUpperCase())
				&& api == 17)
    return true;
  else
    return false;
}
	/**
	 * Check if at least api 18 .
	 * @return
	 */
	public static boolean isAtLeastApi18() {
		return Build.VERSION.SDK_INT >= 18;
	}
	/**
	 * Check if at least api 12 .
	 * @return
	 */
	public static boolean isAtLeastApi12() {
		return Build.VERSION.SDK_INT >= 12;
	}
	
	public static boolean isNetworkAvailable(Context context) {
		boolean avai = false;
		ConnectivityManager childManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the result stays false.
		if (childManager.getActiveNetworkInfo()!=null) {
			avai = childManager.getActiveNetworkInfo()
					.isAvailable();
		}

		return avai;
	}
	
}
