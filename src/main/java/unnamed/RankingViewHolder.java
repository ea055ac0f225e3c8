/*
 * Holds the views of one ranking row so they are looked up once per inflated row;
 * ShowMoreClickListener keeps a holder to hide its current-user layout.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvitor.ibody.widget.roundedimage.RoundedImageView;

final class RankingViewHolder {
	RelativeLayout currentUserLayout;
	TextView positionText;
	RoundedImageView headerImage;
	TextView nameText;
	TextView stepsText;
	ImageView upDownIcon;
	ImageView pedometerIcon;
	TextView stepsUnitText;
	final RankingAdapter adapter;
	
	RankingViewHolder(RankingAdapter adapter){
		this.adapter = adapter;
	}
}
