/*
 * Holds one picture entry: a path, an index, an AsyncTask reference and a remote URL.
 * MedicalSummary fills only the path; callers set the other fields.
 */
package com.welvidex.model;

import android.os.AsyncTask;

public class UploadTask {

    private String path;
    private int index;
    private AsyncTask task;
    private String remoteUrl;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public AsyncTask getTask() {
        return task;
    }

    public void setTask(AsyncTask task) {
        this.task = task;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }
}
