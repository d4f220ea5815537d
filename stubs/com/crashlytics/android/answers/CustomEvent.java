/*
 * Stand-in for Crashlytics (Fabric) Answers, which no registry serves: it only writes each event to the
 * Android log. Only the members this app uses.
 */
package com.crashlytics.android.answers;

/** An event with a name of the app's choosing. */
public class CustomEvent extends AnswersEvent<CustomEvent> {

    public CustomEvent(String eventName) {
        super(eventName);
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        return put(key, value);
    }
}
