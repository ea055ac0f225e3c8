/*
 * Caches the child views of one join-request row so getView can rebind a recycled row without
 * repeated findViewById lookups.
 */
package unnamed;

import android.widget.Button;
import android.widget.TextView;

import com.garvitor.ibody.widget.roundedimage.RoundImageView;

final class ApplyViewHolder {
    final GroupApplyAdapter adapter;

    RoundImageView avatarView;
    Button agreeButton;

    TextView groupView;
    TextView messageView;

    TextView nicknameView;

    ApplyViewHolder(GroupApplyAdapter adapter) {
        this.adapter = adapter;
    }
}
