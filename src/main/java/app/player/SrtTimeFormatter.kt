/*
 * Turns one SRT timestamp match into a timestamp shifted by a fixed offset, for use as a
 * Regex.replace transform.
 */
package app.player

/** SRT-időbélyeg eltolása `offsetSeconds` másodperccel, milliszekundum-pontosan. */
class SrtTimeFormatter(private val offsetSeconds: Double) : (MatchResult) -> String {
    override fun invoke(m: MatchResult): String {
        val (h, min, s, ms0) = m.destructured
        // For example, 1:02:03,5 with an offset of 1.25 pads ms0 to 500 and gives 3,724,750 ms,
        // which prints as 01:02:04,750; hours never wrap.
        var totalMs = h.toLong() * 3_600_000L + min.toLong() * 60_000L + s.toLong() * 1_000L +
                ms0.padEnd(3, '0').toLong() + (offsetSeconds * 1000).toLong()
        val hh = totalMs / 3_600_000; totalMs %= 3_600_000
        val mm = totalMs / 60_000; totalMs %= 60_000
        val ss = totalMs / 1_000; val mms = totalMs % 1_000
        return "%02d:%02d:%02d,%03d".format(hh, mm, ss, mms)
    }
}
