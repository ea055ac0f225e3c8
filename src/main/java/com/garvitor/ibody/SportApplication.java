package com.garvitor.ibody;

import android.content.Context;
import android.graphics.Typeface;

import com.baidu.frontia.FrontiaApplication;
import com.garvitor.ibody.common.ExecWithErrorCode;
import com.garvitor.ibody.model.user.User;
import com.google.code.microlog4android.config.PropertyConfigurator;

import java.io.File;

import unnamed.AccountManager;
import unnamed.ExerciseBusiness;
import unnamed.ExerciseServiceManager;
import unnamed.CommandChecksum;
import unnamed.GroupController;
import unnamed.HeartRateManager;
import unnamed.LegacyUserMigrator;
import unnamed.MessageManager;
import unnamed.SettingsManager;
import unnamed.SharedPrefs;
import unnamed.StatLogger;
import unnamed.StoragePaths;
import unnamed.SyncManager;
import unnamed.SyncScheduler;
import unnamed.UserDotMap;
import unnamed.UserSyncManager;

/**
 * Process-wide singleton. Every static accessor dereferences instance, so none may be called
 * before onCreate has run.
 */
public class SportApplication extends FrontiaApplication {

    private static SportApplication instance;
    private Context appContext;
    private User currentUser;
    private UserDotMap dataManager;
    private boolean ready = false;
    private static Typeface typeface = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that the managers initialised below can already reach getInstance().
        instance = this;
        SettingsManager.getInstance().init(getApplicationContext());
        StatLogger.getInstance().init(getApplicationContext());
        PropertyConfigurator.getConfigurator(this).configure();

        LegacyUserMigrator.migrateLegacyUser(instance.getApplicationContext());

        File cacheDir = new File(StoragePaths.cacheDir);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        File imgDir = new File(StoragePaths.imageDir);
        if (!imgDir.exists()) {
            imgDir.mkdirs();
        }
        new File(StoragePaths.tempDir).mkdirs();

        if (typeface == null) {
            // Held in a static field, so the font asset is loaded at most once per process.
            typeface = Typeface.createFromAsset(instance.getAssets(),
                    "helr67w.ttf");
        }

        // An error code from restoring the login is swallowed so that start-up still continues.
        try {
            AccountManager.getInstance().restoreLoginUser();
        } catch (ExecWithErrorCode e) {
        }

        ExerciseBusiness.getInstance().init();
        SyncManager.getInstance().init();
        UserSyncManager.getInstance().init();
        GroupController.getInstance().init();
        HeartRateManager.getInstance().init();
        MessageManager.getInstance().init();
        CommandChecksum.getInstance().init();
        SyncScheduler.startSyncService();
        // Rebinding happens only when nothing is tracking, so a running session is not bound a
        // second time.
        if (!ExerciseServiceManager.getInstance().isTracking()
                && SharedPrefs.getInstance().getString(
                        "pref_exercise_data") != null) {
            // 本地存有未保存的运动数据时，把运动继续起来
            ExerciseServiceManager.getInstance().bind();
        }
    }

    public static SportApplication getInstance() {
        return instance;
    }

    /**
     * Cached on first call, and the same Context is returned afterwards.
     */
    public final Context getAppContext() {
        if (appContext == null) {
            appContext = getApplicationContext();
        }
        return appContext;
    }

    /**
     * A null user is ignored; clearCurrentUser is the only way to drop the user.
     */
    public static void setCurrentUser(User u) {
        if (u != null) {
            instance.currentUser = u;
        }
    }

    public static void clearCurrentUser() {
        instance.currentUser = null;
    }

    public static String getToken() {
        return instance.currentUser != null ? instance.currentUser.token : null;
    }

    public static String getCurrentUserId() {
        return instance.currentUser != null ? instance.currentUser.userID
                : null;
    }

    public static User getCurrentUser() {
        return instance.currentUser;
    }

    /**
     * Created lazily; after setDataManager(null) the next call builds a fresh one.
     */
    public static UserDotMap getDataManager() {
        if (instance.dataManager == null) {
            instance.dataManager = new UserDotMap();
        }
        return instance.dataManager;
    }

    public static void setDataManager(UserDotMap dataManager) {
        instance.dataManager = dataManager;
    }

    /**
     * Uses a per-user file when logged in, so user "42" gives imageDir + "faceImage42.jpg";
     * otherwise the shared "faceImage.jpg".
     */
    public final String getFaceImagePath() {
        return isLoggedIn() ? StoragePaths.imageDir + "faceImage"
                + currentUser.userID + ".jpg" : StoragePaths.imageDir
                + "faceImage.jpg";
    }

    /**
     * User, token and userID must all be non-null.
     */
    public static boolean isLoggedIn() {
        return instance.currentUser != null
                && instance.currentUser.token != null
                && instance.currentUser.userID != null;
    }

    public static boolean isReady() {
        return instance.ready;
    }

    public static void markReady() {
        instance.ready = true;
    }

    public static Typeface getTypeface() {
        return typeface;
    }

}
