/*
 * Keeps recorded throwables in memory until sendUnsentReports writes each one's toString to
 * ErrorLogger, in recording order, and then empties the list.
 */
package tracking;

import java.util.ArrayList;
import java.util.List;

/** Collects failures to report: recordException records one, sendUnsentReports sends what has been recorded to the error log. */
public final class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();
    private final List<Throwable> pending = new ArrayList<>();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void recordException(Throwable error) {
        pending.add(error);
    }

    /**
     * Both methods lock the instance, so an error recorded during a send waits and is kept for the
     * next send.
     */
    public synchronized void sendUnsentReports() {
        for (Throwable error : pending) {
            ErrorLogger.getInstance().log(error.toString());
        }
        pending.clear();
    }
}
