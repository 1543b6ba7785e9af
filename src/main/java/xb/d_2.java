package xb;

import java.util.ArrayList;
import java.util.List;

/** Collects failures to report: c records one, d sends what has been recorded to the error log. */
public final class d_2 {
    private static final d_2 INSTANCE = new d_2();
    private final List<Throwable> pending = new ArrayList<>();

    public static d_2 a() {
        return INSTANCE;
    }

    public synchronized void c(Throwable error) {
        pending.add(error);
    }

    public synchronized void d() {
        for (Throwable error : pending) {
            ErrorLogger.getInstance().log(error.toString());
        }
        pending.clear();
    }
}
