/*
 * Reorder buffer for media packets drawn from a fixed pool. The constructor fills listFree with
 * count empty packages; push takes one, fills it and inserts it into listData in packet-number
 * order; pop returns the head to the pool. When the pool is empty, push drops the packet.
 * enableLog records each pushed packet's arrival timing to a text file until release.
 */
package com.welvidex.ftcodec.buffer;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.ListIterator;

public class PackageBuffer {
    private LinkedList<MediaPackage> listFree = new LinkedList<MediaPackage>();
    private LinkedList<MediaPackage> listData = new LinkedList<MediaPackage>();

    public PackageBuffer(int count) {
        assert count > 0;

        for (int i = 0; i < count; i++) {
            listFree.add(new MediaPackage());
        }
    }

    private PrintWriter logWriter;
    private long initTime;
    private boolean firstPackage;
    private short lastNumber;
    private long lastTime;

    public void enableLog() {
        if (logWriter == null) {
            try {
                // The file is named by the current local time and placed under the external
                // storage ftcodec folder. On FileNotFoundException, logWriter stays null and push
                // skips logging.
                File logFile = new File(Environment.getExternalStorageDirectory() + "/ftcodec", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".txt");
                new File(logFile.getParent()).mkdirs();
                logWriter = new PrintWriter(logFile);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            firstPackage = true;
        }
    }

    public void log(MediaPackage mediapackage) {
        if (firstPackage) {
            firstPackage = false;
            initTime = System.nanoTime();
            lastNumber = mediapackage.getNumber();
        }

        long diff = (System.nanoTime() - initTime) / 1000000;
        // Tab-separated fields: number, number delta, milliseconds since the first logged packet,
        // milliseconds since the previous one.
        logWriter.printf("%d\t%d\t%d\t%d\n", mediapackage.getNumber(), mediapackage.getNumber() - lastNumber, diff, diff - lastTime);

        lastTime = diff;
        lastNumber = mediapackage.getNumber();
    }

    public boolean push(byte[] data, int offset, int len) {
        if (listFree.size() <= 0) {
            return false;
        }
        MediaPackage mediaPackage = listFree.removeFirst();
        mediaPackage.init(data, offset, len);

        if (logWriter != null) {
            log(mediaPackage);
        }

        // The scan starts at the tail, where in-order packets land. The short cast makes the
        // comparison wrap at 16 bits: for item 65535 (short -1) and new 2, (short)(2+1) = 3 >= 0,
        // so 2 goes after 65535. Equal numbers go after the existing ones.
        ListIterator<MediaPackage> iter = listData.listIterator(listData.size());
        while (iter.hasPrevious()) {
            MediaPackage item = iter.previous();
            if ((short) (mediaPackage.getNumber() - item.getNumber()) >= 0) {
                // previous() left the cursor before item; next() moves it past item again, so add
                // inserts right after item.
                iter.next();
                iter.add(mediaPackage);
                return true;
            }
        }

        // Reached when the list is empty or the packet is older than every queued one.
        listData.addFirst(mediaPackage);
        return true;
    }

    public boolean pop(MediaPackage mediaPackage) {
        if (listData.size() <= 0) {
            return false;
        } else {
            MediaPackage tempPackage = listData.removeFirst();
            mediaPackage.copyFrom(tempPackage);
            listFree.addLast(tempPackage);
            return true;
        }
    }

    public boolean pop() {
        if (listData.size() <= 0) {
            return false;
        } else {
            MediaPackage tempPackage = listData.removeFirst();
            listFree.addLast(tempPackage);
            return true;
        }
    }

    /**
     * Returns the live pooled object, which a later push reuses once it has been popped.
     */
    public MediaPackage front() {
        if (listData.size() <= 0) {
            return null;
        } else {
            return listData.getFirst();
        }
    }

    public int getSize() {
        return listData.size();
    }

    public void release() {
        if (logWriter != null) {
            logWriter.close();
            logWriter = null;
        }
    }
}
