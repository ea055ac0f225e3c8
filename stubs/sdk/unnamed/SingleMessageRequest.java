package unnamed;

/** Stand-in for the microblog share SDK (not served by any registry). A request to share a {@link SingleMessage}; its answer carries the same id. */
public class SingleMessageRequest {

  public String requestId;
  public SingleMessage message;
}
