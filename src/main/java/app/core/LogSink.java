/*
 * Defines a destination for leveled log text, counts, nanosecond durations and callback-tagged
 * events.
 */
package app.core;

public interface LogSink {
    /**
     * Level values passed to log and logEvent.
     */
    int LEVEL_LOW = 1;
    int LEVEL_HIGH = 2;

    void log(String s, int level);

    void recordCount(long count);

    void recordDuration(long elapsedNanos);

    void logMessage(String s);

    void logDetail(String s);

    void logEvent(int level, String callback, String s);
}
