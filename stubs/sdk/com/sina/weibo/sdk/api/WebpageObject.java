package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * Stand-in for the microblog share SDK (not served by any registry). A web page to share, with the short field names the app sets: {@code a} the page's url,
 * {@code c} an identifier, {@code d} the title, {@code e} the description, {@code g} the default
 * text; {@code a(Bitmap)} sets the thumbnail.
 */
public class WebpageObject {

  public String a;
  public String c;
  public String d;
  public String e;
  public String g;
  public byte[] thumbData;

  public void a(Bitmap thumb) {
    thumbData = thumb == null ? null : ImageObject.png(thumb);
  }

  public boolean checkArgs() {
    return a != null && a.length() > 0 && c != null && c.length() > 0;
  }
}
