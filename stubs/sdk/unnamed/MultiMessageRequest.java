package unnamed;

/** Stand-in for the microblog share SDK (not served by any registry). A request to share a {@link MultiMessage}; its answer carries the same id. */
public class MultiMessageRequest {

  public String requestId;
  public MultiMessage message;
}
