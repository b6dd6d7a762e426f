/*
 * Receives media-scan completion callbacks with the scanned path and content Uri. It keeps the
 * owning PhotoAlbumActivity but does nothing with the callback.
 */
package com.welvidex.gophar.ui.album;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * 媒体扫描监控器
 */
class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener 
{
	final PhotoAlbumActivity activity;

	MediaScanListener(PhotoAlbumActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onScanCompleted(String path, Uri uri)
	{
	}
}
