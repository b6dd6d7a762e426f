// Stand-in for com.android.support:multidex's MultiDex: install is a no-op (the real one throws under Robolectric).
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
