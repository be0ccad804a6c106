/*
 * getEvents returns the live synchronized list, which must be locked while iterated.
 */
package com.joshdholtz.sentry;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the crash and event tracker SDK (served by no registry): only the members the app
 * calls. It sends nothing; each captured event is logged and kept in memory.
 */
public class Sentry {
    private static String dsn;
    private static final List<SentryEventBuilder> events = Collections.synchronizedList(new ArrayList<SentryEventBuilder>());

    /**
     * Unlike the library, init installs no uncaught-exception handler, so crashes go unrecorded.
     */
    public static void init(Context context, String dsn) {
        Sentry.dsn = dsn;
    }

    public static void captureEvent(SentryEventBuilder event) {
        events.add(event);
        Log.w("Sentry", dsn + " " + event.level + " " + event.culprit + ": " + event.message + " " + event.extra);
    }

    public static List<SentryEventBuilder> getEvents() {
        return events;
    }

    public static class SentryEventBuilder {
        public enum SentryEventLevel { FATAL, ERROR, WARNING, INFO, DEBUG }

        private String culprit;
        private SentryEventLevel level;
        private Map<String, String> extra;
        private String message;

        public SentryEventBuilder setCulprit(String culprit) {
            this.culprit = culprit;
            return this;
        }

        public SentryEventBuilder setLevel(SentryEventLevel level) {
            this.level = level;
            return this;
        }

        public SentryEventBuilder setExtra(Map<String, String> extra) {
            this.extra = extra;
            return this;
        }

        public SentryEventBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public String getMessage() {
            return message;
        }
    }
}
