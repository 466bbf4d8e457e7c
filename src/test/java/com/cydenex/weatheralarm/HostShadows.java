/*
 * Holds four independent Robolectric shadows; each nested class is registered on its own, and the
 * holder itself has no behaviour.
 */
package com.cydenex.weatheralarm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test-side shadows that restore the host's real behaviour, registered for every test in
 * robolectric.properties. Robolectric's own TabHost and TabSpec shadows fake addTab, so the tabs
 * get no views; these empty ones let the real classes run. At sdk 35 LocalActivityManager asks the
 * hidden SdkSandboxActivityAuthority, which Robolectric cannot load: no intent here is for the SDK
 * sandbox. Robolectric's PendingIntent keeps the caller's Intent itself, where Android keeps a
 * copy, so a later putExtra on that Intent would reach every PendingIntent made from it.
 */
public class HostShadows {

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(PendingIntent.class)
    public static class CopiedPendingIntent extends ShadowPendingIntent {
        @Implementation
        protected static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
            // Copying first freezes the extras as they are at this call; for example, an Intent
            // reused with "Pending" 1 and then 2 yields two different PendingIntents.
            return ShadowPendingIntent.getActivity(context, requestCode, new Intent(intent), flags);
        }
    }

    /**
     * isInAndroidSdk false lets Robolectric shadow a class by name even though it cannot be
     * compiled against.
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Answering false for every intent sends all activity starts down the ordinary path.
            return false;
        }
    }
}
