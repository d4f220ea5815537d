/*
 * Stand-in for Crashlytics (Fabric) Answers, which no registry serves: it only writes each event to the
 * Android log. Only the members this app uses.
 */
package com.crashlytics.android.answers;

/** Something was shared, by a method. */
public class ShareEvent extends AnswersEvent<ShareEvent> {

    public ShareEvent() {
        super("share");
    }

    public ShareEvent putMethod(String method) {
        return put("method", method);
    }
}
