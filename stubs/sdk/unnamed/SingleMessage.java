package unnamed;

import com.sina.weibo.sdk.api.WebpageObject;

/** Stand-in for the microblog share SDK (not served by any registry). A share of one web page, for older clients. */
public class SingleMessage {

  public WebpageObject webpageObject;

  boolean checkArgs() {
    return webpageObject != null && webpageObject.checkArgs();
  }
}
