/*
 * Keeps one lazily created, process-wide stack of activities in the order they were pushed.
 * Callers can read the top entry, finish one activity or finish all of them. push creates the
 * stack on first use. finishActivity calls finish and removes the entry, and finishAll repeats
 * that on the top entry until the stack is empty.
 */
package com.welvidex.gophar.util;

import android.app.Activity;
import android.util.Log;

import java.util.Stack;

/**
 * Activity堆栈管理类
 */
public class ActivityStack {

    private static ActivityStack instance;
    private Stack<Activity> activityStack;

    private ActivityStack() {
    }


    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }

        return instance;
    }

    public void push(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
        Log.d("MyActivityManager ", "size = " + activityStack.size());
    }

    public Activity getCurrentActivity() {
        // Needs at least one earlier push, because the stack is only created in push and
        // lastElement throws when the stack is empty.
        Activity activity = activityStack.lastElement();

        return activity;
    }


    public void finishActivity(Activity activity) {
        if (this.activityStack != null && this.activityStack.size() > 0 && activity != null) {
            activity.finish();
            this.activityStack.remove(activity);
        }
    }

    public void finishAll() {
        if (this.activityStack == null) {
            return;
        }

        while (this.activityStack.size() > 0) {
            Activity activity = this.getCurrentActivity();
            if (activity == null) {
                break;
            }

            // Each pass removes the current top, so the loop ends once every pushed activity has
            // been finished.
            this.finishActivity(activity);
        }

    }
}
