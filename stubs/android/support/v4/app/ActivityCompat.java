package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's ActivityCompat, whose r7 version, served by the registry, has
 * no permission request; it hands on to the platform's request.
 */
public class ActivityCompat {

    /**
     * Unlike the library, this has no fallback below API 23, where the platform call is missing.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
