package unnamed;

/** Stand-in for the microblog share SDK (not served by any registry). The app's receiver of share answers. */
public interface WeiboResultListener {

  void onWeiboResponse(WeiboResponse response);
}
