/*
 * Runs sync work on background HandlerThreads. onCreate starts a sport-group thread, puts a
 * SyncMessageHandler on its looper and registers it with MessageCenter under 23; onStartCommand
 * turns numeric intent actions into messages for that handler. Further threads are created on
 * request, and onDestroy unregisters the handler, quits each thread it created and then calls
 * SyncScheduler.startSyncService.
 */
package com.garvitor.ibody.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;

import unnamed.LocalServiceBinder;
import unnamed.MainHandler;
import unnamed.MessageCenter;
import unnamed.SyncMessageHandler;
import unnamed.SyncScheduler;

public class MySportsCoreService extends Service {
	
	private HandlerThread downloadThread;
	private HandlerThread uploadThread;
	private HandlerThread groupThread;
	private HandlerThread workerThread;

	private Handler syncHandler;
	
	public MySportsCoreService() {
	}
	
	@Override  
	public IBinder onBind(Intent intent) { 
		return new LocalServiceBinder(this); 
    } 
	
	private Handler mainHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		mainHandler = new MainHandler(getApplication().getMainLooper());
		syncHandler = new SyncMessageHandler(createSportGroupThread().getLooper());
		MessageCenter.register(23, syncHandler);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MessageCenter.unregister(23, syncHandler);
		mainHandler = null;
		syncHandler = null;

		// Each thread is quit only if it was created; quitting discards messages still queued on
		// it.
		if (groupThread != null) {
			groupThread.getLooper().quit();
			groupThread = null;
		}
		
		if (downloadThread != null) {
			downloadThread.getLooper().quit();
			downloadThread = null;
		}
		
		if (uploadThread != null) {
			uploadThread.getLooper().quit();
			uploadThread = null;
		}

		if (workerThread != null) {
			workerThread.getLooper().quit();
			workerThread = null;
		}
		SyncScheduler.startSyncService();
	}
	
	@Override  
    public int onStartCommand(Intent intent, int flags, int startId) {
		// The action string is parsed as an integer; a non-numeric action leaves -1 and falls to
		// the default branch. Action "0" sends message 0 and "3" sends message 1.
		if (intent != null && intent.getAction() != null) {
			int action = -1;
			try {
				action = Integer.parseInt(intent.getAction());
			} catch (NumberFormatException e) {
			}

            String msg = "onStartCommand, action::" + action;
			switch (action) {
			case 0:
				syncHandler.sendEmptyMessage(0);
				break;

			case 3:
				syncHandler.sendEmptyMessage(1);
				break;
			default:
				break;
			}
		}

        return START_STICKY;
    }

	public final HandlerThread createDownloadThread()
	{
		// Each call starts a new thread and overwrites the field, so only the latest one is quit
		// in onDestroy.
		downloadThread = new HandlerThread("DOWNLOAD_THREAD", 2);
		downloadThread.start();
		return downloadThread;
	}
	
	public final HandlerThread createUploadThread()
	{
		uploadThread = new HandlerThread("UPLOAD_THREAD", Process.THREAD_PRIORITY_BACKGROUND);
		uploadThread.start();
		return uploadThread;
	}
	
	public final HandlerThread createSportGroupThread()
	{
		groupThread = new HandlerThread("SPORT_GROUP_THREAD", Process.THREAD_PRIORITY_DEFAULT);
		groupThread.start();
		return groupThread;
	}

	/**
	 * The worker thread the managers queue their work on; created on first use, quit in onDestroy.
	 */
	public final synchronized HandlerThread getWorkerThread()
	{
		// Synchronized, so concurrent first calls share one thread rather than each starting their
		// own.
		if (workerThread == null) {
			workerThread = new HandlerThread("WORK_THREAD", Process.THREAD_PRIORITY_DEFAULT);
			workerThread.start();
		}
		return workerThread;
	}
}
