package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Stand-in for the microblog share SDK (not served by any registry). An image to share, kept as PNG bytes. */
public class ImageObject {

  public byte[] imageData;

  /** Sets the image; null leaves none. */
  public void b(Bitmap bitmap) {
    imageData = bitmap == null ? null : png(bitmap);
  }

  public boolean checkArgs() {
    return imageData != null && imageData.length > 0;
  }

  static byte[] png(Bitmap bitmap) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    return out.toByteArray();
  }
}
