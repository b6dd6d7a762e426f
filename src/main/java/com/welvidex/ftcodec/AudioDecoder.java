/*
 * Plays incoming OPUS audio packets through a VoiceEngine using a jitter buffer. inputMedia checks
 * each packet and pushes it into a shared PackageBuffer under that buffer's monitor, then wakes
 * the decoder thread. run pulls packets through readPackage, which enforces order by sequence
 * number, decodes one 20 ms frame per packet, and plays it as two 10 ms halves paced by playSound.
 * The thread grows its start-up threshold when the buffer runs dry and trims surplus packets when
 * the buffer stays full. Call order: start opens the decoder and thread, stop joins and closes
 * them, and release frees the decoder.
 */
package com.welvidex.ftcodec;

import android.os.Process;
import android.util.Log;

import com.welvidex.ftcodec.buffer.MediaPackage;
import com.welvidex.ftcodec.buffer.PackageBuffer;
import com.welvidex.ftcodec.codec.OPUSDecoder;

public class AudioDecoder implements Runnable {
	private static String TAG = "AudioDecoder";
	public static boolean ENABLE_LOG = false;

	private OPUSDecoder decoder;
	private PackageBuffer packageBuffer;
	private volatile boolean runFlag;
	private Thread thread;
	private VoiceEngine voiceEngine;
	private final int frameSize;
	private int frameBytes;
	private int errorBuffCount = 0;
	private int readPackageErrorCount = 0;
	private int packageNum = 0;
	private long firstPlayTime = 0L;
	private long playFrames = 0L;

	public AudioDecoder(VoiceEngine voiceEngine) {
		super();
		int channels=voiceEngine.getChannels();
		int sampleRate=voiceEngine.getSampleRate();
		this.voiceEngine = voiceEngine;
		// Opus frames are 20 ms: at 48000 Hz frameSize is 960 samples, and in stereo frameBytes is
		// 2 * 2 * 960 = 3840.
		frameSize = sampleRate / 50;
		frameBytes = channels * 2 * frameSize;
		decoder = new OPUSDecoder(sampleRate,channels,frameSize);
	}

	public boolean start() {
		boolean result = true;
		if (thread == null) {
			errorBuffCount = 0;
			readPackageErrorCount = 0;
			if (decoder.open() != 0) {
				Log.e(TAG, "打开AacDecoder.open失败");
				result = false;
			} else {
				// A fresh buffer of 100 packages is made on each start and discarded in stop.
				packageBuffer = new PackageBuffer(100);
				if (ENABLE_LOG)
					packageBuffer.enableLog();
				runFlag = true;
				thread = new Thread(this);
				thread.start();
			}
		}
		return result;
	}
	public void inputMedia(byte[] buff, int offset, int len) {
		assert buff!=null &&  len > 0 && offset >= 0;
		// Packets of 5 to 1024 bytes are accepted. errorBuffCount caps error logging at 30 lines
		// per start.
		if (len <= 4 || len > 1024) {
			if (errorBuffCount++ < 30)
				Log.e(TAG, String.format("check package fail %d: buffSize:%d", errorBuffCount, len));//检查包
			return;
		}
		if (!MediaPackage.check(buff, offset, len, CodecType.OPUS)) {
			if (errorBuffCount++ < 30)
				Log.e(TAG, String.format("check package fail %d:%02x %02x %02x %02x", errorBuffCount, buff[0], buff[1], buff[2], buff[3]));//检查包
			return;
		}
		synchronized (packageBuffer) {
			if (!packageBuffer.push(buff, offset, len)) {
				if (errorBuffCount++ < 30) {
					Log.e(TAG, String.format("Push fail %d", errorBuffCount));
				}
			}
			// Wakes the run thread if it is blocked in waitData.
			packageBuffer.notify();
		}
	}

	public void stop() {
		if (thread != null) {
			runFlag = false;
			// Notifying under the lock lets a waiting run thread return, see runFlag false, and
			// exit so join can finish.
			synchronized (packageBuffer) {
				packageBuffer.notify();
			}
			try {
				thread.join();
				thread=null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// The buffer is released only after join, once run can no longer touch it.
			packageBuffer.release();
			packageBuffer=null;
			decoder.close();

		}
	}

	public void release() {
		if (decoder != null) {
			decoder.release();
			decoder = null;
		}
	}

	//播放pcm音频
	private void playSound(byte[] pcmData, int offset, int len) {
		if (voiceEngine != null) {
			long now = System.nanoTime();
			final long unit = 10000000L; // 10ms
			long wait = this.firstPlayTime + this.playFrames * unit - now;
			if (wait < 0L) {
				this.playFrames = 0L;
				this.firstPlayTime = now;
				wait = 0L;
			}
			if (wait > 0L) {
				try {
					Thread.sleep(wait / 1000000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			voiceEngine.playback(pcmData,offset,len);
			this.playFrames += 1L;
		}
	}

	/**
	 * Callers hold the packageBuffer monitor, which wait requires. Checking runFlag first avoids
	 * waiting after stop has already notified. An interrupt simply returns.
	 */
	private void waitData() {
		try  {
			if(runFlag)
			packageBuffer.wait();
		} catch (InterruptedException e) {
		}
	}

	//读取包，返回负数表示没有数据，返回0表示需要补偿丢失的包，返回正数表示读取成功
	private int readPackage(MediaPackage p, boolean on, int waitSize, int[] outBuffSize){
		synchronized (packageBuffer) {
			outBuffSize[0] = packageBuffer.getSize();
			if (on) {
				// Buffering mode waits for waitSize packages, then takes the front with no
				// sequence check and resyncs packageNum to it.
				if (packageBuffer.getSize() < waitSize) {
					waitData();
					return -1;
				} else {
					packageBuffer.pop(p);
					packageNum = p.getNumber();
					return 1;
				}
			} else {
				short differ = 0;
				MediaPackage front;
				// Drops packages not ahead of packageNum, which are duplicates or late arrivals.
				// The short difference handles wraparound: packageNum 32767 and front -32768 give
				// (short)(-65535) = 1.
				for (; ; ) {
					front = packageBuffer.front();
					if (front == null) break;
					differ = (short) (front.getNumber() - packageNum);
					if (differ > 0) break;
					if (readPackageErrorCount++ < 10) {
						Log.e(TAG, String.format("ReadPackage %d packageNum:%d ,p.getNumber():%d", readPackageErrorCount, packageNum, front.getNumber()));//打印编号
					}
					packageBuffer.pop();
				}
				outBuffSize[0] = packageBuffer.getSize();
				if (front == null) {
					if (readPackageErrorCount++ < 10) {
						Log.e(TAG, String.format("ReadPackage  %d p == null", readPackageErrorCount));//打印编号
					}
					waitData();
					return -1;
				}
				// A difference of exactly 1 is the next packet in order.
				if (differ == 1) {
					packageNum = front.getNumber();
					packageBuffer.pop(p);
					return 1;
				} else {
					Log.e(TAG, "readPackage differ:" + differ);
					// With more than 30 packages waiting, it skips the gap and resumes at the
					// front.
					if (packageBuffer.getSize() > 30) {
						//重新开始
						packageNum = front.getNumber();
						packageBuffer.pop(p);
						return 1;
					}
					// Gap example: packageNum 10 and front 15 give differ 5, capped to 3, so
					// packageNum becomes 13 and the call returns 0. The next call has differ 2, so
					// packageNum becomes 14 and it returns 0 again. Then differ is 1 and package
					// 15 plays. This run has two loss frames.
					int abs = differ > 3 ? 3 : differ;
					packageNum = front.getNumber() - abs + 1;
					return 0;
				}
			}
		}
	}
		
	/**
	 * Discards up to n front packages and advances packageNum to the last one dropped, so
	 * readPackage continues in order after them.
	 */
	private void popPackage(int n) {
		MediaPackage p;
		synchronized (packageBuffer) {
			for (int i = 0; (p = packageBuffer.front()) != null && i < n; i++) {
				packageNum = p.getNumber();
				packageBuffer.pop();
			}
		}
	}

	@Override
	public void run() {
		// -19 is Android's THREAD_PRIORITY_URGENT_AUDIO level.
		Process.setThreadPriority(-19);
		MediaPackage p = new MediaPackage();
		byte[] data = new byte[frameBytes];
		int[] packageBufferSize = new int[1];
		// Half a 20 ms frame, matching the 10 ms slot used by playSound.
		int playSize = frameBytes / 2;
		boolean on = true;
		int waitSize = 4, minSize = 100, maxSize = 0, playTimes = 0, decodeErrorCount = 0, ret;

		while (runFlag) {
			if ((ret = readPackage(p, on, waitSize, packageBufferSize)) < 0) {
				// Running dry while playing returns to buffering with a larger threshold: 4, 8,
				// ... 28, 32, after which it stops growing.
				if (!on) {
					if (waitSize < 30) waitSize += 4;
					Log.e(TAG, String.format("buff reset waitSize:%d", waitSize));//播放被重置
					on = true;
				}
				continue;
			}

			readPackageErrorCount = 0;
			on = false;
			if (ret > 0) {
				ret = decoder.decode( p.getPackageData(), p.getDataOffset(), p.getSize(), data, 0);
			} else {
				// ret 0 from readPackage means a missing packet, so the decoder is called with no
				// input to produce a frame for it.
				ret = decoder.decode(null, 0, 0, data, 0);
			}
			if (ret < 0) {
				if (decodeErrorCount++ < 10) {
					Log.e(TAG, String.format("opus_decode fail:%d ,ret:%d", decodeErrorCount, ret));//解码失败
				}
				continue;
			}
			decodeErrorCount = 0;
			playSound(data, 0, playSize);
			playSound( data, playSize, playSize);
			if (packageBufferSize[0] < minSize) minSize = packageBufferSize[0];
			if (packageBufferSize[0] > maxSize) maxSize = packageBufferSize[0];
			// Every 200 frames (about 4 s) the lowest buffer level is checked. With minSize 20,
			// reduce is (20 - 10) / 2 = 5 packages dropped, and waitSize 16 shrinks by (16 - 4) /
			// 2 = 6 to 10.
			if (++playTimes >= 200) {
				if (ENABLE_LOG)
					Log.e(TAG, String.format("buffer:[%d,%d]", minSize, maxSize));
				int reduce = (minSize - 10) / 2;
				if (reduce > 0) {
					popPackage(reduce);
					Log.e(TAG, String.format("popPackage:%d,[%d,%d]", reduce, minSize, maxSize));//丢弃包
					if ((waitSize - 4) > 2) {
						waitSize -= (waitSize - 4) / 2;
						Log.e(TAG, String.format("reduce waitSize:%d", waitSize));//减小播放包缓冲
					}
				}
				minSize = 100;
				maxSize = 0;
				playTimes = 0;
			}
		}
	}


}
