package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.sync.SynResultMetaData;
import com.garvitor.ibody.ui.activity.MainActivity;
import com.garvitor.ibody.widget.calendar.CaldroidFragment;

/**
 * Channel 0 of MessageCenter: the main screen's handler. what 0/1 refresh spinner on/off (1 may
 * carry the sync result), 2 data changed, 3 go to a date, 4 a date was selected, 5 date picker,
 * 7 message sync, 8 red dots, 10 close composer and dialog, 12 full sync, 13 finish.
 */
public final class MainHandler extends Handler {
    private final MainActivity activity;

    public MainHandler(MainActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    /** A handler on the given looper with no screen behind it; it ignores every message. */
    public MainHandler(Looper looper) {
        super(looper);
        this.activity = null;
    }

    @Override
    public void handleMessage(Message msg) {
        MainActivity a = activity;
        if (a == null || a.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 0:
                MainActivity.setRefreshing(a, true);
                break;
            case 1:
                MainActivity.setRefreshing(a, false);
                if (msg.obj instanceof SynResultMetaData) {
                    MainActivity.loadDate(a, MainActivity.getCurrentDate(a), false, true,
                            (SynResultMetaData) msg.obj);
                }
                break;
            case 2: {
                String date = msg.obj instanceof String ? (String) msg.obj : MainActivity.getCurrentDate(a);
                MainActivity.loadDate(a, date, true, true, null);
                break;
            }
            case 3:
                MainActivity.loadDate(a, (String) msg.obj, false, false, null);
                break;
            case 4:
                MainActivity.selectDate(a, (String) msg.obj);
                break;
            case 5:
                showDatePicker(a);
                break;
            case 7:
                MessageManager.getInstance().requestSync();
                break;
            case 8:
                DotTypeHelper.setDotVisibility(3, MainActivity.getLeftNewMsgImage(a));
                DotTypeHelper.setDotVisibility(1, a.findViewById(R.id.img_right_new_msg));
                break;
            case 10: {
                ComposerController composer = MainActivity.getDesktopUgcController(a);
                if (composer != null && composer.menuOpen) {
                    composer.onClick(a.findViewById(R.id.composer_buttons_show_hide_button));
                }
                GuideDialog guide = MainActivity.getGuideDialog(a);
                if (guide != null && guide.dialog.isVisible()) {
                    guide.dialog.dismiss();
                }
                break;
            }
            case 12:
                SyncManager.getInstance().scheduleFullSync();
                break;
            case 13:
                a.finish();
                break;
            default:
                break;
        }
    }

    /** Shows the calendar up to today; a picked day is loaded on the main screen. */
    private static void showDatePicker(MainActivity a) {
        CaldroidFragment picker = CaldroidFragment.newInstance(MainActivity.getCurrentDate(a),
                new DatePickListener(a));
        MainActivity.setGuideDialog(a, new GuideDialog(picker));
        picker.show(a.getSupportFragmentManager(), "calendar");
    }

    /** Loads the picked day and closes the calendar. */
    static final class DatePickListener implements CaldroidFragment.Listener {
        final MainActivity activity;

        DatePickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void a(java.util.Date date) {
            GuideDialog guide = MainActivity.getGuideDialog(activity);
            if (guide != null) {
                guide.dialog.dismiss();
            }
            MainActivity.loadDate(activity, DateUtils.formatDate(date), false, false, null);
        }
    }
}
