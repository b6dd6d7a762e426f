/*
 * Single-method callback that is handed a selected string value.
 */
package com.welvidex.gophar.ui.measure;

public interface StringValueListener {

    void onValueSelected(String value);
}
