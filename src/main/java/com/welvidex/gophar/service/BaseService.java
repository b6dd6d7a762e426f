/*
 * Base Android service that gives subclasses typed access to the application object and the stores
 * it holds. It also offers toast helpers, a channel lookup from manifest meta-data and a location
 * broadcast hookup. registerLocateReceiver and unregisterLocateReceiver share the locateReceiver
 * field, so at most one receiver is registered at a time. onLocated is an empty hook that
 * subclasses override to act on a location result.
 */
package com.welvidex.gophar.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.widget.Toast;

import com.welvidex.api.GopharClient;
import com.welvidex.gophar.MyApplication;
import com.welvidex.gophar.util.LocationStore;
import com.welvidex.gophar.util.ServerConfig;
import com.welvidex.gophar.util.UserSession;

public class BaseService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound; it is only used as a started service.
		return null;
	}

	/**
	 * 获取程序Application对象
	 */
	public MyApplication getApp() {
		return (MyApplication) getApplication();
	}

	public MyApplication getAppSafe() {return (MyApplication) getApplication();}

	public GopharClient getSession() {
		return getApp().getMainClient();
	}

	public UserSession getUserInfo() {
		return getAppSafe().getUserStore();
	}

	public ServerConfig getServerConfig() {
		return getApp().getServerStore();
	}

	public LocationStore getPreferences() {
		return getApp().getSettingsStore();
	}

	/**
	 * 判断功能是否可用
	 */
	public boolean isAvailable() {
		return true;
	}

	/**
	 * 重写 onCreate 方法
	 */
	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * shortToast 消息提示
	 * @param text 需要提示的文本内容
	 */
	public void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * longToast 消息提示
	 * @param text 需要提示的文本内容
	 */
	public void showLongToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	public String getChannel() {
		// Falls back to a fixed marker string when the meta-data key is absent or the lookup
		// fails, so callers never receive null.
		String networkType = getMetaData("UMENG_CHANNEL");
		if (null == networkType) {
			networkType = "channel_get_error";
		}
		return networkType;
	}


	private String getMetaData(String key) {
		String data = null;
		// Any exception, including a missing meta-data bundle on the application info, is caught
		// and leaves data null.
		try {
			PackageManager manager;
			ApplicationInfo info;
			manager = this.getPackageManager();
			info = manager.getApplicationInfo(this.getPackageName(),
					PackageManager.GET_META_DATA);
			Object value = info.metaData.get(key);
			if (value != null) {
				data = value.toString();
			}
		} catch (Exception e) {

		}
		return data;
	}

	private BroadcastReceiver locateReceiver;

	public void onLocated(double longitude, double latitude, String address) {

	}

    public void registerLocateReceiver() {
		// The null check makes repeated calls register only one receiver; unregisterLocateReceiver
		// resets the field so it can be registered again.
		if (locateReceiver == null) {
			locateReceiver = new LocationReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.welvidex.gophar.LOCATE_RESULT");
			registerReceiver(locateReceiver, filter);
		}
	}

	public void unregisterLocateReceiver() {
		if (locateReceiver != null) {
			unregisterReceiver(locateReceiver);
			locateReceiver = null;
		}
	}

	public void startLocateService() {
		startService(new Intent(this, LocateService.class));
	}

}
