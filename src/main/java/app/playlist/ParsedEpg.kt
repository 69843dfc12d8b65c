package app.playlist

/** One parsed XMLTV guide: programmes by channel id, and channel ids by lowercased display name. */
class ParsedEpg(
    val programsByChannel: Map<String, List<ProgramEntry>>,
    val channelIdByName: Map<String, String>,
)
