/*
 * Runs UserSyncManager's background work on the looper it is given. Codes 0 to 3 call back into
 * the owner's user-info load, head-picture upload, profile change and auto-login. Code 4 uploads
 * local log files and code 5 sends the invite request carried in msg.obj. For logs it builds one
 * URL-encoded query from the app version, device build fields, system version and the current
 * user's contact details. It then walks the log directory, deleting oversize and .tmp files,
 * skipping directories and .bak files, and uploading the rest.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.user.dto.InviteRegisterReq;
import com.garvitor.ibody.network.HttpProxy;

import java.io.File;
import java.net.URLEncoder;
import java.util.Calendar;

/**
 * 此处为事件处理类
 */
final class SyncHandler3 extends Handler {

	/** owner */
	private final UserSyncManager owner;

	/**
	 * @param manager 所属的同步管理器
	 * @param looper 处理消息的Looper
	 */
	public SyncHandler3(UserSyncManager manager, Looper looper) {
		// Messages run on this looper's thread. UserSyncManager.attach passes the service worker
		// thread's looper, which keeps these blocking network calls off the UI thread.
		super(looper);
		owner = manager;
	}

	/**
	 * 此处为事件处理方法
	 *
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.loadUserInfo();
			break;
		case 1:
			owner.uploadHeadPic();
			break;
		case 2:
			owner.modifyUserInfo2();
			break;
		case 3:
			owner.autoLogin();
			break;
		// Without network access the whole case is skipped, and the log files stay on disk for a
		// later request.
		case 4:
		    /* 将所有本地保存日志上传至服务器 */
		    if (DeviceUtils.isNetworkAvailable(owner.context)) {
		        String versionName = null;
		        int versionCode = 0;
		        // 获取软件版本信息
		        PackageManager pm = owner.context.getPackageManager();
		        PackageInfo pi = null;
		        try {
		            pi = pm.getPackageInfo(owner.context.getPackageName(), PackageManager.GET_ACTIVITIES);
		            if (pi != null) {
		                // A null versionName becomes the text "null". clientInfo below stays null
		                // when the package lookup threw.
		                versionName = (pi.versionName == null) ? "null" : pi.versionName + "";
		                versionCode = pi.versionCode;
		            }
		        } catch (PackageManager.NameNotFoundException e) {
		            String err = "an error occured when collect package info" + Log.getStackTraceString(e);
		            pi = null;
		        }
		        String clientInfo = null;
		        if (pi != null) {
		            clientInfo = versionName + "_" + versionCode;
		        }

		        // 具体的应用程序版本号 + Android设备型号 + 系统版本 + 系统版本号
		        String clientModel = Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.DISPLAY + "_" + Build.RADIO;
		        String systemInfo = Build.VERSION.SDK + "_" + Build.VERSION.RELEASE;
		        String contact = null;
		        // contact starts as the user ID, and email and mobile are appended with
		        // underscores when they are non-empty. For example, a user with an ID and a mobile
		        // but no email gives id_mobile.
		        if (!TextUtils.isEmpty(SportApplication.getCurrentUserId())) {
		            // 登录用户ID、电子邮件、电话号码
		            contact = SportApplication.getCurrentUserId();
		            if (!TextUtils.isEmpty(SportApplication.getCurrentUser().email)) {
		                contact = contact + "_" + SportApplication.getCurrentUser().email;
		            }
                    if (!TextUtils.isEmpty(SportApplication.getCurrentUser().mobile)) {
                        contact = contact + "_" + SportApplication.getCurrentUser().mobile;
                    }
		        }

		        // Encoding, the directory walk and every upload share one try block. Any exception
		        // ends the pass at once, and the files not yet reached stay for the next request.
		        try {
		            // The common query part is built once and reused for every file. Only the type
		            // parameter differs per upload.
		            StringBuilder args = new StringBuilder();
		            args.append("userKey=").append(URLEncoder.encode("YOUR_USER_KEY", "UTF-8"));
		            args.append("&clientModel=").append(URLEncoder.encode(clientModel, "UTF-8"));
		            args.append("&systemInfo=").append(URLEncoder.encode(systemInfo, "UTF-8"));
		            args.append("&clientInfo=").append(URLEncoder.encode(clientInfo, "UTF-8"));
		            if (!TextUtils.isEmpty(contact)) {
		                args.append("&contact=").append(URLEncoder.encode(contact, "UTF-8"));
		            }
		            
		            // 统计当前日志
                    String statDate = DateUtils.formatDate(Calendar.getInstance(). getTime());
                    // 遍历目录下的文件
                    File dir = new File(StoragePaths.logDir);
                    // listFiles returns null when the directory is missing or unreadable, and then
                    // nothing is uploaded.
                    File[] files = dir.listFiles();
                    if (files != null && files.length > 0) {
                        for (int i = 0; i < files.length; i++) {
                            // Files larger than 100 * 1024 = 102400 bytes are deleted before any
                            // other check, whatever their extension.
                            if (files[i].length() > 100 * 1024) {
                                // 超过大小的日志直接删除
                                files[i].delete();
                                continue;
                            }
                            String filePath = files[i].getAbsolutePath();
                            String fileName = files[i].getName();
                            // Skips directories and files already marked as sent with .bak. A
                            // directory whose path ends in .tmp is not skipped and reaches the
                            // delete below.
                            if ((files[i].isDirectory() || filePath.endsWith(".bak")) && !filePath.endsWith(".tmp")) {
                                // 忽略
                                continue;
                            }
                            if (filePath.endsWith(".tmp")) {
                                // 删除临时文件
                                files[i].delete();
                                continue;
                            }
                            // Type "0" marks an ordinary log and "1" a statistics log, whose name
                            // starts with stat-. A stat file for today's formatted date is the
                            // current statistics log and is left untouched.
                            String type = "0";
                            // 以stat-开始的为统计日志
                            if (fileName.startsWith("stat-")) {
                                type = "1";
                                if (fileName.startsWith("stat-" + statDate)) {
                                    // 忽略当前正在统计的日志
                                    continue;
                                }
                            }

                            String query = args.toString() + "&type=" + URLEncoder.encode(type, "UTF-8");
                            HttpProxy.sendAndReceive("http://api.sportsync.example/op/file/uploadLog?" + query, filePath, null);
                            // 这里无论发送成功与否，均当做成功处理
                            if (fileName.startsWith("stat-")) {
                                files[i].delete();
                            } else {
                                files[i].renameTo(new File(filePath + ".bak"));
                            }
                        }                            
                    }                    
		        } catch (Exception e) {
		            // 当发生异常的时候，不做处理
		            break;
                }
		    }
            break;
		case 5:
		    // A null payload is dropped. Otherwise obj must be the InviteRegisterReq that
		    // sendInvites posts with code 5.
		    if (msg.obj != null) {
		        UserSyncManager.sendInviteRequest((InviteRegisterReq) msg.obj);
		    }
            break;
		default:
			break;
		}
		// Runs after every case; the base Handler implementation does nothing.
		super.handleMessage(msg);
	}
}
