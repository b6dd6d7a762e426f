/*
 * Callbacks for being told when something is displayed and when it is removed.
 */
package com.welvidex.widget.crouton;

public interface LifecycleCallback {
    public void onDisplayed();

    public void onRemoved();
}
