/*
 * Checks that LocationStore keeps a location across instances built on the same Application: a
 * fresh store has no valid location, a saved one is read back by a new instance, and a later save
 * with longitude 0 changes nothing.
 */
package com.welvidex.gophar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationStoreTest {

    @Test
    public void savedLocationIsReadBackAndZeroIsIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(new LocationStore(app).isLocationValid());

        new LocationStore(app).saveLocation(106.93, 27.72, "贵州", "遵义", "红花岗区", "遵义市红花岗区");
        // Longitude 0 is ignored, so the reads below still give 106.93 and the first address.
        new LocationStore(app).saveLocation(0, 27.0, "x", "x", "x", "x");

        LocationStore read = new LocationStore(app);
        assertTrue(read.isLocationValid());
        assertEquals(106.93, read.getLongitude(), 1e-9);
        // The full address joins province, city and district with "|"; the last argument of
        // saveLocation is not part of it.
        assertEquals("贵州|遵义|红花岗区", read.getFullAddress());
    }
}
