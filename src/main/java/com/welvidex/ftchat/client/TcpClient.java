/*
 * Keeps one TCP connection on a background thread using a non-blocking SocketChannel and a
 * Selector. open() starts the connect and launches run(). run() waits for the connect to complete,
 * reports the result through Callback.onStatus, and then calls Callback.onRecv after each selector
 * wakeup. The receiver is expected to pull bytes with recv(). close() interrupts and joins the
 * thread before closing the channel and selector, so clear never runs while the loop still uses
 * them.
 */
package com.welvidex.ftchat.client;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public class TcpClient implements Runnable {

	private static final String TAG = "TcpClient";
	public static int STATUS_CONNECTING = 0;
	public static int STATUS_CONNECT_SUCCESS = 1;
	public static int STATUS_CONNECT_FAIL = 2;
	public static int STATUS_DISCONNECTED = 3;

	public interface Callback {
		void onStatus(int status);
		void onRecv() throws IOException;
	}

	private int status = STATUS_CONNECTING;
	private final String ip;
	private final int port;

	private Callback callback;
	private SocketChannel socketChannel;
	private Selector selector;
	private Thread thread;

	public TcpClient(String ip, int port, Callback callback) {
		this.ip = ip;
		this.port = port;
		this.callback = callback;
	}

	public int getStatus() {
		return status;
	}

	public boolean open() {
		boolean result = false;
		// A call while the thread already exists returns true without reconnecting.
		if (!TextUtils.isEmpty(ip) && port > 0) {
			if (callback == null) Log.e(TAG, "open callback==null");
			else if (thread != null) {
				result = true;
			} else {
				try {
					socketChannel = SocketChannel.open();
					// Non-blocking mode makes connect return at once; completion is awaited in run
					// through OP_CONNECT and finishConnect.
					socketChannel.configureBlocking(false);
					socketChannel.socket().setSendBufferSize(50*1024);
					socketChannel.socket().setReceiveBufferSize(50*1024);
					socketChannel.socket().setSoTimeout(10*1000);
					socketChannel.connect(new InetSocketAddress( ip, port));
					selector = Selector.open();
				} catch (Exception e) {
					// Closes whatever was opened and nulls both fields, so a later open starts
					// fresh.
					clear();
					Log.e(TAG,String.format("open connect fail ip:%s, port:%d", ip, port),e);
					return result;
				}
				thread = new Thread(this);
				thread.start();
				result = true;
			}
		} else Log.e(TAG,String.format("open fail ip:%s, port:%d", ip, port));
		return result;
	}

	public void close() {
		if (thread != null) {
			// Interrupting a thread blocked in Selector.select wakes the selector, so run sees the
			// interrupt flag and leaves its loop.
			thread.interrupt();
			try {
				thread.join();
			} catch (InterruptedException ignore) {}
			thread = null;
			clear();
		}
	}
	private void clear() {
		try {
			if (selector != null) selector.close();
			selector = null;
		} catch (Exception ignore) {}
		try {
			if (socketChannel != null) socketChannel.close();
			socketChannel = null;
		} catch (Exception ignore) {}
	}
	/**
	 * A non-blocking write may accept fewer than len bytes. The return value is the count written,
	 * or -1 when the arguments are invalid, no channel is open, or an IOException is caught.
	 */
	public int send(byte[] buff, int offset, int len) {
		int ret = -1;
		if (buff != null && offset >= 0 && len > 0 && socketChannel != null)
			try {
				ret = socketChannel.write(ByteBuffer.wrap(buff, offset, len));
				if (ret < 0) Log.e(TAG, "send " + ret);
			} catch (IOException e) {
				Log.e(TAG, "send fail " + e.getMessage());
			}
		return ret;
	}

	public int send(byte[] buff) {
		return buff == null ? -1 : send(buff, 0, buff.length);
	}

	/**
	 * Returns the bytes read, 0 when nothing is waiting, and -1 at end of stream or with no
	 * channel. An IOException thrown inside onRecv ends run with STATUS_DISCONNECTED.
	 */
	public int recv(ByteBuffer buffer) throws IOException {
		int ret = -1;
		if (socketChannel != null && buffer != null)
			ret = socketChannel.read(buffer);
		return ret;
	}

	@Override
	public void run() {
		try {
			socketChannel.register(selector, SelectionKey.OP_CONNECT
					| SelectionKey.OP_READ);
			// Blocks until the pending connect (or data) is ready; an exception here or from
			// finishConnect reports STATUS_CONNECT_FAIL and ends the thread.
			int n = selector.select();
			if (n <= 0)
				Log.e(TAG, "wait connect select:" + n);
			if (!socketChannel.finishConnect())
				Log.e(TAG, "wait connect finishConnect:false");
		} catch (Exception e) {
			Log.e(TAG, String.format("connect fail ip:%s,port:%d",ip,port),e);
			callback.onStatus(STATUS_CONNECT_FAIL);
			return;
		}
		Log.e(TAG, String.format("connect success ip:%s,port:%d",ip,port));
		callback.onStatus(STATUS_CONNECT_SUCCESS);
		try {
			// Registering again replaces the interest set, so only readability wakes the loop from
			// now on.
			socketChannel.register(selector, SelectionKey.OP_READ);
			while (!thread.isInterrupted()) {
				int sn = selector.select();
				// select returns zero or more keys, so onRecv runs after every wakeup, even when
				// no key is ready.
				if (sn >= 0) {
					callback.onRecv();
				} else if (!thread.isInterrupted()) {
					Thread.sleep(10);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, String.format("recv data fail may be disconnect ip:%s,port:%d ",ip,port) + e.getMessage());
			callback.onStatus(STATUS_DISCONNECTED);
		}
	}
}
