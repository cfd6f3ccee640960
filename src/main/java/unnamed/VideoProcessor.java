/*
 * Wraps FFmpegKit command lines to edit video files on the device: cutting a time range, pulling
 * out or dropping the audio track, rotating, compressing, reversing and changing speed. It also
 * holds a pure-Java synthesizer that writes short WAV clips, and helpers that build output paths
 * under the app's external Music or Movies folders. Each editing method checks that the input
 * exists and is non-empty, creates the output's parent folder, and runs FFmpeg synchronously. It
 * then reports through a VideoTaskCallback: onSuccess followed by onComplete when the command
 * succeeds and the output file is non-empty, otherwise onError. The cut and audio-extract methods
 * retry once with a re-encoding command before giving up. The single Video instance in editor lets
 * the static methods reach private helpers, and its Async methods wrap each static call in a
 * ProcessTask.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.ReturnCode;
import com.norbelia.total.utils.LL;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import kotlin.ranges.RangesKt;

/**
 * 视频处理工具类
 * 负责视频编辑、压缩、剪切、倒放、变速、音频提取等功能
 */
public abstract class VideoProcessor {

    /**
     * Sole instance of Video that the shown code creates, since the constructor is private. The
     * static editing methods call the private helpers formatTimestamp and cutVideoFallback through
     * it. Callers reach the path builders, the WAV synthesizer and the Async wrappers through it
     * too.
     */
    public static final Video editor = new Video();

    /**
     * Resolves to "VideoProcessor", the outer class's simple name, and tags every log line written
     * by the nested Video methods.
     */
    private static final String TAG = VideoProcessor.class.getSimpleName();

    /**
     * Holds two kinds of members. Static methods each run one blocking FFmpeg job and answer
     * through a callback. Instance methods, reached through editor, add the re-encoding fallback,
     * timestamp formatting, WAV synthesis, ProcessTask wrappers and output path builders.
     */
    public static final class Video {

        /**
         * 为大视频文件使用ffmpeg进行高效裁剪
         * @param inputPath 输入路径
         * @param outputPath 输出路径
         * @param startMs 开始时间（毫秒）
         * @param endMs 结束时间（毫秒）
         * @param callback 回调
         */
        public static void cutLargeVideoWithFFmpeg(String inputPath, String outputPath,
                                                  long startMs, long endMs, VideoTaskCallback callback) {
            // Everything below runs inside one try. An exception from the file checks, from
            // FFmpegKit, or from the callback's own onSuccess or onComplete ends in the catch and
            // is passed to onError.
            try {
                LL.INSTANCE.d(TAG, "cutLargeVideoWithFFmpeg - 开始裁剪大视频");
                LL.INSTANCE.d(TAG, "源文件: " + inputPath);
                LL.INSTANCE.d(TAG, "目标文件: " + outputPath);
                LL.INSTANCE.d(TAG, "开始时间: " + startMs + " ms, 结束时间: " + endMs + " ms");

                // A missing or zero-length source stops here with onError, before any folder is
                // created or FFmpeg is called.
                File input = new File(inputPath);
                if (!input.exists() || input.length() <= 0) {
                    callback.onError(new IllegalArgumentException("源视频文件不存在或大小为0"));
                    return;
                }

                File outputFile = new File(outputPath);
                File parentDir = outputFile.getParentFile();
                // The mkdirs result is ignored, so a folder that cannot be created shows up later
                // as a failed FFmpeg run rather than here.
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs();
                }

                // 使用ffmpeg命令行进行裁剪
                // -ss 开始时间 -to 结束时间，直接复制音视频流，不重新编码
                String ffmpegCommand = String.format(
                    "-y -i \"%s\" -ss %s -to %s -c:v copy -c:a copy -avoid_negative_ts 1 -movflags faststart \"%s\"",
                    inputPath,
                    editor.formatTimestamp(startMs),
                    editor.formatTimestamp(endMs),
                    outputPath
                );

                // Both paths sit inside double quotes in the command, so a path containing spaces
                // stays one argument. With -c:v copy and -c:a copy, the streams are copied as
                // stored instead of being decoded and re-encoded.
                LL.INSTANCE.d(TAG, "FFmpeg命令: " + ffmpegCommand);

                // FFmpegKit.execute runs the command synchronously, so this method blocks its
                // calling thread until FFmpeg exits.
                FFmpegSession session = FFmpegKit.execute(ffmpegCommand);

                // Success needs both a successful return code and a non-empty output file. Either
                // failure hands over to cutVideoFallback, which then reports to the callback
                // itself, so this method does not touch the callback again on those paths.
                if (ReturnCode.isSuccess(session.getReturnCode())) {
                    LL.INSTANCE.d(TAG, "FFmpeg执行成功");

                    File resultFile = new File(outputPath);
                    if (resultFile.exists() && resultFile.length() > 0) {
                        LL.INSTANCE.d(TAG, "输出文件有效: " + resultFile.length() + " 字节");

                        // On every success path in this class, onSuccess is followed by
                        // onComplete; the error paths call onError without onComplete.
                        callback.onSuccess(outputPath);
                        callback.onComplete();
                    } else {
                        LL.INSTANCE.e(TAG, "输出文件无效或大小为0");
                        // 降级使用重新编码的备用裁剪方法
                        editor.cutVideoFallback(inputPath, outputPath, startMs, endMs, callback);
                    }
                } else {
                    LL.INSTANCE.e(TAG, "FFmpeg执行失败: " + session.getOutput());

                    // 降级使用重新编码的备用裁剪方法
                    editor.cutVideoFallback(inputPath, outputPath, startMs, endMs, callback);
                }

            } catch (Exception e) {
                LL.INSTANCE.e(TAG, "cutLargeVideoWithFFmpeg异常: " + e.getMessage());
                e.printStackTrace();
                callback.onError(e);
            }
        }

        /**
         * 备用视频剪切方法（使用ffmpeg重新编码）
         */
        private void cutVideoFallback(String inputPath, String outputPath,
                                     long startMs, long endMs, VideoTaskCallback callback) {
            // Re-runs the same time range, re-encoding with libx264 video and 128k AAC audio
            // instead of stream copy. The -y flag lets it overwrite whatever the first attempt
            // left at outputPath.
            try {
                LL.INSTANCE.d(TAG, "使用备用裁剪方法");

                // 备用ffmpeg命令 - 重新编码音视频
                String ffmpegCommand = String.format(
                    "-y -i \"%s\" -ss %s -to %s -c:v libx264 -preset ultrafast -c:a aac -b:a 128k -avoid_negative_ts 1 \"%s\"",
                    inputPath,
                    formatTimestamp(startMs),
                    formatTimestamp(endMs),
                    outputPath
                );

                LL.INSTANCE.d(TAG, "备用FFmpeg命令: " + ffmpegCommand);

                FFmpegSession session = FFmpegKit.execute(ffmpegCommand);

                // There is no further fallback here. An FFmpeg failure or an empty file becomes a
                // RuntimeException, and the FFmpeg failure case carries the session's output text.
                if (ReturnCode.isSuccess(session.getReturnCode())) {
                    LL.INSTANCE.d(TAG, "备用FFmpeg执行成功");

                    File resultFile = new File(outputPath);
                    if (resultFile.exists() && resultFile.length() > 0) {
                        LL.INSTANCE.d(TAG, "备用方法输出文件有效: " + resultFile.length() + " 字节");

                        callback.onSuccess(outputPath);
                        callback.onComplete();
                    } else {
                        LL.INSTANCE.e(TAG, "备用方法输出文件无效或大小为0");
                        callback.onError(new RuntimeException("视频裁剪失败，输出文件无效"));
                    }
                } else {
                    LL.INSTANCE.e(TAG, "备用FFmpeg执行失败: " + session.getOutput());
                    callback.onError(new RuntimeException("视频裁剪失败，错误信息: " + session.getOutput()));
                }

            } catch (Exception e) {
                LL.INSTANCE.e(TAG, "备用裁剪方法异常: " + e.getMessage());
                e.printStackTrace();
                callback.onError(e);
            }
        }

        /**
         * 格式化时间戳为 hh:mm:ss.SSS 格式
         */
        private String formatTimestamp(long ms) {
            // Splits milliseconds into the hh:mm:ss.SSS form used for -ss and -to. Example:
            // 3725500 ms gives 3725 seconds, so 1 hour, (3725 % 3600) / 60 = 2 minutes, 3725 % 60
            // = 5 seconds and 500 ms, giving 01:02:05.500. Hours above 99 widen the first field,
            // and a negative input produces negative fields.
            long seconds = ms / 1000;
            long hours = seconds / 3600;
            long minutes = (seconds % 3600) / 60;
            long secs = seconds % 60;
            return String.format("%02d:%02d:%02d.%03d", hours, minutes, secs, ms % 1000);
        }

        /**
         * 提取视频原声音频（支持无损提取）
         * @param videoPath 视频路径
         * @param outputPath 音频输出路径
         * @param callback 回调
         */
        public static void extractAudioFromVideo(String videoPath, String outputPath, VideoTaskCallback callback) {
            // Same guard, folder creation and callback contract as the cut method, but with two
            // FFmpeg passes: a lossless stream copy first, then an AAC transcode.
            try {
                LL.INSTANCE.d(TAG, "extractAudioFromVideo - 开始提取音频: " + videoPath + " -> " + outputPath);

                File videoFile = new File(videoPath);
                if (!videoFile.exists() || videoFile.length() <= 0) {
                    callback.onError(new IllegalArgumentException("源视频文件不存在或为空"));
                    return;
                }

                File outputFile = new File(outputPath);
                File parentDir = outputFile.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs();
                }

                // FFmpeg命令：从视频中提取音频流
                // 优先使用无损复制，如果失败则转码
                String ffmpegCommand = "-y -i \"" + videoPath + "\" -vn -c:a copy \"" + outputPath + "\"";
                LL.INSTANCE.d(TAG, "执行FFmpeg提取音频命令: " + ffmpegCommand);
                // -vn drops video and -c:a copy keeps the audio bitstream. The container chosen by
                // outputPath's extension must be able to hold the source codec; when it cannot,
                // FFmpeg fails and the AAC pass below runs.
                FFmpegSession session = FFmpegKit.execute(ffmpegCommand);

                // The file checks read the file system afresh, so a run that returns success but
                // leaves an empty file also counts as a failure and leads to the second pass.
                if (ReturnCode.isSuccess(session.getReturnCode()) && outputFile.exists() && outputFile.length() > 0) {
                    LL.INSTANCE.d(TAG, "无损音频提取成功");
                    callback.onSuccess(outputPath);
                    callback.onComplete();
                } else {
                    LL.INSTANCE.w(TAG, "流复制提取失败，尝试转码AAC提取...");
                    // 流复制失败时改为转码为AAC
                    ffmpegCommand = "-y -i \"" + videoPath + "\" -vn -c:a aac -b:a 192k \"" + outputPath + "\"";
                    // Rewrites the same outputPath with 192k AAC whatever its extension. Its
                    // failure is final and carries this second session's output, not the first
                    // one's.
                    session = FFmpegKit.execute(ffmpegCommand);

                    if (ReturnCode.isSuccess(session.getReturnCode()) && outputFile.exists() && outputFile.length() > 0) {
                        LL.INSTANCE.d(TAG, "AAC转码音频提取成功");
                        callback.onSuccess(outputPath);
                        callback.onComplete();
                    } else {
                        callback.onError(new RuntimeException("音频提取失败: " + session.getOutput()));
                    }
                }
            } catch (Exception e) {
                LL.INSTANCE.e(TAG, "extractAudioFromVideo 异常: " + e.getMessage());
                // Unlike the cut methods, this catch logs only the message and prints no stack
                // trace before onError.
                callback.onError(e);
            }
        }

        /**
         * 删除视频原声（一键静音）
         * @param videoPath 输入视频路径
         * @param outputPath 输出无声视频路径
         * @param callback 回调
         */
        public static void muteVideo(String videoPath, String outputPath, VideoTaskCallback callback) {
            try {
                LL.INSTANCE.d(TAG, "muteVideo - 开始视频静音: " + videoPath + " -> " + outputPath);

                File videoFile = new File(videoPath);
                if (!videoFile.exists() || videoFile.length() <= 0) {
                    callback.onError(new IllegalArgumentException("源视频文件不存在或为空"));
                    return;
                }

                File outputFile = new File(outputPath);
                File parentDir = outputFile.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs();
                }

                // FFmpeg命令：复制视频流，丢弃音频流
                String ffmpegCommand = "-y -i \"" + videoPath + "\" -an -c:v copy -movflags faststart \"" + outputPath + "\"";
                LL.INSTANCE.d(TAG, "执行FFmpeg静音命令: " + ffmpegCommand);

                // -an drops every audio stream and -c:v copy keeps the video bitstream untouched,
                // so the picture is not re-encoded. -movflags faststart moves the MP4 index to the
                // front of the file once writing ends.
                FFmpegSession session = FFmpegKit.execute(ffmpegCommand);

                if (ReturnCode.isSuccess(session.getReturnCode()) && outputFile.exists() && outputFile.length() > 0) {
                    LL.INSTANCE.d(TAG, "视频一键静音成功");
                    callback.onSuccess(outputPath);
                    callback.onComplete();
                } else {
                    callback.onError(new RuntimeException("视频静音处理失败: " + session.getOutput()));
                }
            } catch (Exception e) {
                LL.INSTANCE.e(TAG, "muteVideo 异常: " + e.getMessage());
                callback.onError(e);
            }
        }

        /**
         * 视频画面旋转
         * @param videoPath 输入视频路径
         * @param outputPath 输出视频路径
         * @param angle 旋转角度：90, 180, 270
         * @param callback 回调
         */
        public static void rotateVideo(int angle, String videoPath, String outputPath, VideoTaskCallback callback) {
            try {
                LL.INSTANCE.d(TAG, "rotateVideo - 旋转 " + angle + " 度: " + videoPath + " -> " + outputPath);

                File videoFile = new File(videoPath);
                if (!videoFile.exists() || videoFile.length() <= 0) {
                    callback.onError(new IllegalArgumentException("源视频文件不存在或为空"));
                    return;
                }

                File outputFile = new File(outputPath);
                File parentDir = outputFile.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs();
                }

                String filter;
                // Maps the angle to FFmpeg transpose filters. transpose=1 turns the picture 90
                // degrees clockwise and two in a row give 180. transpose=2 turns 90 degrees
                // counterclockwise, the same as 270 clockwise. Any other value, including 0 or
                // 360, falls to the default and is turned 90 degrees like case 90.
                switch (angle) {
                    case 90:
                        filter = "transpose=1";
                        break;
                    case 180:
                        filter = "transpose=1,transpose=1";
                        break;
                    case 270:
                        filter = "transpose=2";
                        break;
                    default:
                        filter = "transpose=1";
                }

                // FFmpeg命令：旋转视频，复制音频
                String ffmpegCommand = "-y -i \"" + videoPath + "\" -vf \"" + filter + "\" -c:a copy -movflags faststart \"" + outputPath + "\"";
                LL.INSTANCE.d(TAG, "执行FFmpeg旋转命令: " + ffmpegCommand);

                // Because a video filter is applied, the picture is re-encoded with FFmpeg's
                // default encoder for the output container, while -c:a copy passes the audio
                // through unchanged.
                FFmpegSession session = FFmpegKit.execute(ffmpegCommand);

                if (ReturnCode.isSuccess(session.getReturnCode()) && outputFile.exists() && outputFile.length() > 0) {
                    LL.INSTANCE.d(TAG, "视频画面旋转成功");
                    callback.onSuccess(outputPath);
                    callback.onComplete();
                } else {
                    callback.onError(new RuntimeException("视频旋转失败: " + session.getOutput()));
                }
            } catch (Exception e) {
                LL.INSTANCE.e(TAG, "rotateVideo 异常: " + e.getMessage());
                callback.onError(e);
            }
        }

        /**
         * 默认压缩：重新编码降低码率，保持格式
         * @param videoPath 输入视频路径
         * @param outputPath 输出视频路径
         * @param callback 回调
         */
        public static void compressVideo(String videoPath, String outputPath, VideoTaskCallback callback) {
            try {
                LL.INSTANCE.d(TAG, "compressVideo - 开始压缩视频: " + videoPath + " -> " + outputPath);

                File videoFile = new File(videoPath);
                if (!videoFile.exists() || videoFile.length() <= 0) {
                    callback.onError(new IllegalArgumentException("源视频文件不存在或为空"));
                    return;
                }

                File outputFile = new File(outputPath);
                File parentDir = outputFile.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs();
                }

                // FFmpeg命令：重新编码降低码率
                // 使用 CRF 26 (范围 0-51，越大压缩率越高)，平衡体积与画质
                String ffmpegCommand = "-y -i \"" + videoPath + "\" -c:v libx264 -crf 26 -preset ultrafast -c:a aac -b:a 128k -movflags faststart \"" + outputPath + "\"";

                LL.INSTANCE.d(TAG, "执行FFmpeg压缩命令: " + ffmpegCommand);

                // Every stream is re-encoded: libx264 at CRF 26 with the ultrafast preset, and
                // 128k AAC audio. The two file sizes are only logged; no code compares them or
                // rejects a larger result.
                FFmpegSession session = FFmpegKit.execute(ffmpegCommand);

                if (ReturnCode.isSuccess(session.getReturnCode()) && outputFile.exists() && outputFile.length() > 0) {
                    LL.INSTANCE.d(TAG, "视频压缩成功: 原大小=" + videoFile.length() + " 压缩后=" + outputFile.length());
                    callback.onSuccess(outputPath);
                    callback.onComplete();
                } else {
                    callback.onError(new RuntimeException("视频压缩处理失败: " + session.getOutput()));
                }
            } catch (Exception e) {
                LL.INSTANCE.e(TAG, "compressVideo 异常: " + e.getMessage());
                callback.onError(e);
            }
        }

        /**
         * 视频倒放（视频和音频一起倒放）
         * 核心方案：用FFmpeg反转视频和音频流，实现画面+音效同步倒播
         * @param videoPath 原始视频路径
         * @param outputPath 倒放视频输出路径
         * @param callback 回调
         */
        public static void reverseVideo(String videoPath, String outputPath, VideoTaskCallback callback) {
            try {
                LL.INSTANCE.d(TAG, "reverseVideo - 开始视频倒放: " + videoPath + " -> " + outputPath);

                File videoFile = new File(videoPath);
                if (!videoFile.exists() || videoFile.length() <= 0) {
                    callback.onError(new IllegalArgumentException("源视频文件不存在或为空"));
                    return;
                }

                File outputFile = new File(outputPath);
                File parentDir = outputFile.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs();
                }

                // 核心FFmpeg命令：同步反转视频(reverse)和音频(areverse)，确保画面与音效同时倒放
                String ffmpegCommand = "-y -i \"" + videoPath + "\" -vf reverse -af areverse -c:v libx264 -preset ultrafast -c:a aac -movflags faststart \"" + outputPath + "\"";

                LL.INSTANCE.d(TAG, "执行FFmpeg倒放命令: " + ffmpegCommand);

                // reverse and areverse must read the whole clip before emitting the first output
                // frame, so memory use and run time grow with clip length. Both streams are then
                // re-encoded, since filtered streams cannot be stream-copied.
                FFmpegSession session = FFmpegKit.execute(ffmpegCommand);

                if (ReturnCode.isSuccess(session.getReturnCode()) && outputFile.exists() && outputFile.length() > 0) {
                    LL.INSTANCE.d(TAG, "视频倒放成功");
                    callback.onSuccess(outputPath);
                    callback.onComplete();
                } else {
                    callback.onError(new RuntimeException("视频倒放失败: " + session.getOutput()));
                }
            } catch (Exception e) {
                LL.INSTANCE.e(TAG, "reverseVideo 异常: " + e.getMessage());
                callback.onError(e);
            }
        }

        /**
         * 视频变速（同步调整画面和音频）
         * 核心方案：setpts控制画面速度，atempo控制音频速度
         * @param videoPath 原始视频路径
         * @param outputPath 变速后视频输出路径
         * @param speedFactor 变速倍率：0.5=0.5倍速，1.0=原速，1.5=1.5倍速，2.0=2倍速，0.25=0.25倍速
         * @param callback 回调
         */
        public static void changeVideoSpeed(float speedFactor, String videoPath, String outputPath, VideoTaskCallback callback) {
            try {
                LL.INSTANCE.d(TAG, "changeVideoSpeed - 调整倍速 " + speedFactor + ": " + videoPath + " -> " + outputPath);

                File videoFile = new File(videoPath);
                if (!videoFile.exists() || videoFile.length() <= 0) {
                    callback.onError(new IllegalArgumentException("源视频文件不存在或为空"));
                    return;
                }

                File outputFile = new File(outputPath);
                File parentDir = outputFile.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs();
                }

                // 核心逻辑：
                // 1. setpts=1/速度*PTS -> 控制视频播放速度
                // 2. atempo=速度 -> 调整音频速度
                String videoEffect = "setpts=" + (1 / speedFactor) + "*PTS";
                // 单个 atempo 的取值范围为0.5-100，更慢的倍率串联多个 atempo=0.5：0.25 -> atempo=0.5,atempo=0.5
                String audioEffect = "";
                // The setpts expression above multiplies each frame time by 1 / speedFactor: 2.0
                // gives setpts=0.5*PTS, half the duration, and 0.25 gives setpts=4.0*PTS. The
                // audio factor is instead split into stages so that no atempo value falls below
                // 0.5.
                float tempo = speedFactor;
                // Each pass adds one atempo=0.5 stage and doubles what is left, so the product of
                // all stages equals speedFactor. Example: 0.2 adds a stage and becomes 0.4, then
                // adds another and becomes 0.8, giving atempo=0.5,atempo=0.5,atempo=0.8. A factor
                // of 0 or below never enters the loop.
                for (; tempo > 0f && tempo < 0.5f; tempo *= 2) audioEffect += "atempo=0.5,";
                // The last stage is clamped to 0.5..100. A factor above 100 is held at 100 for the
                // audio while the video still follows setpts. A factor of 0 or below becomes 0.5,
                // while the video expression then holds Infinity or a negative number.
                audioEffect += "atempo=" + RangesKt.coerceIn(tempo, 0.5f, 100f);

                // 完整FFmpeg命令：视频/音频分别变速，没有音轨的视频只处理画面
                String ffmpegCommand = "-y -i \"" + videoPath + "\" " + "-filter:v \"" + videoEffect + "\" -filter:a \"" + audioEffect + "\" " + "-c:v libx264 -preset ultrafast " + "-c:a aac -movflags faststart \"" + outputPath + "\"";

                LL.INSTANCE.d(TAG, "执行FFmpeg倍速命令: " + ffmpegCommand);

                // Both streams are re-encoded (libx264 ultrafast and AAC), since filtered streams
                // cannot be stream-copied.
                FFmpegSession session = FFmpegKit.execute(ffmpegCommand);

                if (ReturnCode.isSuccess(session.getReturnCode()) && outputFile.exists() && outputFile.length() > 0) {
                    LL.INSTANCE.d(TAG, "视频倍速处理成功");
                    callback.onSuccess(outputPath);
                    callback.onComplete();
                } else {
                    callback.onError(new RuntimeException("视频倍速调整失败: " + session.getOutput()));
                }
            } catch (Exception e) {
                LL.INSTANCE.e(TAG, "changeVideoSpeed 异常: " + e.getMessage());
                callback.onError(e);
            }
        }

        // 按类型合成一段单声道16位44.1kHz音效并写成WAV文件
        public final void generateTestAudio(int typeIndex, File outputFile) throws IOException {
            // Duration is 1.5 s unless typeIndex is 0 to 3, which pick 0.8, 0.6, 1.2 or 0.15 s.
            // Any other index keeps 1.5 s and takes the default noise branch below.
            int sampleRate = 44100;
            double duration = 1.5;
            short[] buffer;
            switch (typeIndex) {
                case 0: duration = 0.8; break;
                case 1: duration = 0.6; break;
                case 2: duration = 1.2; break;
                case 3: duration = 0.15; break;
            }
            // Truncated to whole samples, e.g. 44100 * 1.5 = 66150 for the default case and 44100
            // * 0.8 = 35280 for index 0.
            int numSamples = (int)(sampleRate * duration);
            buffer = new short[numSamples];
            // The fixed seed 42 makes the noise, and so the whole file, identical on every call
            // with the same typeIndex.
            Random random = new Random(42);

            for (int i = 0; i < numSamples; i++) {
                // time is seconds from the start and drives the oscillators. normalized runs from
                // 0 to just below 1 and drives the envelopes and pitch curves, so each shape
                // stretches with the duration.
                double time = (double) i / sampleRate;
                double normalized = (double) i / numSamples;
                double sample = 0;

                switch (typeIndex) {
                    case 0: // 频率下滑的正弦音叠加噪声，正弦包络
                        // Pitch starts at 120 + 1000 = 1120 Hz and sinks toward about 170 Hz,
                        // since 1000 * e^-3 is about 50. The sine and noise weights sum to 1 and
                        // the envelope peaks at 1 midway, so the sample stays within -1..1.
                        double thunderFreq = 120 + 1000 * Math.exp(-3.0 * normalized);
                        double thunderEnv = Math.sin(Math.PI * normalized);
                        sample = (Math.sin(2 * Math.PI * thunderFreq * time) * 0.6 +
                                (random.nextDouble() * 2 - 1) * 0.4) * thunderEnv;
                        break;
                    case 1: // 高频正弦及其倍频，指数衰减
                        double whistleFreq = 1760;
                        // The envelope falls from 1 to e^-6, about 0.0025. The two partials
                        // together peak near 1.14 right at the start, above full scale, and those
                        // peaks are clipped by the clamp at the end of the loop.
                        double whistleEnv = Math.exp(-6.0 * normalized);
                        sample = (Math.sin(2 * Math.PI * whistleFreq * time) +
                                 Math.sin(2 * Math.PI * (whistleFreq*2) * time) * 0.3) * whistleEnv;
                        break;
                    case 2: // 频率下沉的低音，tanh软削波
                        // Pitch glides from 125 Hz toward about 42 Hz, since 90 * e^-2.5 is about
                        // 7.4. tanh keeps the driven sine below 1 in size, and with the 0.9 gain
                        // the result stays inside full scale without clipping.
                        double basePitch = 35 + 90 * Math.exp(-2.5 * normalized);
                        double pitchEnv = Math.exp(-2.0 * normalized);
                        sample = Math.tanh(Math.sin(2 * Math.PI * basePitch * time) * 1.5) * pitchEnv * 0.9;
                        break;
                    case 3: // 短促音：开头为正弦，之后为噪声，快速衰减
                        // The first 20% of samples, 0.03 s of the 0.15 s, are a 1200 Hz sine, and
                        // the rest is noise. By that switch point e^-35 * 0.2 is about 0.0009, so
                        // the noise part is nearly silent.
                        double toneFreq = 1200;
                        sample = (normalized < 0.2 ? Math.sin(2 * Math.PI * toneFreq * time) : random.nextDouble() * 2 - 1) * Math.exp(-35.0 * normalized);
                        break;
                    default: // 经低频调制的噪声
                        // Noise is scaled between 0.6 and 1.0 by an 8 Hz wobble, then shaped by
                        // sin(sqrt(normalized) * pi), which peaks at normalized 0.25 and is back
                        // near 0 at the end.
                        sample = (random.nextDouble() * 2 - 1) * (Math.sin(2 * Math.PI * 8 * time) * 0.2 + 0.8)
                                * Math.sin(Math.sqrt(normalized) * Math.PI) * 0.7;
                        break;
                }
                // Scales the -1..1 signal to 16-bit range and clamps it to -32768..32767; the cast
                // then drops the fraction, truncating toward zero.
                buffer[i] = (short)(RangesKt.coerceIn(sample * Short.MAX_VALUE, Short.MIN_VALUE, Short.MAX_VALUE));
            }

            // Unlike the FFmpeg methods, failures here are not caught. If the folder is missing,
            // FileOutputStream throws, and that IOException reaches the caller.
            File folder = outputFile.getParentFile();
            if (folder != null && !folder.exists()) {
                folder.mkdirs();
            }

            try (FileOutputStream stream = new FileOutputStream(outputFile)) {
                // Samples are packed little-endian, two bytes each, as WAV PCM data is laid out;
                // the array holds exactly numSamples * 2 bytes.
                ByteBuffer bb = ByteBuffer.allocate(numSamples * 2).order(ByteOrder.LITTLE_ENDIAN);
                for (short s : buffer) bb.putShort(s);
                byte[] dataContent = bb.array();

                // The header array is 44 bytes. chunkSize counts everything after its first 8 (the
                // RIFF id and the size field itself), hence 36 + dataLength. Both size fields are
                // spread over four bytes, low byte first, by shifting and masking. Example: 66150
                // samples give dataLength 132300 and chunkSize 132336.
                int dataLength = dataContent.length;
                int chunkSize = 36 + dataLength;
                byte[] header = new byte[] {
                        'R', 'I', 'F', 'F', (byte)(chunkSize & 0xff), (byte)((chunkSize >> 8) & 0xff), (byte)((chunkSize >> 16) & 0xff), (byte)((chunkSize >> 24) & 0xff),
                        'W', 'A', 'V', 'E', 'f', 'm', 't', ' ', 16, 0, 0, 0, 1, 0, 1, 0, 68, (byte)0xAC, 0, 0, (byte)0x88, 0x58, 1, 0, 2, 0, 16, 0,
                        'd', 'a', 't', 'a', (byte)(dataLength & 0xff), (byte)((dataLength >> 8) & 0xff), (byte)((dataLength >> 16) & 0xff), (byte)((dataLength >> 24) & 0xff)
                };
                // Header first, then data. The try-with-resources closes the stream even if a
                // write throws, and any existing file at outputFile is replaced.
                stream.write(header);
                stream.write(dataContent);
            }
        }

        /**
         * Passes extractAudioFromVideo to ProcessTask.create as a lambda that receives the
         * callback to use. When and on which thread it runs is up to ProcessTask, and the FFmpeg
         * call inside still blocks whatever thread runs it. The Async methods below follow the
         * same pattern.
         */
        public final ProcessTask extractAudioAsync(String videoPath, String outputPath) {
            return ProcessTask.create(callback -> extractAudioFromVideo(videoPath, outputPath, callback));
        }

        public final ProcessTask muteVideoAsync(String videoPath, String outputPath) {
            return ProcessTask.create(callback -> muteVideo(videoPath, outputPath, callback));
        }

        public final ProcessTask rotateVideoAsync(String videoPath, String outputPath, int angle) {
            // Reorders the arguments for rotateVideo, which takes the angle first.
            return ProcessTask.create(callback -> rotateVideo(angle, videoPath, outputPath, callback));
        }

        public final ProcessTask compressVideoAsync(String videoPath, String outputPath) {
            return ProcessTask.create(callback -> compressVideo(videoPath, outputPath, callback));
        }

        /**
         * Leads to the stream-copy cut, re-encoding fallback included.
         */
        public final ProcessTask cutLargeVideoAsync(String inputPath, String outputPath, long startMs, long endMs) {
            return ProcessTask.create(callback -> cutLargeVideoWithFFmpeg(inputPath, outputPath, startMs, endMs, callback));
        }

        public final ProcessTask reverseVideoAsync(String videoPath, String outputPath) {
            return ProcessTask.create(callback -> reverseVideo(videoPath, outputPath, callback));
        }

        public final ProcessTask changeVideoSpeedAsync(String videoPath, String outputPath, float speedFactor) {
            // Reorders the arguments for changeVideoSpeed, which takes the factor first.
            return ProcessTask.create(callback -> changeVideoSpeed(speedFactor, videoPath, outputPath, callback));
        }

        /**
         * Returns the VideoMaterial folder under the app's external Music files directory joined
         * with prefix, with no timestamp, so equal prefixes give equal paths. getExternalFilesDir
         * can return null, and the concatenation then yields a relative path starting with the
         * text null.
         */
        public final String createVideoMaterialPath(Context context, String prefix) {
            File musicDir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC);
            String outputDirStr = (musicDir != null ? musicDir.getAbsolutePath() : null) + File.separator + "VideoMaterial";
            File outputDir = new File(outputDirStr);
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }
            return outputDirStr + "/" + prefix;
        }

        /**
         * Names the file audio_ plus a yyyyMMdd_HHmmss local timestamp and the extension, passed
         * without its dot. Two calls within the same second get the same path, and FFmpeg's -y
         * then overwrites the earlier file.
         */
        public final String createAudioOutputPath(Context context, String extension) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
            String timestamp = sdf.format(new Date());
            File musicDir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
            String outputDirStr = (musicDir != null ? musicDir.getAbsolutePath() : null) + File.separator + "AudioExtract";
            File outputDir = new File(outputDirStr);
            if (!outputDir.exists()) outputDir.mkdirs();
            return outputDirStr + "/audio_" + timestamp + "." + extension;
        }

        /**
         * Works like createAudioOutputPath but under Movies/Processed, with a fixed .mp4 ending.
         * prefix is joined directly to the timestamp, so any separator must be part of prefix.
         */
        public final String createProcessedOutputPath(Context context, String prefix) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
            String timestamp = sdf.format(new Date());
            File moviesDir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_MOVIES);
            String outputDirStr = (moviesDir != null ? moviesDir.getAbsolutePath() : null) + File.separator + "Processed";
            File outputDir = new File(outputDirStr);
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }
            return outputDirStr + "/" + prefix + timestamp + ".mp4";
        }

        /**
         * Keeps construction inside VideoProcessor, where only editor is created; the static
         * methods rely on that instance to reach the private helpers.
         */
        private Video() {}

    }

    /**
     * Static accessor for TAG, the outer class's simple name.
     */
    public static final String getTag() {
        return TAG;
    }
}
