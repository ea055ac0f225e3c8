package unnamed;

/** Stand-in for the microblog share SDK (not served by any registry). The answer to a share: 0 sent, 1 cancelled, 2 failed. */
public class WeiboResponse {

  public static final int ERR_OK = 0;
  public static final int ERR_CANCEL = 1;
  public static final int ERR_FAIL = 2;

  public int errorCode;
  public String requestId;
}
