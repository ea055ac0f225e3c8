package unnamed;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;

/** Stand-in for the microblog share SDK (not served by any registry). A share of several objects at once. */
public class MultiMessage {

  public ImageObject imageObject;
  public WebpageObject webpageObject;

  /** Sendable when at least one object is, and none set is broken, except an empty image. */
  boolean checkArgs() {
    boolean page = webpageObject != null && webpageObject.checkArgs();
    boolean image = imageObject != null && imageObject.checkArgs();
    if (webpageObject != null && !page) {
      return false;
    }
    return page || image;
  }
}
