// Part of the Firebase and Google stand-ins: the Android application that their in-memory services
// belong to, as FirebaseApp ties the real ones to it. A new application (as each Robolectric test
// has) gets new, empty services.
package com.google.firebase;

public final class StandInScope {

    private StandInScope() {
    }

    /** The running application, or null outside Android. */
    public static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return null;
        }
    }
}
