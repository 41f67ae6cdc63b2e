/*
 * Wraps android.util.Log with per-class and per-tag switches and a minimum level. Every public
 * v/d/i/w/e overload funnels into log, which first asks LController.enabledLog whether the calling
 * class or tag is switched on, skipping that check for errors. It then prints only if the message
 * level is at or above the configured level. The switches and the level are static state in
 * LController, shared by every caller in the process.
 */
package com.obtevio.roadsmart.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class Logger {

    /**
     * Holds the process-wide switches; every logging call reads them afresh, so changes apply from
     * the next call on.
     */
    public static final class LController {
        public static final boolean ForceAllLog = false;
        public static final boolean ForceNotLog = false;
        private static final String PACKAGE_NAME = "com.obtevio.roadsmart";
        /**
         * Maps a simple class name or a tag to on or off; a name missing from the map counts as
         * on.
         */
        private static final HashMap<String, Boolean>
                mLogEnableMap = new HashMap<>();
        /**
         * When true, enabledLog skips the map and reports every tag as enabled.
         */
        private static boolean isEnableEmptyTag = false;
        /**
         * Compared against the android.util.Log constants, so the default VERBOSE lets every level
         * through.
         */
        private static int sLogLevel = Log.VERBOSE;

        public static void setEmptyTagEnabled(boolean isEnabled) {
            isEnableEmptyTag = isEnabled;
        }

        public static void setTagEnabled(String tag, boolean isEnabled) {
            mLogEnableMap.put(tag, isEnabled);
        }

        public static int getLogLevel() {
            return sLogLevel;
        }

        public static void setLogLevel(int logLevel) {
            sLogLevel = logLevel;
        }

        /**
         * A null or empty tag is enabled without any lookup. Otherwise the calling class's simple
         * name is checked first and the tag only when the class has no entry, so switching
         * "MapActivity" off silences that class under any non-empty tag.
         */
        public static boolean enabledLog(String localTag) {
            boolean isEnabled = true;
            if (!TextUtils.isEmpty(localTag) && !isEnableEmptyTag) {
                StackTraceElement[] stackTraceElements =
                        Thread.currentThread().getStackTrace();
                // On Android the stack begins with two frames for the stack walk itself, then
                // enabledLog, log and the public level method, so index 5 is the class that called
                // Logger; an extra wrapper layer would shift this.
                String stack = stackTraceElements[5].getClassName();
                // Keeps the text after the last dot, e.g. "com.obtevio.roadsmart.ui.MapActivity"
                // becomes "MapActivity".
                String className = stack.substring(stack.lastIndexOf(".") + 1);


                if (mLogEnableMap.containsKey(className)) {
                    isEnabled = mLogEnableMap.get(className);
                }
                else if (mLogEnableMap.containsKey(localTag)) {
                    isEnabled = mLogEnableMap.get(localTag);
                }
            }
            return isEnabled;
        }

    }

    private static void log(int pLogLevel, String pTag, String pMsg,
            Throwable pTr) {
        // Errors bypass the on/off switches but still face the level check, so a level above ERROR
        // hides them too.
        if (!LController.enabledLog(pTag) && pLogLevel != Log.ERROR) {
            return;
        }
        // With the level set to Log.WARN, v, d and i calls are dropped while w and e print; other
        // levels print nothing.
        switch (pLogLevel) {
            case Log.VERBOSE:
                if (LController.getLogLevel() <= Log.VERBOSE) {
                    Log.v(pTag, pMsg, pTr);
                }
                break;
            case Log.DEBUG:
                if (LController.getLogLevel() <= Log.DEBUG) {
                    Log.d(pTag, pMsg, pTr);
                }
                break;
            case Log.INFO:
                if (LController.getLogLevel() <= Log.INFO) {
                    Log.i(pTag, pMsg, pTr);
                }
                break;
            case Log.WARN:
                if (LController.getLogLevel() <= Log.WARN) {
                    Log.w(pTag, pMsg, pTr);
                }
                break;
            case Log.ERROR:
                if (LController.getLogLevel() <= Log.ERROR) {
                    Log.e(pTag, pMsg, pTr);
                }
                break;
        }
        if (pTr != null) {
            StringBuilder sb = new StringBuilder(pTr.toString());
            StackTraceElement[] prev_trace = pTr.getStackTrace();
            for (StackTraceElement ste : prev_trace) {
                String trace = ste.toString();
                if (trace.startsWith(LController.PACKAGE_NAME)) {
                    sb.append(", ").append(trace);
                }
            }

            Throwable cause = pTr.getCause();
            StackTraceElement[] causeTrace;
            while (cause != null) {
                sb.append("; Caused by: ").append(cause);
                causeTrace = cause.getStackTrace();
                int overlap = countDuplicates(causeTrace, prev_trace);
                for (int i = 0; i < causeTrace.length - overlap; i++) {
                    String causeTraceElement = causeTrace[i].toString();
                    if (causeTraceElement.startsWith(
                            LController.PACKAGE_NAME)) {
                        sb.append(", ").append(causeTraceElement);
                    }
                }
                if (overlap > 0) {
                    sb.append(" ... ").append(overlap).append(" more");
                }
                prev_trace = causeTrace;
                cause = cause.getCause();
            }
        }
    }

    /**
     * Walks both traces backwards from their last frames and counts matches until the first
     * mismatch or until either runs out. For [f, g, main] against [h, main] the result is 1.
     */
    private static int countDuplicates(StackTraceElement[] trace1,
            StackTraceElement[] trace2) {
        int duplicates = 0;
        int i = trace1.length;
        int j = trace2.length;
        while (--i >= 0 && --j >= 0) {
            StackTraceElement st1 = trace1[i];
            if (st1.equals(trace2[j])) {
                duplicates++;
            } else {
                break;
            }
        }
        return duplicates;
    }

    /**
     * Tagless overloads pass a null tag, which enabledLog always treats as enabled.
     */
    public static void v(String msg) {
        log(Log.VERBOSE, null, msg, null);
    }

    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void v(String msg, Throwable tr) {
        log(Log.VERBOSE, null, msg, tr);
    }

    public static void v(String tag, String msg, Throwable tr) {
        log(Log.VERBOSE, tag, msg, tr);
    }

    /**
     * The tag is the runtime simple class name; for an anonymous class it is empty, so the call is
     * always enabled, and a null obj throws NullPointerException.
     */
    public static void v(Object obj, String msg, Throwable tr) {
        log(Log.VERBOSE, obj.getClass().getSimpleName(), msg, tr);
    }

    public static void v(Object obj, String msg) {
        log(Log.VERBOSE, obj.getClass().getSimpleName(), msg, null);
    }

    public static void d(String msg) {
        log(Log.DEBUG, null, msg, null);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void d(String msg, Throwable tr) {
        log(Log.DEBUG, null, msg, tr);
    }

    public static void d(String tag, String msg, Throwable tr) {
        log(Log.DEBUG, tag, msg, tr);
    }

    public static void d(Object obj, String msg, Throwable tr) {
        log(Log.DEBUG, obj.getClass().getSimpleName(), msg, tr);
    }

    public static void d(Object obj, String msg) {
        log(Log.DEBUG, obj.getClass().getSimpleName(), msg, null);
    }

    public static void i(String msg) {
        log(Log.INFO, null, msg, null);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void i(String msg, Throwable tr) {
        log(Log.INFO, null, msg, tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        log(Log.INFO, tag, msg, tr);
    }

    public static void i(Object obj, String msg, Throwable tr) {
        log(Log.INFO, obj.getClass().getSimpleName(), msg, tr);
    }

    public static void i(Object obj, String msg) {
        log(Log.INFO, obj.getClass().getSimpleName(), msg, null);
    }

    public static void w(String msg) {
        log(Log.WARN, null, msg, null);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void w(String msg, Throwable tr) {
        log(Log.WARN, null, msg, tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        log(Log.WARN, tag, msg, tr);
    }

    public static void w(Object obj, String msg, Throwable tr) {
        log(Log.WARN, obj.getClass().getSimpleName(), msg, tr);
    }

    public static void w(Object obj, String msg) {
        log(Log.WARN, obj.getClass().getSimpleName(), msg, null);
    }

    public static void e(String msg) {
        log(Log.ERROR, null, msg, null);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(String msg, Throwable tr) {
        log(Log.ERROR, null, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    public static void e(Object obj, String msg, Throwable tr) {
        log(Log.ERROR, obj.getClass().getSimpleName(), msg, tr);
    }

    public static void e(Object obj, String msg) {
        log(Log.ERROR, obj.getClass().getSimpleName(), msg, null);
    }
}
