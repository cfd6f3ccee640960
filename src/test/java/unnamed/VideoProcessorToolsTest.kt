/*
 * Runs VideoProcessor.editor's ffmpeg tools on a fresh three-second test video per test and checks
 * the outputs through ffprobe and decoded frames: stream lists, bit rate, durations after speed
 * changes, frame order after reversal, and the error and fallback paths. Each task runs on the
 * test thread through the trampoline scheduler.
 */
package unnamed

import com.arthenica.ffmpegkit.FFmpegKit
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.TestVideos

@RunWith(RobolectricTestRunner::class)
class VideoProcessorToolsTest {
    @get:Rule val tmp = TemporaryFolder()
    private val ed = VideoProcessor.editor
    private lateinit var src: File

    @Before fun makeVideo() { src = TestVideos.make(tmp.root) }

    private fun out(name: String) = File(tmp.root, name).path
    private fun on(task: ProcessTask) = task.subscribeOn(Schedulers.trampoline())
    /**
     * blockingFirst waits for the first emitted path and rethrows the task's error, so a failing
     * tool fails the test at this call.
     */
    private fun run(task: ProcessTask) = File(on(task).blockingFirst())
    private fun streams(f: File) = TestVideos.probe(f, "stream=codec_name,codec_type").trim()
    /**
     * Keeps the text after the first '=', so "duration=1.500000" gives 1.5; it suits only entries
     * that print a single line.
     */
    private fun num(f: File, entry: String) = TestVideos.probe(f, entry).substringAfter('=').trim().toDouble()

    /** Every decoded frame in grey, one byte a pixel. */
    private fun frames(f: File): List<ByteArray> {
        val p = ProcessBuilder("ffmpeg", "-v", "error", "-i", f.path, "-vf", "format=gray", "-f", "rawvideo", "-").start()
        val bytes = p.inputStream.readBytes()
        p.waitFor()
        // Frames are split by size alone: 160 × 120 grey bytes is one frame of the test video, so
        // 3 s at 10 fps gives 30 frames.
        return bytes.toList().chunked(160 * 120).map { it.toByteArray() }
    }

    /**
     * Sum of absolute pixel differences; masking with 255 reads the signed bytes as 0..255.
     */
    private fun diff(a: ByteArray, b: ByteArray) =
        a.indices.sumOf { Math.abs((a[it].toInt() and 255) - (b[it].toInt() and 255)) }

    @Test fun extractAudioGivesAudioOnlyM4a() {
        assertEquals("codec_name=aac\ncodec_type=audio", streams(run(ed.extractAudioAsync(src.path, out("a.m4a")))))
    }

    @Test fun muteDropsTheAudioStream() {
        assertEquals("codec_name=h264\ncodec_type=video", streams(run(ed.muteVideoAsync(src.path, out("m.mp4")))))
    }

    @Test fun compressLowersTheBitRate() {
        val big = File(out("big.mp4"))
        // A lossless -qp 0 re-encode gives a source with a high bit rate, which the compressed
        // copy must undercut.
        FFmpegKit.execute("-y -i ${src.path} -c:v libx264 -qp 0 -c:a copy ${big.path}")
        val f = run(ed.compressVideoAsync(big.path, out("c.mp4")))
        assertEquals("codec_name=h264\ncodec_type=video\ncodec_name=aac\ncodec_type=audio", streams(f))
        assertTrue(num(f, "format=bit_rate") < num(big, "format=bit_rate"))
    }

    @Test fun doubleSpeedHalvesTheDuration() {
        val f = run(ed.changeVideoSpeedAsync(src.path, out("s.mp4"), 2f))
        assertEquals(1.5, num(f, "format=duration"), 0.2)
        // a quarter speed lies below one atempo's range: the sound still stretches as far as the picture
        val slow = TestVideos.probe(run(ed.changeVideoSpeedAsync(src.path, out("q.mp4"), 0.25f)), "stream=duration")
        // 3 s at a quarter speed is 3 / 0.25 = 12 s, checked on each stream's duration line,
        // picture and sound alike.
        slow.trim().lines().forEach { assertEquals(12.0, it.substringAfter('=').toDouble(), 0.3) }
        // a video with no sound track
        val silent = TestVideos.make(tmp.root, audio = false, name = "silent.mp4")
        assertEquals(1.5, num(run(ed.changeVideoSpeedAsync(silent.path, out("ss.mp4"), 2f)), "format=duration"), 0.3)
    }

    @Test fun reversePlaysTheFramesBackwards() {
        val before = frames(src)
        val after = frames(run(ed.reverseVideoAsync(src.path, out("rev.mp4"))))
        assertEquals(before.size, after.size)
        // The first output frame must be over five times closer to the last source frame than to
        // the first; the next line mirrors this for the last frame.
        assertTrue(diff(after.first(), before.last()) * 5 < diff(after.first(), before.first()))
        assertTrue(diff(after.last(), before.first()) * 5 < diff(after.last(), before.last()))
    }

    @Test fun errorPathsAndFallbacks() {
        // missing source: onError, ffmpeg is not run
        on(ed.muteVideoAsync(out("none.mp4"), out("m.mp4"))).test().assertError(IllegalArgumentException::class.java)
        // ffmpeg fails and the tool has no fallback: the error carries ffmpeg's output
        val text = File(out("text.mp4")).apply { writeText("not a video") }
        on(ed.rotateVideoAsync(text.path, out("r.mp4"), 90)).test()
            .assertError { it is RuntimeException && it.message!!.contains("Invalid data found") }
        // PCM audio cannot be stream-copied into m4a/mp4: extraction and the cut fall back to AAC
        val pcm = File(out("pcm.mkv"))
        // Remuxes the test video into Matroska with copied video and 16-bit PCM audio, the source
        // of both fallback checks.
        FFmpegKit.execute("-y -i ${src.path} -c:v copy -c:a pcm_s16le ${pcm.path}")
        assertEquals("codec_name=aac\ncodec_type=audio", streams(run(ed.extractAudioAsync(pcm.path, out("a.m4a")))))
        val cut = run(ed.cutLargeVideoAsync(pcm.path, out("cut.mp4"), 1000, 2000))
        assertEquals("codec_name=h264\ncodec_type=video\ncodec_name=aac\ncodec_type=audio", streams(cut))
        // Cutting 1000..2000 ms leaves one second, within 0.2 s.
        assertEquals(1.0, num(cut, "format=duration"), 0.2)
    }
}
