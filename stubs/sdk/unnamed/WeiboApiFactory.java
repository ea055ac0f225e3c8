package unnamed;

import android.content.Context;

/** Stand-in for the microblog share SDK (not served by any registry). Makes the app's handle on the microblog client. */
public final class WeiboApiFactory {

  private WeiboApiFactory() {
  }

  public static WeiboApi createWeiboApi(Context context, String appKey) {
    return new WeiboApi(appKey);
  }
}
