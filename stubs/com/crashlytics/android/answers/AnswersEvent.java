/*
 * Stand-in for Crashlytics (Fabric) Answers, which no registry serves: it only writes each event to the
 * Android log. Only the members this app uses.
 */
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

/** An event: a name and its attributes. */
public abstract class AnswersEvent<T extends AnswersEvent<T>> {

    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();

    AnswersEvent(String name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    T put(String key, String value) {
        attributes.put(key, value);
        return (T) this;
    }

    @Override
    public String toString() {
        return name + attributes;
    }
}
