package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.garvitor.ibody.model.group.Group;
import com.garvitor.ibody.model.message.UserMsg;
import com.garvitor.ibody.widget.roundedimage.CustomGroupHeaderView;

/**
 * Holds the child views of one message row, stored as the row's tag, plus the values onClick
 * copies back onto the message.
 */
final class MessageViewHolder {
	ImageView headerImage;
	/** The group header. */
	CustomGroupHeaderView groupHeader;
	/** The receiver name. */
	TextView receiverName;
	/** The content text. */
	TextView contentText;
	/** The receipt time. */
	TextView receiptTime;
	/** The red dot. */
	ImageView redDot;
	
	String groupId;
	
	String sender;
	
	int msgType;
	
	Group group;
	
	UserMsg message;
	
	String msgId;
	String cmtOwnerId;
	/**
	 * Instantiates a new message view holder.
	 */
	MessageViewHolder() {
	}
}
