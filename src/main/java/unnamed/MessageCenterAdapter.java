/*
 * Backs the message centre list. getView binds each UserMsg into a reused row, choosing avatar,
 * title and text by the handler type BasePushHandler gives its msgType, and stores the message
 * plus key fields in the row's MessageViewHolder tag. The adapter is itself each row's click and
 * long-click listener. A tap reads the holder back and passes the message to the
 * PushHandlerFactory handler of the same type. A long press opens a ConfirmDialog whose buttons
 * are DeleteConfirmListener2 and CancelDeleteListener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.group.GroupUser;
import com.garvitor.ibody.model.message.UserMsg;
import com.garvitor.ibody.widget.roundedimage.CustomGroupHeaderView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MessageCenterAdapter extends BaseAdapter implements
		View.OnClickListener, View.OnLongClickListener {
	public static final String TAG = MessageCenterAdapter.class.getSimpleName();

	/**
	 * One loader is shared by every row, used both for single avatars and for the group header's
	 * member avatars.
	 */
	private AsyncImageLoader imageLoader = new AsyncImageLoader();

	private List<UserMsg> messages;
	private Context context;
	/**
	 * Instantiates a new message center adapter.
	 * 
	 * @param context
	 * 
	 * @param messages
	 *            the messages to show
	 */
	public MessageCenterAdapter(Context context, List<UserMsg> messages) {
		this.messages = messages;
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return this.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift when setMessages replaces the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder;
		// A new row is inflated only when the ListView has none to recycle. Its child views are
		// looked up once and kept in a holder stored as the view's tag, which both getView and the
		// click handlers read back.
		if (convertView == null) {
			convertView = ((LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.layout_msg_center_list_item, null, false);
			holder = new MessageViewHolder();
			holder.headerImage = (ImageView) convertView
					.findViewById(R.id.img_msg_center_persion_header);
			holder.groupHeader = (CustomGroupHeaderView) convertView
					.findViewById(R.id.img_msg_center_group_header);
			holder.receiverName = (TextView) convertView
					.findViewById(R.id.txt_msg_center_receiver);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.txt_msg_center_content);
			holder.receiptTime = (TextView) convertView
					.findViewById(R.id.txt_msg_center_receipt_time);
			holder.redDot = (ImageView) convertView
					.findViewById(R.id.img_msg_center_red_dot);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		UserMsg msg = messages.get(position);
		// onClick reads the message and these fields back from the holder, so they are set on every
		// bind.
		holder.message = msg;
		holder.groupId = msg.groupID;
		holder.sender = msg.sender;
		holder.msgType = msg.msgType;
		holder.group = msg.group;
		holder.cmtOwnerId = msg.cmtOwnerID;
		List<GroupUser> groupMembers = null;
		// handler type 2: group messages
		if(2 == BasePushHandler.getHandlerType(msg.msgType)){
			groupMembers = msg.groupMembers;
			if(msg.group != null){
				holder.receiverName.setText(msg.group.groupName);
			}
			// Every member with a non-empty head-picture url adds one url to the composite header,
			// which then replaces the single image. With no members, the group's own picture goes
			// into the single image instead.
			if (groupMembers != null && groupMembers.size() > 0) {
				List<String> urls = new ArrayList<String>();
				for (GroupUser user : groupMembers) {
					if (user.userEX != null
							&& !TextUtils.isEmpty(user.userEX.getHeadPicUrl())) {
						urls.add(user.userEX.getHeadPicUrl());
					}
				}
				String[] urlArr = urls.toArray(new String[] {});
				holder.groupHeader.setAvatarUrls(urlArr, imageLoader);

				holder.groupHeader.setVisibility(View.VISIBLE);
				holder.headerImage.setVisibility(View.GONE);
			}else if(msg.group != null && !TextUtils.isEmpty(msg.group.groupPicUrl)){
				ImageUtils.loadImage(imageLoader, msg.group.groupPicUrl, holder.headerImage);
				holder.headerImage.setVisibility(View.VISIBLE);
				holder.groupHeader.setVisibility(View.GONE);
			}
			// In this branch the content text is set only for types 412 and 413; 413 fills in the
			// sender's nickname, or an empty string when there is no sender.
			if(412 == msg.msgType){
				holder.contentText.setText(context
						.getString(R.string.msg_center_member_join_group));
			}else if(413 == msg.msgType){
				holder.contentText.setText(context.getString(R.string.msg_center_apply_join_group,
						msg.senderUserLite != null ? msg.senderUserLite.nickName : ""));
			}
		// handler type 3: system messages
		}else if(3 == BasePushHandler.getHandlerType(msg.msgType)){
			holder.headerImage.setImageResource(R.drawable.ic_msg_ibody_logo);
			holder.headerImage.setVisibility(View.VISIBLE);
			holder.groupHeader.setVisibility(View.GONE);
			holder.contentText.setText(msg.localGenerateMsg);
			holder.receiverName.setText("ibody");
			// For these four types, text built from the group name (empty when there is no group)
			// overrides the localGenerateMsg set just above.
			if(408 == msg.msgType
					|| 407 == msg.msgType
					|| 403 == msg.msgType
					|| 409 == msg.msgType){
				String arg0 = "";
				if(msg.group != null){
					arg0 = msg.group.groupName;
				}
				holder.contentText.setText(BasePushHandler.getMessage(msg.msgType, arg0));
			}else if(203 == msg.msgType){
				// Type 203 splits weeklyReportTime into two parts passed to getMessage; when the
				// split returns null, the localGenerateMsg text stays.
				String[] date = DateUtils.splitMonthDay(msg.weeklyReportTime);
				if(date != null){
					String arg0 = date[0];
					String arg1 = date[1];
					holder.contentText.setText(BasePushHandler.getMessage(msg.msgType, arg0,arg1));
				}
			}
		// handler type 1: interactive messages
		}else if(1 == BasePushHandler.getHandlerType(msg.msgType)){
			if(msg.senderUserLite != null
					&& msg.senderUserLite.userEX != null){
				ImageUtils.loadImage(imageLoader, msg.senderUserLite.userEX.getHeadPicUrl(), holder.headerImage);
				holder.receiverName.setText(msg.senderUserLite.nickName);
			}

			holder.headerImage.setVisibility(View.VISIBLE);
			holder.groupHeader.setVisibility(View.GONE);
			
			if(402 == msg.msgType){
				String groupName = "";
				if(msg.group != null){
					groupName = msg.group.groupName;
				}
				holder.contentText.setText(BasePushHandler.getMessage(msg.msgType,
						msg.senderUserLite != null ? msg.senderUserLite.nickName : "", groupName));
			}else if(102 == msg.msgType
					|| 410 == msg.msgType){
				// Types 102 and 410 replace the comment owner id with the first 16 characters of
				// userCmtID, so userCmtID must be non-null and at least 16 characters long here.
				holder.cmtOwnerId = msg.userCmtID.substring(0, 16);
				// A group comment wins over a user comment when both its id and its body are
				// present.
				if(!TextUtils.isEmpty(msg.groupMsgCmtID) && msg.groupMsgCmt != null){
					holder.contentText.setText(msg.groupMsgCmt.comment);
				}else if(msg.userCmt != null){
					holder.contentText.setText(msg.userCmt.content);
				}
			}else if(103 == msg.msgType
					|| 411 == msg.msgType){
				holder.contentText.setText(context.getString(R.string.msg_center_person_praise));
			}else if(!TextUtils.isEmpty(msg.groupMsgCmtID) && msg.groupMsgCmt != null){
				holder.contentText.setText(msg.groupMsgCmt.comment);
			}else if(msg.userCmt != null){
				holder.contentText.setText(msg.userCmt.content);
			}
		}
		// isRead 0 shows the unread dot; any other value hides it.
		if(msg.isRead == 0){
			holder.redDot.setVisibility(View.VISIBLE);
		}else{
			holder.redDot.setVisibility(View.GONE);
		}
		holder.msgId = msg.id;
		if(msg.createTime != null){
			Calendar calendar = DateUtils.parseCompactMillisToCalendar(msg.createTime);
			holder.receiptTime.setText(DateUtils.formatDateMinute(calendar.getTime()));
		}
		// The adapter handles taps on every row itself and tells rows apart through the holder in
		// each view's tag.
		convertView.setOnClickListener(this);
		convertView.setOnLongClickListener(this);
		return convertView;
	}

	/**
	 * Replaces the backing list and notifies the ListView so it re-queries the count and rows.
	 */
	public final void setMessages(List<UserMsg> users) {
		this.messages = users;
		notifyDataSetChanged();
	}

	@Override
	public boolean onLongClick(View v) {
		final MessageViewHolder holder = (MessageViewHolder) v.getTag();
		
		final ConfirmDialog confirmDialog = new ConfirmDialog(context);
		confirmDialog.setMessage(R.string.delete_prompt_text);
		confirmDialog.setPositiveButton(R.string.confirm,
				new DeleteConfirmListener2(this, holder, confirmDialog));
		confirmDialog.setNegativeButton(R.string.cancel,
				new CancelDeleteListener(this, confirmDialog));
		confirmDialog.show();
		// Returning true consumes the long press, so the row's onClick does not also fire.
		return true;
	}

	@Override
	public void onClick(View v) {
		// Copies the fields bound in getView back onto the message before dispatch, which for
		// types 102 and 410 writes the 16-character cmtOwnerId into it.
		MessageViewHolder holder = (MessageViewHolder) v.getTag();
		UserMsg m = holder.message;
		m.groupID = holder.groupId;
		m.sender = holder.sender;
		m.msgType = holder.msgType;
		m.group = holder.group;
		m.id = holder.msgId;
		m.cmtOwnerID = holder.cmtOwnerId;
		// The message goes to the handler matching its handler type; a type other than 1, 2 or 3
		// is ignored.
		if(2 == BasePushHandler.getHandlerType(m.msgType)){
			
			PushHandlerFactory.getPushHandler(2).handleMsg(context, m);
			
		}else if(3 == BasePushHandler.getHandlerType(m.msgType)){
			
			PushHandlerFactory.getPushHandler(3).handleMsg(context, m);
			
		}else if(1 == BasePushHandler.getHandlerType(m.msgType)){
			
			PushHandlerFactory.getPushHandler(1).handleMsg(context, m);
			
		}
	}

}
