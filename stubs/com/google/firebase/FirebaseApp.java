package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's FirebaseApp (Firebase is not served): holds the application's context,
 * where the Remote Config stand-in reads its defaults. The application makes it at its start
 * with initializeApp (no library manifest is merged here, so nothing makes it on its own).
 */
public class FirebaseApp {
    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Makes the default app on this context, in place of any earlier one. */
    public static FirebaseApp initializeApp(Context context) {
        // This stub always replaces the default app; Firebase instead returns the existing default
        // app if one was already made.
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    public static FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
