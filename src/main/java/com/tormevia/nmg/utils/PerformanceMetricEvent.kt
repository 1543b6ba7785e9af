/*
 * Names the traces that startTrace logs; the enum constant's name goes into the record.
 */
package com.tormevia.nmg.utils

/** Performance traces the tracker times. */
enum class PerformanceMetricEvent {
    ArticlesAppear,
}
