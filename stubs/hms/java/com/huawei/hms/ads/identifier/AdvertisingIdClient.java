// Stand-in for the device's HMS advertising-id library, which can't be had (test class path only).
package com.huawei.hms.ads.identifier;

import android.content.Context;

/**
 * Stand-in for the device's HMS Ads Identifier library (not on Maven Central), on the test class path only.
 * Robolectric has no Google Play services, so DeviceSaveManager asks this class by reflection for the
 * advertising id, as on a phone without them. {@link #id} is the id the "phone" reports.
 */
public final class AdvertisingIdClient {

    public static volatile String id = "6F9619FF-8B86-D011-B42D-00C04FC964FF";

    private AdvertisingIdClient() {}

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(id, false);
    }

    public static final class Info {
        private final String id;
        private final boolean limit;

        public Info(String id, boolean limit) {
            this.id = id;
            this.limit = limit;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limit;
        }
    }
}
