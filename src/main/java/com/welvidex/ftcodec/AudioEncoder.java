/*
 * Captures PCM from a VoiceEngine on a background thread, encodes each 20 ms frame with OPUS, and
 * hands each result to MediaCallback.onMediaData. Each result is wrapped in a MediaPackage with a
 * running short sequence number. start opens the encoder and thread, stop joins the thread and
 * closes the encoder, and release frees the encoder. On the 200th loop pass, TestVoice records in
 * the static HAS_VOICE whether any nonzero sample arrived.
 */
package com.welvidex.ftcodec;

import android.util.Log;

import com.welvidex.ftcodec.buffer.MediaPackage;
import com.welvidex.ftcodec.codec.OPUSEncoder;

public class AudioEncoder implements Runnable{
	private static final String TAG = "AudioEncoder";
	
	private OPUSEncoder encoder;
	private MediaCallback callback;
	private VoiceEngine voiceEngine;
	private Thread thread;
	private boolean runFlag;
	private int frameBytes;
	private final int frameSize;
	/**
	 * Static, so it is shared by every instance; the constructor resets it to true.
	 */
	public static boolean HAS_VOICE = true;

	private class TestVoice {
		int frameCount=0;
		boolean testVoice=false;
		/**
		 * Runs its check once, on the 200th call. A read size of zero or less, or an all-zero
		 * buffer, sets HAS_VOICE false.
		 */
		public void test(byte[] inBuff,int readSize){
			if (!testVoice) {
				if (++frameCount >= 200) {
					if (readSize <= 0) {
						HAS_VOICE=false;
						Log.e(TAG, "hasVoice=false,readSize:" + readSize);
					} else {
						HAS_VOICE=hasVoice(inBuff);
						Log.e(TAG,"hasVoice= "+HAS_VOICE);
					}
					testVoice = true;
				}
			}
		}
		// 检测是否有声音
		private boolean hasVoice(byte[] buff){
			boolean ret=false;
			for(int i=0;i<buff.length;i++){
				if(buff[i]!=0){
					ret=true;
					break;
				}
			}
			return ret;
		}
	}
	
	public AudioEncoder(MediaCallback callback,VoiceEngine voiceEngine,int sampling) {
		super();
		int channels=voiceEngine.getChannels();
		int sampleRate=voiceEngine.getSampleRate();
		HAS_VOICE=true;
		this.callback=callback;
		this.voiceEngine=voiceEngine;
		frameSize=sampleRate / 50;
		frameBytes = channels * 2 * frameSize;
		encoder=new OPUSEncoder(sampleRate,channels,frameSize,sampling);
	}
	
	public boolean start(){
		boolean result = true;
		if (thread == null) {
			if (encoder.open() != 0) {
				result=false;
			} else {
				runFlag = true;
				thread = new Thread(this);
				thread.start();
			}			
		}
		return result;
	}
	
	public void stop(){
		if (thread != null) {
			runFlag=false;
			try {
				thread.join();
				thread=null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}					
			encoder.close();
		}
	}
	
	public void release(){
		if(encoder!=null){
			encoder.release();
			encoder=null;
		}
	}

	/**
	 * Calls capture with the same offset in both buffers until sourceBuff is full or capture
	 * returns zero or less. It returns the total bytes gathered, which may be below a full frame.
	 */
	private int readData(byte[] sourceBuff, byte[] tmpBuff, int frameBytes) {
		int readSize, off = 0;
		do {
			readSize = voiceEngine.capture(sourceBuff, off, tmpBuff, off, frameBytes);
			if (readSize > 0) {
				off += readSize;
			} else {
				break;
			}
		} while (off < sourceBuff.length);
		return off;
	}

	@Override
	public void run() {
		byte[] sourceBuff = new byte[frameBytes];
		byte[] tmpBuff = new byte[frameBytes];
		byte[] encodedBuff = new byte[512];
		int readSize, encodeSize;
		MediaPackage mp = new MediaPackage();
		short number = 0;
		TestVoice testVoice = new TestVoice();
		while (runFlag) {
			// Each capture call requests half a frame, so a 3840-byte frame takes two 1920-byte
			// reads.
			readSize = readData(sourceBuff, tmpBuff, frameBytes / 2);
			testVoice.test(sourceBuff,readSize);
			if (readSize <= 0) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			// The encoder reads tmpBuff, the second buffer that capture fills, not sourceBuff.
			encodeSize = encoder.encode(tmpBuff, 0, encodedBuff, 0,encodedBuff.length);

			if (encodeSize <= 0) continue;
			// number is a short and wraps from 32767 to -32768. AudioDecoder compares sequence
			// numbers with a short difference, so the wrap still counts as +1.
			mp.init(CodecType.OPUS, number, encodedBuff, 0, encodeSize);//编码完成后的包
			// The same MediaPackage and encodedBuff are re-initialised on the next pass.
			callback.onMediaData(mp.getPackageData(), mp.getPackageSize(), MediaType.AUDIO, CodecType.OPUS, this);
			number++;
		}
	}

}
