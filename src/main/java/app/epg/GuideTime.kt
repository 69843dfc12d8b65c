package app.epg

import java.util.TimeZone

/** The zone the open list writes its guide times ("yyyy-MM-dd HH:mm:ss") in: its server's, Budapest when it names none. */
object GuideTime {
    @Volatile
    var serverZone: String? = null

    val zone: TimeZone
        get() {
            val id = serverZone ?: "Europe/Budapest"
            return TimeZone.getTimeZone(mapOf("CET" to "Europe/Paris", "EET" to "Europe/Athens", "WET" to "Europe/Lisbon")[id] ?: id)
        }
}
