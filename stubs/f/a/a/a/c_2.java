package f.a.a.a;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Stands in for Fabric (io.fabric.sdk.android.Fabric), which starts the kits it is given.
 */
public class c_2 {

    public static void x(Context context, Crashlytics... kits) {
        for (Crashlytics kit : kits) kit.start();
    }
}
