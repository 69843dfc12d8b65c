package app.player

import java.io.File

/**
 * Writes a copy of [srtFile] with its timestamps shifted by [offsetSeconds] next to it,
 * reusing an earlier non-empty result. The text goes to a temporary file that is then
 * renamed; if the rename fails, [srtFile] is returned unchanged.
 */
internal fun generateIntroSubtitle(srtFile: File, offsetSeconds: Double): File {
    val directory = srtFile.parentFile
    val baseName = srtFile.name.substringBeforeLast(".")
    // The offset in whole milliseconds names the copy: "ep.en.srt" at 2.5 seconds gives
    // "ep.en-intro2500.srt".
    val destFileName = "$baseName-intro${(offsetSeconds * 1000).toLong()}.srt"
    val destFile = File(directory, destFileName)

    if (destFile.isFile && destFile.length() > 0L) {
        return destFile
    }

    val text = srtFile.readText(Charsets.UTF_8)
    val shifted = IntroDetector.srtTimestampRegex.replace(
        text,
        SrtTimeFormatter(offsetSeconds),
    )

    val tmpFile = File(destFile.parentFile, "${destFile.name}.tmp")
    // Writing beside the target and then renaming means a partial write never passes the non-empty
    // check above.
    tmpFile.writeText(shifted, Charsets.UTF_8)
    if (!tmpFile.renameTo(destFile)) {
        tmpFile.delete()
        return srtFile
    }
    return destFile
}
