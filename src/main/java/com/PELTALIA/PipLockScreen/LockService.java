/*
 * While the service lives, each screen-off broadcast starts LockScreen in a new task. Registering
 * the receiver in onCreate and unregistering it in onDestroy ties the lock to the service's
 * lifetime.
 */
package com.PELTALIA.PipLockScreen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps the lock armed: while it runs, every screen-off brings up LockScreen.
 */
public class LockService extends Service {

	BroadcastReceiver screenOff = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent lock = new Intent(context, LockScreen.class);
			// The receiver's context is not an Activity, so starting one from it needs a new task.
			lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lock);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(screenOff, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOff);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
