/*
 * Shows one row per SleepDataInDay: the sleep period as start~end, plus total and effective sleep
 * as hours and minutes. The h and m unit letters are styled in a blue color at 14dp. Color and
 * size are resolved once in the constructor and reused by every getView.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.sport.SleepDataInDay;

import java.util.List;

public final class SleepListAdapter extends BaseAdapter {
	private List<SleepDataInDay> sleepData;
	private Context context;
	private LayoutInflater inflater;
	private int blueColor;
	private int textSize;

	public SleepListAdapter(Context context, List<SleepDataInDay> sleepEntities) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.sleepData = sleepEntities;
		// Resolving the color and converting 14dp to pixels once here spares each bind the
		// lookups; AbsoluteSizeSpan with only a size takes pixels.
		this.blueColor = context.getResources().getColor(
				R.color.text_blue_dark);
		this.textSize = ImageUtils.dpToPx(context, 14.0F);
	}

	@Override
	public int getCount() {
		return this.sleepData.size();
	}

	@Override
	public Object getItem(int position) {
		return this.sleepData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_main_sleep, null);
		}
		// The row is inflated only when no convertView is passed.
		SleepDataInDay data = this.sleepData.get(position);
		// A null entry returns the row without binding any text.
		if (data != null) {
			// Every space in the formatted day-hour-minute string is replaced by the
			// sleep_day_unit string before start and end are joined with ~.
			final String startTime = DateUtils.formatDayHourMinute(
					DateUtils
							.parseCompactMillisToCalendar(data.startTime)
							.getTime()).replace(" ",
					this.context.getString(R.string.sleep_day_unit));
			final String endTime = DateUtils.formatDayHourMinute(
					DateUtils
							.parseCompactMillisToCalendar(data.endTime)
							.getTime()).replace(" ",
					this.context.getString(R.string.sleep_day_unit));
			String sleepPeriod = startTime + "~" + endTime;
			((TextView) convertView.findViewById(R.id.txt_sleep_period))
					.setText(sleepPeriod);

			TextView durationValueView = (TextView) convertView
					.findViewById(R.id.txt_total_value);
			int[] splitTime = DateUtils.splitSeconds(data.sleepTime);
			// Example: if splitSeconds gives {7, 35}, the text is "7h35m", so hIndex is 1 and
			// mIndex is 4. Digits never contain h or m, so indexOf always lands on the unit
			// letters.
			String duration = splitTime[0] + "h" + splitTime[1] + "m";
			int hIndex = duration.indexOf("h");
			int secondHIndex = hIndex + 1;
			int mIndex = duration.indexOf("m");
			int secondMIndex = mIndex + 1;
			final SpannableString spannableDuration = new SpannableString(
					duration);
			// Each span covers one character, the unit letter, giving it the size and color while
			// the digits keep the layout's style.
			spannableDuration.setSpan(new AbsoluteSizeSpan(textSize), hIndex,
					secondHIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			spannableDuration.setSpan(
					new ForegroundColorSpan(this.blueColor), hIndex,
					secondHIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			spannableDuration.setSpan(new AbsoluteSizeSpan(textSize), mIndex,
					secondMIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			spannableDuration.setSpan(
					new ForegroundColorSpan(this.blueColor), mIndex,
					secondMIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			durationValueView.setText(spannableDuration);

			TextView effectiveValueView = (TextView) convertView
					.findViewById(R.id.txt_effective_value);
			// Effective sleep uses the same format and span styling as the total above.
			int[] splitEffectTime = DateUtils.splitSeconds(data.effectiveTime);
			String effectiveDuration = splitEffectTime[0] + "h"
					+ splitEffectTime[1] + "m";
			int hEffectIndex = effectiveDuration.indexOf("h");
			int secondHEffectIndex = hEffectIndex + 1;
			int mEffectIndex = effectiveDuration.indexOf("m");
			int secondMEffectIndex = mEffectIndex + 1;
			final SpannableString spannableEffectiveDuration = new SpannableString(
					effectiveDuration);
			spannableEffectiveDuration.setSpan(new AbsoluteSizeSpan(textSize),
					hEffectIndex, secondHEffectIndex,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			spannableEffectiveDuration.setSpan(new ForegroundColorSpan(
					this.blueColor), hEffectIndex, secondHEffectIndex,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			spannableEffectiveDuration.setSpan(new AbsoluteSizeSpan(textSize),
					mEffectIndex, secondMEffectIndex,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			spannableEffectiveDuration.setSpan(new ForegroundColorSpan(
					this.blueColor), mEffectIndex, secondMEffectIndex,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			effectiveValueView.setText(spannableEffectiveDuration);
		}
		return convertView;
	}
}
