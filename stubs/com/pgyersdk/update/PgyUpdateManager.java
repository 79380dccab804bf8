// Stand-in for the Pgyer update SDK, which no registry serves: there is no update service, so a
// check never finds an update.
package com.pgyersdk.update;

import android.app.Activity;

public class PgyUpdateManager {

    public static void register(Activity activity) {
    }
}
