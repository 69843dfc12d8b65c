package app.work.constraints

import androidx.work.Logger

/**
 * Holds the log tag used for constraint tracking.
 */
abstract class ConstraintTrackingTags {
    companion object {
        /**
         * JvmField exposes tag to Java as a static field, no getter.
         */
        @JvmField
        val tag: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")
    }
}
