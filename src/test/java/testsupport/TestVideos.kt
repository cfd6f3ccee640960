/*
 * Runs the machine's ffmpeg and ffprobe as child processes and fails on any error; probe prints
 * only the requested entries as key=value lines.
 */
package testsupport

import java.io.File
import java.util.concurrent.TimeUnit

/** Short test videos made with the machine's ffmpeg, and ffprobe read-outs of files. */
object TestVideos {

    /**
     * A 160 × 120 pattern at 10 fps with a keyframe every 10 frames; -shortest ends the file with
     * the shorter stream.
     */
    fun make(dir: File, seconds: Int = 3, audio: Boolean = true, name: String = "in.mp4"): File {
        dir.mkdirs()
        val out = File(dir, name)
        val cmd = mutableListOf("ffmpeg", "-y", "-v", "error",
            "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=$seconds")
        if (audio) cmd += listOf("-f", "lavfi", "-i", "sine=frequency=440:duration=$seconds")
        cmd += listOf("-c:v", "libx264", "-pix_fmt", "yuv420p", "-g", "10")
        if (audio) cmd += listOf("-c:a", "aac", "-shortest")
        cmd += out.absolutePath
        run(cmd)
        return out
    }

    fun probe(file: File, entries: String): String =
        run(listOf("ffprobe", "-v", "error", "-show_entries", entries, "-of", "default=nw=1", file.absolutePath))

    private fun run(cmd: List<String>): String {
        val process = ProcessBuilder(cmd).redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader().readText()
        // Stderr is merged and read to its end first, so the failure message carries ffmpeg's own
        // error text; a run over 60 s also fails.
        check(process.waitFor(60, TimeUnit.SECONDS) && process.exitValue() == 0) { "$cmd failed: $output" }
        return output
    }
}
