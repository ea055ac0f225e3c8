/*
 * Lists pending requests to join one group. getView fills a cached ApplyViewHolder with the
 * applicant's nickname, the quoted message and a preformatted join line shared by all rows. It
 * starts an asynchronous avatar load whose callback checks the view tag, and it attaches an
 * ApplyButtonClickListener that holds that row's applicant ID. The activity and groupId fields are
 * package-visible so the listener can show toasts and build the approval request.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.group.GroupApplyInfo;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.roundedimage.RoundImageView;

import java.util.ArrayList;

public final class GroupApplyAdapter extends BaseAdapter {
    /**
     * Overwritten on every getView call, so it only reflects the last bound row; listeners copy it
     * at bind time.
     */
    String applyUserId = "";
    String groupId;
    private ArrayList<GroupApplyInfo> applyList;
    SportsBaseActivity activity;
    private LayoutInflater inflater;
    private AsyncImageLoader imageLoader;
    private String applyJoinText;

    public GroupApplyAdapter(SportsBaseActivity sportsBaseActivity, ArrayList<GroupApplyInfo> arrayList, String str, String str2) {
        this.activity = sportsBaseActivity;
        this.applyList = arrayList;
        this.inflater = LayoutInflater.from(this.activity);
        this.imageLoader = new AsyncImageLoader();
        this.groupId = str;
        // Formatted once from the fourth constructor argument, so every row shows the same text.
        this.applyJoinText = this.activity.getString(R.string.group_apply_join, new Object[]{str2});
    }

    @Override
    public final int getCount() {
        return this.applyList.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.applyList.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View view2;
        ApplyViewHolder applyViewHolder;
        if (view == null) {
            applyViewHolder = new ApplyViewHolder(this);
            view2 = this.inflater.inflate(R.layout.list_item_group_apply, null);
            applyViewHolder.nicknameView = (TextView) view2.findViewById(R.id.txt_nickname);
            applyViewHolder.groupView = (TextView) view2.findViewById(R.id.txt_group);
            applyViewHolder.messageView = (TextView) view2.findViewById(R.id.txt_msg);
            applyViewHolder.agreeButton = (Button) view2.findViewById(R.id.btn_agreed);
            applyViewHolder.avatarView = (RoundImageView) view2.findViewById(R.id.img_user_head);
            view2.setTag(applyViewHolder);
        } else {
            view2 = view;
            applyViewHolder = (ApplyViewHolder) view.getTag();
        }
        // These defaults leave a row blank, with the placeholder avatar, when the entry has no
        // user.
        String str = "";
        String str2 = "";
        String str3 = "";
        this.applyUserId = "";
        if (!(this.applyList == null || ((GroupApplyInfo) this.applyList.get(i)).user == null)) {
            // userEX is read without a check, so each entry that has a user must also carry
            // userEX.
            str = ((GroupApplyInfo) this.applyList.get(i)).user.userEX.getHeadPicUrl();
            str2 = ((GroupApplyInfo) this.applyList.get(i)).user.nickName;
            str3 = ((GroupApplyInfo) this.applyList.get(i)).authMsg;
            this.applyUserId = ((GroupApplyInfo) this.applyList.get(i)).user.userID;
        }
        applyViewHolder.nicknameView.setText(str2);
        applyViewHolder.messageView.setText("\"" + str3 + "\"");
        // Tagging the avatar with its URL lets ApplyAvatarCallback ignore loads that finish after
        // the view was recycled for another row.
        applyViewHolder.avatarView.setTag(str);
        applyViewHolder.groupView.setText(this.applyJoinText);
        ImageView imageView = applyViewHolder.avatarView;
        // A non-null result is shown at once; on null the placeholder stays until the callback
        // delivers the image.
        Bitmap bitmap = this.imageLoader.loadBitmap(str, new ApplyAvatarCallback(this, imageView));
        if (bitmap == null) {
            imageView.setImageResource(R.drawable.avatar2);
        } else {
            imageView.setImageBitmap(bitmap);
        }
        applyViewHolder.agreeButton.setTag(applyViewHolder);
        applyViewHolder.agreeButton.setOnClickListener(new ApplyButtonClickListener(this, this.applyUserId));
        return view2;
    }
}
