/*
 * Stand-in for Crashlytics (Fabric) Answers, which no registry serves: it only writes each event to the
 * Android log. Only the members this app uses.
 */
package com.crashlytics.android.answers;

import android.util.Log;

/** Logs analytics events; here to android.util.Log under the tag "Answers". */
public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        log(event);
    }

    public void logContentView(ContentViewEvent event) {
        log(event);
    }

    public void logShare(ShareEvent event) {
        log(event);
    }

    private void log(AnswersEvent<?> event) {
        Log.i("Answers", event.toString());
    }
}
