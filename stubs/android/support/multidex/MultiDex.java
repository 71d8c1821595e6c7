// Stand-in for the support library's MultiDex (com.android.support:multidex): nothing to install
// on a host that loads every class from one class path.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
