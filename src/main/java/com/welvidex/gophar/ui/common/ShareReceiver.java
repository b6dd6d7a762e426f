/*
 * Listens for share-result broadcasts and shows a toast for the returned status. For the two
 * statuses reported as success (1000 and 1002), it starts a ShareTask on a background executor, at
 * most once while the shareTask field stays set.
 */
package com.welvidex.gophar.ui.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

public class ShareReceiver extends BroadcastReceiver {
	AsyncTask shareTask;
	Context context;
	AsyncTask reportTask;

	public ShareReceiver(Context context) {
		this.context = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The context from the latest broadcast replaces the one given to the constructor.
		this.context = context;
		if(intent.getAction().equals(context.getString(R.string.share_action))) {
			int status = intent.getIntExtra("key_status", 0);
			intent.getIntExtra("key_type", 0);
			Toast.makeText(context, getShareMessage(status), Toast.LENGTH_SHORT).show();
			if ( status == 1002 || status == 1000) {
				ensureShareTask();
			}
		}
	}

	public void ensureShareTask() {
		// Later calls do nothing while a task is stored.
		if (this.shareTask == null) {
			this.shareTask = createShareTask();
		}
	}

	private AsyncTask createShareTask() {
		// executeOnExecutor returns the task itself, which is kept in shareTask; each call creates
		// its own cached thread pool.
		return new ShareTask(this).executeOnExecutor(Executors.newCachedThreadPool());
	}

	private String getShareMessage(int status) {
		String msg;
		switch (status) {
			case 1000:
				msg = "分享成功";
				break;
			case 1001:
				msg = "取消分享";
				break;
			case 1002:
				msg = "分享成功";
				break;
			case 998:
				msg = "未安装该客户端应用或该客户端是非官方版本。";
				break;
			case 999:
				msg = "分享失败";
				break;
			default:
				msg = "其他错误";
				break;
		}
		return msg;
	}
}
