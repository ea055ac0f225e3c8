package com.garvitor.ibody.widget.calendar;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;
import unnamed.CalendarItemClickListener;
import unnamed.CalendarItemLongClickListener;
import unnamed.NextMonthClickListener;
import unnamed.PrevMonthClickListener;

/**
 * Month calendar shown as a dialog: a title with previous/next month buttons over a grid of six
 * weeks. A tap on a day inside [r, s] and not in p (unless D) hands the day to the listener.
 * Field names are the short ones its grid and button listeners use.
 */
public class CaldroidFragment extends DialogFragment {

    /** Receives the picked day. */
    public interface Listener {
        void a(Date date);
    }

    /** The 42 days of the grid, from the Sunday on or before the 1st of the month. */
    public ArrayList<DateTime> t = new ArrayList<DateTime>();
    /** Whether days outside [r, s] or in p may be picked anyway. */
    public boolean D;
    /** First and last day that may be picked (null: no limit). */
    public DateTime r;
    public DateTime s;
    /** Days that may not be picked. */
    public ArrayList<DateTime> p = new ArrayList<DateTime>();

    private Listener listener;
    private DateTime month;
    private TextView monthTitle;
    private DayAdapter adapter;

    /**
     * A calendar opened on the month of day (yyyyMMdd), which nothing after today may be picked
     * in.
     */
    public static CaldroidFragment newInstance(String day, Listener listener) {
        CaldroidFragment fragment = new CaldroidFragment();
        DateTime today = DateTime.today(TimeZone.getDefault());
        DateTime shown = today;
        if (day != null && day.length() == 8) {
            shown = DateTime.forDateOnly(Integer.valueOf(day.substring(0, 4)),
                    Integer.valueOf(day.substring(4, 6)), Integer.valueOf(day.substring(6, 8)));
        }
        fragment.month = DateTime.forDateOnly(shown.getYear(), shown.getMonth(), 1);
        fragment.s = today;
        fragment.listener = listener;
        fragment.buildDays();
        return fragment;
    }

    public static Listener b(CaldroidFragment fragment) {
        return fragment.listener;
    }

    /** Shows the previous month. */
    public void d() {
        DateTime last = month.minusDays(1);
        month = DateTime.forDateOnly(last.getYear(), last.getMonth(), 1);
        refresh();
    }

    /** Shows the next month. */
    public void e() {
        DateTime next = month.plusDays(month.getNumDaysInMonth());
        month = DateTime.forDateOnly(next.getYear(), next.getMonth(), 1);
        refresh();
    }

    private void buildDays() {
        t.clear();
        DateTime first = month.minusDays(month.getWeekDay() - 1);
        for (int i = 0; i < 42; i++) {
            DateTime day = first.plusDays(i);
            t.add(DateTime.forDateOnly(day.getYear(), day.getMonth(), day.getDay()));
        }
    }

    private void refresh() {
        buildDays();
        if (monthTitle != null) {
            monthTitle.setText(month.format("YYYY-MM"));
            adapter.notifyDataSetChanged();
        }
    }

    boolean isSelectable(DateTime day) {
        return D || !((r != null && day.lt(r)) || (s != null && day.gt(s)) || p.contains(day));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(getActivity());
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button prev = new Button(getActivity());
        prev.setText("<");
        prev.setOnClickListener(new PrevMonthClickListener(this));
        Button next = new Button(getActivity());
        next.setText(">");
        next.setOnClickListener(new NextMonthClickListener(this));
        monthTitle = new TextView(getActivity());
        monthTitle.setGravity(Gravity.CENTER);
        monthTitle.setTextColor(Color.BLACK);
        header.addView(prev);
        header.addView(monthTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        root.addView(header);

        GridView grid = new GridView(getActivity());
        grid.setNumColumns(7);
        adapter = new DayAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new CalendarItemClickListener(this));
        grid.setOnItemLongClickListener(new CalendarItemLongClickListener(this));
        root.addView(grid);
        refresh();
        return root;
    }

    /** One cell per grid day; days of other months and days that cannot be picked are grey. */
    final class DayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return t.size();
        }

        @Override
        public Object getItem(int position) {
            return t.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = convertView instanceof TextView ? (TextView) convertView
                    : new TextView(parent.getContext());
            DateTime day = t.get(position);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 12, 0, 12);
            cell.setText(String.valueOf(day.getDay()));
            boolean inMonth = day.getMonth().equals(month.getMonth());
            cell.setTextColor(inMonth && isSelectable(day) ? Color.BLACK : Color.LTGRAY);
            return cell;
        }
    }
}
