/*
 * Background task that asks its StatLogger for one statistics line and appends it,
 * newline-terminated, to a per-day stat file in the log directory on external storage. It either
 * reuses a file already named for today or creates a new, uniquely named one. Any error while
 * writing is caught, so the line is simply lost.
 */
package unnamed;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

final class StatWriteThread extends Thread {
    final StatLogger owner;

    private final int campaignId;

    private final int profileId;

    StatWriteThread(StatLogger owner, int profileId, int campaignId) {
        this.owner = owner;
        this.profileId = profileId;
        this.campaignId = campaignId;
    }

    @Override
    public final void run() {
        // Building the line here keeps the package, network and Wi-Fi lookups off the thread that
        // called startCollect.
        String buildStatLine = this.owner.buildStatLine(this.profileId, this.campaignId);
        // Skipped when the line is empty or external storage is not mounted
        if (TextUtils.isEmpty(buildStatLine) || !Environment.getExternalStorageState().equals("mounted")) {
            return;
        }
        String curDate;
        String fileName;
        buildStatLine = new StringBuilder(String.valueOf(buildStatLine)).append("\n").toString();
        FileOutputStream fos = null;
        try {
            // curDate forms the file name prefix stat-<curDate>, so lines written on the same date
            // share a file.
            curDate = DateUtils.formatDate(Calendar.getInstance().getTime());
            File filePath = new File(StoragePaths.logDir);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            File[] logFiles = filePath.listFiles();
            if (logFiles == null || logFiles.length <= 0) {
                fileName = null;
            } else {
                fileName = null;
                // Reuse the last existing log file of the current day
                for (int i = 0; i < logFiles.length; i++) {
                    String strFileName = logFiles[i].getAbsolutePath();
                    String strName = logFiles[i].getName();
                    // Matches are regular files whose name starts with stat- plus today's date;
                    // when several match, the one seen last in listFiles order wins, and that
                    // order is not sorted.
                    if (!(logFiles[i].isDirectory() || !strName.startsWith("stat-" + curDate))) {
                        fileName = strFileName;
                    }
                }
            }
            if (TextUtils.isEmpty(fileName)) {
                // With no match, the path becomes logDir + "stat-" + curDate + "-" + a generated
                // id + ".log", joined directly onto logDir with no separator added.
                fileName = new StringBuilder(String.valueOf(StoragePaths.logDir)).append("stat-").append(curDate).append("-").append(DataUtils.generateUuid()).append(".log").toString();
            }
            // Opened in append mode, so earlier lines in the same file are kept.
            fos = new FileOutputStream(fileName, true);
            fos.write(buildStatLine.getBytes());
        } catch (Exception e) {
            String str = "an error occured while writing file..." + Log.getStackTraceString(e);
        } finally {
            // Closing in finally runs whether the write succeeded or threw, and a failing close is
            // caught as well.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e2) {
                    String str2 = "an error occured while writing fos.close()..." + Log.getStackTraceString(e2);
                }
            }
        }
    }
}
