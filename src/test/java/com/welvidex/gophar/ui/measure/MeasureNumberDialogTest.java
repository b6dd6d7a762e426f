/*
 * Checks that MeasureNumberDialog builds a string from its picker wheels and hands it to the
 * registered StringValueListener when OK is clicked. One dialog instance is shown and confirmed
 * twice: first with three integer wheels set, then switched to decimal mode with no wheel touched.
 * The listener collects both values in order.
 */
package com.welvidex.gophar.ui.measure;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Manual entry: the value the number dialog composes from its wheels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MeasureNumberDialogTest {
    @Test
    public void wheelsMakeTheValue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Holds each value the listener receives, in call order. Index 0 is therefore the integer
        // confirmation and index 1 the decimal one; it is final so the anonymous listener can add
        // to it.
        final List<String> values = new ArrayList<String>();
        MeasureNumberDialog dialog = new MeasureNumberDialog(activity);
        dialog.setListener(new StringValueListener() {
            public void onValueSelected(String value) {
                values.add(value);
            }
        });
        // the high-pressure wheels as BloodPressureFragment sets them: 1, 2, 0
        dialog.show();
        // The last argument is the digit each wheel shows. Wheels 1, 2 and 3 holding 1, 2 and 0
        // read as the "120" asserted below.
        dialog.setupPickerById(1, 0, 2, 1);
        dialog.setupPickerById(2, 0, 9, 2);
        dialog.setupPickerById(3, 0, 9, 0);
        // Only the OK click passes the composed value to the listener; without it the list stays
        // empty and get(0) fails.
        dialog.findViewById(R.id.tv_ok).performClick();
        // the glucose wheels: whole part and tenths
        dialog.show();
        // No wheel is set after this call, so "7.0" is the value the dialog composes by default in
        // decimal mode.
        dialog.showDecimalMode();
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("120", values.get(0));
        assertEquals("7.0", values.get(1));
    }
}
