/*
 * Maps a category from BasePushHandler.getHandlerType to one lazily created handler: 1 comment, 2
 * group, 3 sport. Any other value, including -1, returns null, so callers must check.
 */
package unnamed;

public final class PushHandlerFactory {

    public static PushHandler getPushHandler(int type) {
        switch (type) {
            case 3:
                if (null == SportPushHandler.instance) {
                    SportPushHandler.instance = new SportPushHandler();
                }
                return SportPushHandler.instance;
            case 1:
                if (null == CommentPushHandler.instance) {
                    CommentPushHandler.instance = new CommentPushHandler();
                }
                return CommentPushHandler.instance;
            case 2:
                if (null == GroupPushHandler.instance) {
                    GroupPushHandler.instance = new GroupPushHandler();
                }
                return GroupPushHandler.instance;
            default:
                return null;
        }
    }
}
