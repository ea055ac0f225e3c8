package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.sport.GeoPoint;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Static helpers for input validation, number formatting, byte and hex conversion and coordinate
 * strings. The formatter fields are single instances shared by every caller.
 */
public final class DataUtils {
  /**
   * Accepts exactly eleven digits: a 1, then 3, 4, 5, 7 or 8, then nine more digits, with nothing
   * before or after.
   */
  static Pattern phonePattern = Pattern
      .compile("^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$");
  static Pattern emailPattern = Pattern
      .compile("^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$");
  /**
   * Built from a pattern only, so they use the default locale's symbols (the separator may be a
   * comma) and HALF_EVEN rounding.
   */
  static DecimalFormat decimal6Format = new DecimalFormat("0.000000");
	static DecimalFormat decimal2Format = new DecimalFormat("0.00");
  static DecimalFormat decimal1Format = new DecimalFormat("0.0");
  static DecimalFormat integerFormat = new DecimalFormat("0");

  /**
   * Empty check for {@link String}.
   * 
   * @param str
   * @return True if string is {@code null} or empty.
   */
  public static boolean isEmpty(String str) {
    return str == null || str.length() <= 0;
  }

  /**
   * Whether an add*Data reply marks success. Failures arrive as exceptions from the proxy, so
   * any reply the server sent back counts; a missing one does not.
   */
  public static boolean isSuccess(String reply) {
    return reply != null;
  }

  /**
   * Check for valid email.
   * 
   * @param str
   * @return True if string is valid
   */
  public static boolean isEmail(String str) {
    // Pattern.matcher throws NullPointerException on null, so callers check isEmpty first.
    return emailPattern.matcher(str).matches();
  }

  /**
   * Check for valid phone number.
   * 
   * @param str
   * @return True if string is valid.
   */
  public static boolean isPhoneNumber(String str) {
    return phonePattern.matcher(str).matches();
  }

  /**
   * Returns decimal string with 6 decimal places.
   * 
   * @param value
   * @return Decimal string, if NumberFormatException, returns 0.
   */
  public static String formatDecimal6(double value) {
    // Always six fraction digits, zero-padded: 1.5 gives "1.500000".
    String result = null;

    try {
      result = decimal6Format.format(value);
    } catch (NumberFormatException nfe) {
      Log.getStackTraceString(nfe);
      result = "0";
    }

    return result;
  }

  /**
   * Returns decimal string with 2 decimal places.
   * 
   * @param value
   * @return Decimal string, if NumberFormatException, returns 0.
   */
  public static String formatDecimal2(double value) {
    String result = null;

    try {
      // Rounds half-even to two digits: 3.14159 gives "3.14", 0.125 gives "0.12".
      result = decimal2Format.format(value);
    } catch (NumberFormatException nfe) {
      Log.getStackTraceString(nfe);
      result = "0";
    }

    return result;
  }
  
  /**
   * Returns decimal string with 1 decimal place.
   * 
   * @param value
   * @return Decimal string, if NumberFormatException, returns 0.
   */
  public static String formatDecimal1(double value) {
    String result = null;

    try {
      // Half-even rounding: 2.25 gives "2.2", 2.35 gives "2.4".
      result = decimal1Format.format(value);
    } catch (NumberFormatException nfe) {
      Log.getStackTraceString(nfe);
      result = "0";
    }

    return result;
  }

  /**
   * Returns integer string.
   * 
   * @param value
   * @return Integer string, if NumberFormatException, returns 0.
   */
  public static String formatInteger(double value) {
    String result = null;

    try {
      // No fraction digits, half-even: 2.5 gives "2", 3.5 gives "4".
      result = integerFormat.format(value);
    } catch (NumberFormatException nfe) {
      Log.getStackTraceString(nfe);
      result = "0";
    }

    return result;
  }

  /**
   * Convert bytes to integer, assumed bytes order by little-endian.
   * 
   * @param bytes
   * @return Type int integer.
   */
  public static int bytesToInt(byte bytes[]) {
    // Little-endian: {0x01, 0x02} gives 0x0201 = 513. The & 0xff stops sign extension. Java masks
    // shift distances to 0..31, so a fifth byte lands on bits 0-7 again.
    int num = 0;
    for (int ix = 0; ix < bytes.length; ++ix) {
      num += (bytes[ix] & 0xff) << (8 * ix);
    }
    return num;
  }
  
  /**
   * Convert hex string to byte array
   * .
   * @param hex
   * 			Hex string
   * @return
   * 			byte array
   */
  public static byte[] hexToBytes(String hex){
	  // Input is padded to even length with a leading '0': "abc" becomes "0abc", which gives
	  // {0x0a, (byte) 0xbc}. An empty string becomes "00" and gives {0}.
	  if(hex.length()<2)
		  hex="0"+hex;
	  if(hex.length()%2!=0)
		  hex="0"+hex;
		byte ret[]=(hex.length()>=2)? new byte[hex.length()/2]:new byte[hex.length()];
		byte[] abHex=null;

			abHex = hex.getBytes();
		for(int j = 0;j<hex.length()/2;j++)
		{
			 // Each nibble is read as a digit or a lowercase letter. Any other character is read
			 // as an uppercase letter, so "Ff" gives (byte) 0xff.
			 byte temp = (byte)(((abHex[j*2]>='0'&&abHex[j*2]<='9')?(abHex[j*2]-'0'):(abHex[j*2]>='a'&&abHex[j*2]<='z')?(abHex[j*2]-'a'+10):(abHex[j*2]-'A'+10))<<4);
			 temp+=(byte)((abHex[j*2+1]>='0'&&abHex[j*2+1]<='9')?(abHex[j*2+1]-'0'):(abHex[j*2+1]>='a'&&abHex[j*2+1]<='z')?(abHex[j*2+1]-'a'+10):(abHex[j*2+1]-'A'+10));
			 ret[j]=temp;
		}
	  return ret;
  }

  /**
   * Convert byte array to hex string.
   * 
   * @param byt
   *            the byte array
   * @return the hex string
   */
  public static String bytesToHex(byte[] byt) {
    StringBuffer buf = new StringBuffer(byt.length * 2);
    int i;
    for (i = 0; i < byt.length; i++) { // remove signed byte...
      buf.append(Character.forDigit((byt[i] & 0xf0) >>> 4, 16));
      buf.append(Character.forDigit(byt[i] & 0x0f, 16));
    }
    if(buf.length() > 0 && buf.toString().substring(0, 1).equalsIgnoreCase("0"))
    	return buf.toString().substring(1);
    else
      return buf.toString();
  }

  /**
   * Convert byte to binary string.
   * 
   * @param b
   *            the byte
   * @return the binary string
   */
  public static String byteToBinary(byte b) {
    // Most significant bit first: (byte) 5 gives "00000101". The & 1 keeps one bit after sign
    // extension, so -1 gives "11111111".
    return "" + (b >> 7 & 1) + (b >> 6 & 1) + (b >> 5 & 1) + (b >> 4 & 1) + (b >> 3 & 1)
        + (b >> 2 & 1) + (b >> 1 & 1) + (b >> 0 & 1);
  }

  public static String byteToHex(byte b) {
    // The & 0xFF maps negative bytes to 128..255, so (byte) -1 gives "ff", not "ffffffff".
    // Single-digit results are zero-padded: 10 gives "0a".
    String h = Integer.toHexString(b & 0xFF);
    if (h.length() == 1)
      h = '0' + h;
    return h;
  }

  /**
   * Same little-endian sum as bytesToInt. A four-byte input with the top bit set is still
   * negative: {0, 0, 0, (byte) 0x80} gives Integer.MIN_VALUE.
   */
  public static int bytesToUnsignedInt(byte[] buffer) {
    int num = 0;
    for (int ix = 0; ix < buffer.length; ++ix) {
      num += (buffer[ix] & 0xff) << (8 * ix);
    }
    return num;
  }

  /**
   * 传入坐标转成list<GeoPoint>{@link List<GeoPoint>}
   * 
   * @param points
   * @return
   */
  public static List<GeoPoint> parseGeoPoints(String points) {
    // Expects "lat,lng;lat,lng". Never returns null: null or empty input gives an empty list.
    // Segments with fewer than two fields or an unparseable number are skipped, and fields after
    // the second are ignored.
    List<GeoPoint> geoPoints = new ArrayList<GeoPoint>();
    if (!TextUtils.isEmpty(points)) {
      String[] strs = points.split(";");
      try {
        for (int i = 0; i < strs.length; i++) {
          String[] re = strs[i].split(",");
          if (re != null) {
            try {
              if (re.length > 1) {
                String tmp = "re[0]:" + re[0] + "  re[1]:" + re[1];
                GeoPoint geo = new GeoPoint();
                geo.setLatitude(Double.valueOf(re[0]));
                geo.setLongitude(Double.valueOf(re[1]));
                geoPoints.add(geo);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return geoPoints;
  }

  /**
   * Writes the format parseGeoPoints reads. The trailing ';' is removed, and an empty list gives
   * "".
   */
  public static String encodeLatLngs(List<LatLng> latLngs) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < latLngs.size(); i++) {
      LatLng latLng = latLngs.get(i);
      sb.append(latLng.latitude + "," + latLng.longitude + ";");
    }
    if (sb.length() > 0)
      sb.delete(sb.length() - 1, sb.length());
    return sb.toString();
  }
  
  /**
   * Returns integral percentage if part of whole.
   * @param part Part number
   * @param whole Whole number
   * @return Percentage without decimal point.
   */
  public static int percentOf(double part, double whole) {
    // A zero whole returns 0 instead of dividing. The percent format rounds the ratio times 100 to
    // an integer: 1 of 3 gives "33%", so the result is 33, and 2 of 3 gives 67.
    int value = 0;

    if (whole != 0) {
      NumberFormat fmt = NumberFormat.getPercentInstance(Locale.US);
      fmt.setGroupingUsed(false);
      fmt.setMinimumFractionDigits(0);
      value = Integer.valueOf(fmt.format(part / whole).replace("%", ""));
    }

    return value;
  }

  /**
   * Sets {@link SportApplication#getTypeface()} to a {@link TextView}.
   * 
   * @param textView
   *          The {@link TextView}.
   */
  public static void applyAppTypeface(TextView textView) {
    textView.setTypeface(SportApplication.getTypeface());
  }

  /**
   * 生成随机32位uuid.
   * 
   * @return uuid String
   */
  public static String generateUuid() {
    // randomUUID text is 36 characters with four hyphens. Removing them leaves 32 hex characters.
    return UUID.randomUUID().toString().replace("-", "");
  }
}
