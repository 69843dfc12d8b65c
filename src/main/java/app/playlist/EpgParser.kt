/*
 * Loads XMLTV guides on background threads and serves per-channel program lists to callers that
 * may block until loading ends. startLoading registers a latch per list id and starts a loader
 * thread. findPrograms waits on that latch and reads the ParsedEpg stored under the same id. clear
 * drops both entries, so the id can be loaded again.
 */
package app.playlist

import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream

/**
 * Parses XMLTV data (optionally gzip-compressed) from a local file and exposes per-channel
 * program lookups with blocking await.
 */
object EpgParser {

    val loadLatches = HashMap<String, CountDownLatch>()
    val parsedByList = HashMap<String, ParsedEpg>()

    @Synchronized
    fun clear(listId: String) {
        loadLatches.remove(listId)
        parsedByList.remove(listId)
    }

    /**
     * Returns empty if loading never started, if nothing is stored after the wait, or if the
     * channel is unknown. The exact channel id is tried first, then the trimmed, lowercased name:
     * " News HD " is looked up as channelIdByName["news hd"].
     */
    fun findPrograms(listId: String, channelName: String): List<ProgramEntry> {
        val latch = synchronized(this) { loadLatches[listId] } ?: return emptyList()
        // The wait lasts at most 90 seconds and its result is not checked, so after a timeout the
        // method reads whatever is stored.
        latch.await(90_000, TimeUnit.MILLISECONDS)
        val parsed = synchronized(this) { parsedByList[listId] } ?: return emptyList()
        var programs = parsed.programsByChannel[channelName]
        if (programs == null) {
            val id = parsed.channelIdByName[channelName.trim().lowercase()] ?: return emptyList()
            programs = parsed.programsByChannel[id] ?: return emptyList()
        }
        return programs
    }

    fun parseFile(file: File): ParsedEpg {
        BufferedInputStream(file.inputStream()).use { raw ->
            raw.mark(2)
            val isGzip = raw.read() == 0x1f && raw.read() == 0x8b
            raw.reset()
            val stream = if (isGzip) GZIPInputStream(raw) else raw
            BufferedReader(InputStreamReader(stream, Charsets.UTF_8), 8192).use { reader ->
                return parseXmltv(reader)
            }
        }
    }

    fun parseXmltv(reader: BufferedReader): ParsedEpg {
        val programsByChannel = HashMap<String, MutableList<ProgramEntry>>()
        val channelIdByName = HashMap<String, String>()
        // A fresh formatter is created per parse because SimpleDateFormat is not thread-safe.
        // nowSec is fixed once, so every programme is judged against the same instant.
        val fmt = SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US)
        val nowSec = System.currentTimeMillis() / 1000

        val xpp = Xml.newPullParser()
        xpp.setInput(reader)

        var event = xpp.eventType
        var currentChannel = ""
        var currentChannelId = ""
        var currentTitle = ""
        var currentDesc = ""
        var currentStart = 0L
        var currentStop = 0L
        var inProgramme = false

        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> when (xpp.name) {
                    "programme" -> {
                        currentChannel = xpp.getAttributeValue(null, "channel") ?: ""
                        currentStart = parseTime(xpp.getAttributeValue(null, "start"), fmt)
                        currentStop = parseTime(xpp.getAttributeValue(null, "stop"), fmt)
                        currentTitle = ""
                        currentDesc = ""
                        inProgramme = true
                    }
                    "title" -> if (inProgramme && currentTitle.isEmpty()) {
                        currentTitle = xpp.nextText().trim()
                    }
                    "desc" -> if (inProgramme && currentDesc.isEmpty()) {
                        currentDesc = xpp.nextText().trim()
                    }
                    "channel" -> {
                        currentChannelId = xpp.getAttributeValue(null, "id") ?: ""
                    }
                    "display-name" -> if (!inProgramme && currentChannelId.isNotEmpty()) {
                        val name = xpp.nextText().trim().lowercase()
                        if (name.isNotEmpty()) {
                            // When several channels share a lowercased name, the first channel id
                            // seen is kept.
                            channelIdByName.putIfAbsent(name, currentChannelId)
                        }
                    }
                }
                XmlPullParser.END_TAG -> when (xpp.name) {
                    "programme" -> {
                        // An entry needs a channel, a parsed start and a stop after the start.
                        // With nowSec = 100000, a description is kept only when stop > 56800 and
                        // start < 229600, cut to 400 characters.
                        if (currentChannel.isNotEmpty() && currentStart > 0 && currentStop > currentStart) {
                            // Full parse; keep descriptions only for near past 12h / future 36h window.
                            val inDescriptionWindow = currentStop > nowSec - 12 * 3600 &&
                                currentStart < nowSec + 36 * 3600
                            programsByChannel.getOrPut(currentChannel) { mutableListOf() }.add(
                                ProgramEntry(
                                    currentTitle,
                                    if (inDescriptionWindow) currentDesc.take(400) else "",
                                    currentStart,
                                    currentStop,
                                ),
                            )
                        }
                        // This is reset even for rejected entries, so later display-name tags are
                        // not treated as inside a programme.
                        inProgramme = false
                    }
                    "channel" -> currentChannelId = ""
                }
            }
            event = xpp.next()
        }

        // Lists are sorted ascending by startMillis using the sign of the difference; sortWith is
        // stable, so equal starts keep file order.
        for (list in programsByChannel.values) {
            if (list.size > 1) {
                list.sortWith(Comparator { a, b ->
                    (a.startMillis - b.startMillis).let { diff -> if (diff < 0) -1 else if (diff > 0) 1 else 0 }
                })
            }
        }

        return ParsedEpg(programsByChannel, channelIdByName)
    }

    /**
     * Returns epoch seconds, or 0 for null, blank or unparseable input, which the programme check
     * then rejects.
     */
    fun parseTime(s: String?, fmt: SimpleDateFormat): Long {
        if (s.isNullOrBlank()) return 0
        return try {
            (fmt.parse(s.trim())?.time ?: 0L) / 1000
        } catch (e: Exception) { 0 }
    }

    @Synchronized
    fun startLoading(listId: String, source: String?) {
        // Repeat calls for an id are ignored until clear runs. The latch is stored before the
        // daemon thread starts, so findPrograms can wait on it at once.
        if (loadLatches.containsKey(listId)) return
        val latch = CountDownLatch(1)
        loadLatches[listId] = latch
        val task: Runnable = EpgLoadTask(source, latch, listId)
        Thread(task).apply {
            isDaemon = true
            name = "m3u-epg-$listId"
        }.start()
    }
}
