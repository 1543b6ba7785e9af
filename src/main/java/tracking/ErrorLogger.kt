package tracking

/** The app's error log, under the name the screens use. */
typealias ErrorLogger = xb.ErrorLogger
