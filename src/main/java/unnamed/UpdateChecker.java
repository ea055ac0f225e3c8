/*
 * Reads the installed version from PackageManager on a new thread, sends it to the version service
 * through HttpProxy, and hands the answer to a main-looper Handler. That Handler shows either a
 * ConfirmDialog or a toast, and the dialog's download button opens the server's URL with
 * ACTION_VIEW. The network and package lookups never run on the main thread, while the dialog and
 * toasts always do.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.about.Version;
import com.garvitor.ibody.network.HttpProxy;
import com.garvitor.ibody.network.IClientVersion;

/**
 * Asks the server for the newest client version and, when it is newer than the installed one,
 * offers to download it.
 */
public class UpdateChecker {
    private final Activity activity;
    /**
     * Bound to the main looper rather than the caller's, so results reach the UI thread even when
     * check is called from a worker.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs the check off the UI thread. An automatic check (auto) stays silent unless there is an
     * update; a check the user asked for also reports "up to date" and failures.
     */
    public void check(final boolean auto) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    Version installed = new Version();
                    installed.versionCode = info.versionCode;
                    installed.versionName = info.versionName;
                    final Version newest = HttpProxy.getProxy(IClientVersion.class).getVersion(installed);
                    // An update counts only with a higher versionCode and a non-empty URL. For
                    // example, installed 12 and server 13 with no url give newer false, so an
                    // automatic check stays silent and a manual one says up to date.
                    final boolean newer = newest != null && newest.versionCode > installed.versionCode
                            && !TextUtils.isEmpty(newest.url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (newer) {
                                offer(newest);
                            } else if (!auto) {
                                ToastUtil.showToast(activity, R.string.common_update_latest);
                            }
                        }
                    });
                } catch (final Exception e) {
                    AppLogger.getInstance().log("update check failed", e);
                    // Failures in the package lookup or the request are logged every time but
                    // shown only for a check the user asked for.
                    if (!auto) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(activity, ToastUtil.getMessage(activity, e));
                            }
                        });
                    }
                }
            }
        }).start();
    }

    private void offer(final Version newest) {
        // The post may arrive after the user has left the screen, so no dialog is built on a
        // finishing activity.
        if (activity.isFinishing()) {
            return;
        }
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(activity.getString(R.string.common_update_title,
                newest.versionName == null ? "" : newest.versionName));
        dialog.setMessage(newest.description);
        dialog.setPositiveButton(R.string.common_update_download, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newest.url)));
                } catch (Exception e) {
                    AppLogger.getInstance().log("no app opens " + newest.url, e);
                }
            }
        });
        dialog.setNegativeButton(R.string.common_cancel, null);
        dialog.show();
    }
}
