/*
 * Media transport over a RakNet client connection. start connects to ip and port as clientId, then
 * starts a thread running run, which polls for data, handles connection events and passes packets
 * to the callback as audio or video by their codec byte. send uses an unreliable channel for audio
 * and a part-reliable one for video. stop closes the connection and joins the thread, and release
 * frees the RakNet instance.
 */
package com.welvidex.ftcodec.stream;

import android.util.Log;

import com.welvidex.ftcodec.CodecType;
import com.welvidex.ftcodec.MediaType;
import com.welvidex.ftraknet.RakNet;

public class ProxyStream implements MediaStream, Runnable {
    private static final String TAG = "ProxyStream";
    private final MediaStream.Callback callback;
    private Thread thread;
    private RakNet rakNet = new RakNet();
    private boolean runFlag;

    private final String ip;
    private final int port;

    private final int clientId;

    public ProxyStream(MediaStream.Callback callback, String ip, int port,int clientId){
        this.rakNet.create(0);
        this.callback = callback;
        this.ip=ip;
        this.port=port;
        this.clientId=clientId;
    }

    @Override
    public void release(){
        if(rakNet!=null){
            rakNet.release();
            rakNet=null;
        }
    }

    @Override
    public boolean start(){
        boolean result=true;
        do {
            // A second start while running returns false.
            if (runFlag) {
                result = false;
                break;
            }

            rakNet.connect(ip,port,clientId);

            Log.e("connect",Integer.toString(clientId));
            result = true;
            runFlag = true;

            thread = new Thread(this);
            thread.start();
        } while (false);
        return result;
    }

    @Override
    public void stop(){
        // Clearing runFlag ends run's loop, and join waits for it, so no callback fires after stop
        // returns.
        if(runFlag) {
            rakNet.closeConnect();
            runFlag = false;
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            thread = null;
        }
    }

    @Override
    public boolean send(byte[] data, int offset, int len, int mediaType){
        boolean result=true;
        do{
            if(runFlag){
                // The channel is chosen by MediaType constants; other types, or a stopped stream,
                // return false. A nonzero RakNet return counts as success.
                if(mediaType==MediaType.AUDIO){
                    result=rakNet.unreliableSend(data,offset,len)!=0;
                }else if(mediaType== MediaType.VIDEO){
                    result=rakNet.partReliableSend(data,offset,len)!=0;
                }else{
                    result=false;
                }
                break;
            }
            result=false;
        }while(false);
        return result;
    }

    public void run(){
        byte[] buff=new byte[1024*100];
        int errorCnt=0;
        while(runFlag){
            int recvSize=rakNet.reciveData(buff,0,buff.length);

            // Nothing is ready: sleep 10 ms. An interrupt just resumes polling.
            if (recvSize == RakNet.PR_NOT_NEED_UP_DEAL) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    continue;
                }
                continue;
            }else if(recvSize == RakNet.PR_CONNECT_FAILED){
                if(runFlag&& ip!=null) {
                    rakNet.connect(ip, port, clientId);

                }
                Log.e(TAG, String.format("connect udp %s:%d failed", ip, port));
                continue;
            }else if(recvSize==RakNet.PR_CONNECT_SUCCEED){
                Log.e(TAG, String.format("connect udp %s:%d success", ip, port));
                continue;
            }else if(recvSize==RakNet.PR_CONNECT_LOST){
                Log.e(TAG, String.format("connect udp %s:%d lost", ip, port));
                continue;
            }
            // Data of 4 bytes or fewer can't hold a header and payload. buff[1] is the codec byte,
            // and the whole packet, header included, goes to the callback.
            if(recvSize>4){
                if(buff[1]==CodecType.OPUS){
                    if(callback !=null){
                        callback.onStreamData(buff,0,recvSize,MediaType.AUDIO);
                    }
                    errorCnt=0;
                }else if(buff[1]==CodecType.VP8){
                    if(callback !=null){
                        callback.onStreamData(buff,0,recvSize,MediaType.VIDEO);
                    }
                    errorCnt=0;
                }else{
                    // Logs only the first 10 consecutive bad packets; a good packet resets
                    // errorCnt.
                    if(errorCnt<10){
                        Log.e(TAG, String.format("接收udp数据错误，codecType%d",buff[1]));
                    }
                    errorCnt++;
                }
            }else{
                if(errorCnt<10){
                    Log.e(TAG, String.format("接收udp数据错误，recvSize%d",recvSize));
                }
                errorCnt++;
            }
        }
    }

}
