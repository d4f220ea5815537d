/*
 * Stand-in for Crashlytics (Fabric) Answers, which no registry serves: it only writes each event to the
 * Android log. Only the members this app uses.
 */
package com.crashlytics.android.answers;

/** A screen or content was viewed. */
public class ContentViewEvent extends AnswersEvent<ContentViewEvent> {

    public ContentViewEvent() {
        super("contentView");
    }

    public ContentViewEvent putContentType(String contentType) {
        return put("contentType", contentType);
    }
}
