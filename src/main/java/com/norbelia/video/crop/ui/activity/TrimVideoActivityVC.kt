package com.norbelia.video.crop.ui.activity

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norbelia.total.utils.AGPageUtils
import com.norbelia.total.utils.AGVipUtils
import com.norbelia.total.utils.LL
import com.norbelia.video.crop.view.NormalProgressDialog
import com.norbelia.videoeffect.GlVideoView
import com.bumptech.glide.Glide
import com.tencent.mmkv.MMKV
import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.util.ArrayList
import unnamed.DefaultTimes
import unnamed.FilterComposer
import unnamed.FilterItem
import unnamed.FilterState
import unnamed.FilterType
import unnamed.FilterTypes
import unnamed.FrameExtractor
import unnamed.VideoProcessor
import com.norbelia.video.crop.R
import unnamed.ProcessTask
import unnamed.RangeSeekBarView
import unnamed.ScaleMode
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.SurfaceListener
import io.reactivex.rxjava3.core.Observer
import unnamed.ThumbAdapter
import unnamed.ThumbFrame
import unnamed.ThumbSpacingDecoration
import unnamed.ToastUtils
import unnamed.ToolbarHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import unnamed.UiUtils
import unnamed.VideoInfoReader
import unnamed.VideoUtils
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Implements the ComponentManagedActivity hooks getLayoutId, setupToolbar, initView and
 * onPreCreate, and hands each RxJava subscription to its addDisposable. Callers open it through
 * the companion's startActivity, which passes the videoPath extra.
 */
class TrimVideoActivityVC : ComponentManagedActivity() {

    /**
     * Read from the "videoPath" extra in onPreCreate, which finishes the activity when it is empty
     * or names a missing or zero-length file. Its hashCode string is also the key of the cached
     * duration.
     */
    private var videoPath: String? = null
    private var rangeSeekBar: RangeSeekBarView? = null

    /**
     * Created in onPreCreate, read on a worker thread by loadVideoDuration and released in
     * onDestroy.
     */
    private var durationProvider: VideoInfoReader? = null
    /**
     * Set once thumbnailsLoaded reaches minLoadedThumbs, or forced true when playback is started
     * without thumbnails.
     */
    private var isThumbsReady: Boolean = false
    /**
     * True only between a player's onPrepared and the next initMediaPlayer call. Every path that
     * starts the player checks it first.
     */
    private var isPrepared: Boolean = false
    /**
     * Set true at the start of initEditVideo and cleared when the first thumbnail arrives, when
     * the 5 s timeout fires or when extraction fails.
     */
    private var isEditReady: Boolean = false
    /**
     * Guards the 5 s timeout in checkFirstFrameTimeout, so only the first of a thumbnail or the
     * timeout starts playback.
     */
    private var isFirstFrameShown: Boolean = false
    /**
     * Written by the thumbnail scroll listener and by the range bar's press and release. While it
     * is true, ensureVideoPlaying, onSeekComplete and the monitor do not start playback.
     */
    private var isDragging: Boolean = false
    /**
     * True from the start of applyFilterEffect until resumeAfterFilterChange 600 ms later. Only
     * the monitor's direct-start block checks it.
     */
    private var isApplyingFilter: Boolean = false // 标记是否正在应用滤镜
    /**
     * Stored from the prepared player in setVideoSize.
     */
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0

    /**
     * Screen width minus thumbPadding on each side. For example, a 1 080 px screen with 56 dp =
     * 168 px at 3x density gives 1 080 - 336 = 744 px, and each thumbnail is 744 / 10 = 74 px
     * wide.
     */
    private var availableWidth: Int = 0
    /**
     * Always whole seconds after onVideoDurationLoaded, at least 1 000, and 30 000 on any read
     * failure.
     */
    private var videoDurationMs: Long = 0
    private val minLoadedThumbs: Int = 1
    private var thumbnailsLoaded: Int = 0
    private var thumbAdapter: ThumbAdapter? = null
    /**
     * Converts strip scroll in pixels to milliseconds: the video duration divided by the strip
     * width. A 60 000 ms clip with 40 thumbnails of 74 px spans 2 960 px, which gives about 20.27
     * ms per pixel.
     */
    private var msPerPixel: Float = 0f
    /**
     * Converts milliseconds back to indicator pixels: availableWidth over the visible window. With
     * 744 px and a 15 000 ms window this is about 0.0496, close to but not exactly 1 / msPerPixel,
     * because the strip width is built from rounded thumbnail widths.
     */
    private var pixelsPerMs: Float = 0f
    private var framesDir: String? = null
    private var frameExtractor: FrameExtractor? = null
    /**
     * Absolute positions in the video, in milliseconds: the seek bar's selection plus
     * scrollOffsetMs. Playback loops inside startMs up to but not including endMs, and export
     * trims this span.
     */
    private var startMs: Long = 0L
    private var endMs: Long = 0L
    /**
     * Throttles only the first block of the playback monitor, which otherwise runs every 300 ms.
     */
    private val checkIntervalMs: Long = 1000L
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread. It carries progressUpdater and every delayed playback retry, and onDestroy
     * clears all of it.
     */
    private val uiHandler = Handler()

    /**
     * Every assignment in this class sets it to true. It is read by onSeekComplete,
     * verifyPlayback, recoverPlayback and the monitor.
     */
    private var isPlayWanted: Boolean = true
    /**
     * True between onPause and onResume. ensureVideoPlaying and the monitor skip starting playback
     * while it is set.
     */
    private var isPaused: Boolean = false // 标记Activity是否被暂停

    /**
     * Replaced in initMediaPlayer, which releases the previous player, and released for good in
     * onDestroy.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Wraps surfaceTexture for the player. It is released before a new one is made and in
     * onDestroy.
     */
    private var playerSurface: Surface? = null
    /**
     * The filter export in progress. It is cancelled before a new one starts and in onDestroy.
     */
    private var videoFilter: FilterComposer? = null

    /**
     * Milliseconds hidden to the left of the strip. It is added to the seek bar's relative values
     * to get startMs and endMs, and subtracted again when placing the indicator.
     */
    private var scrollOffsetMs = 0L
    /**
     * The last scrollX acted on. Changes smaller than touchSlop from this value are ignored.
     */
    private var scrollDistance = 0
    private var touchSlop = 0
    private var lastCheckTime: Long = 0L

    private var playerContainer: RelativeLayout? = null

    private var glVideoView: GlVideoView? = null

    private var trimTabButton: LinearLayout? = null
    private var filterTabButton: LinearLayout? = null
    private var trimPanel: View? = null
    private var filterPanel: View? = null
    private var trimToolbar: LinearLayout? = null
    private var filterScroll: HorizontalScrollView? = null

    private var filterListContainer: LinearLayout? = null

    /**
     * Receives the thumbnail messages. Created with the activity, so it binds to the main looper.
     */
    private val thumbHandler = MessageHandler(this)
    /**
     * Carries only the playback monitor, so stopPlaybackMonitor can clear it with
     * removeCallbacksAndMessages(null) without touching uiHandler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Moved by its leftMargin in startProgressIndicatorAnim, so it must sit in a FrameLayout.
     */
    private var progressIndicator: ImageView? = null
    private var progressAnimator: ValueAnimator? = null
    private var heightAnimator: ValueAnimator? = null
    /**
     * Kept after onSurfaceCreated so onPlayerError can rebuild the player on the same texture.
     */
    private var surfaceTexture: SurfaceTexture? = null
    private var thumbList: RecyclerView? = null
    private var durationText: TextView? = null
    /**
     * Holds the RangeSeekBarView that initEditVideo creates and adds.
     */
    private var rangeContainer: LinearLayout? = null

    // 可选滤镜类型
    private val filters = arrayOf(
        FilterType.NONE,
        FilterType.INVERT,
        FilterType.SEPIA,
        FilterType.BLACKANDWHITE,
        FilterType.TEMPERATURE,
        FilterType.OVERLAY,
        FilterType.BARRELBLUR,
        FilterType.POSTERIZE,
        FilterType.CONTRAST,
        FilterType.GAMMA,
        FilterType.HUE,
        FilterType.CROSSPROCESS,
        FilterType.GRAYSCALE,
        FilterType.CGACOLORSPACE
    )


    private val thumbBuffer = ArrayList<ThumbFrame>()
    /**
     * Built in initView in the same order as filters, one item per entry, so index i names the
     * same filter in both.
     */
    private val filterItems = ArrayList<FilterItem>()
    private val batchSize = 3

    /**
     * 缩略图列表滚动监听
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {

        // Estimates the strip's horizontal offset as the first visible index times its width minus
        // its left edge, which assumes equal item widths. For item 3, 74 px wide and left at -20,
        // the result is 222 + 20 = 242. With item 0 resting at left 168, the result is -168.
        private fun computeScrollX(): Int {
            val manager = thumbList?.layoutManager as? LinearLayoutManager
            val position = manager?.findFirstVisibleItemPosition() ?: 0
            val firstView = manager?.findViewByPosition(position)
            return position * (firstView?.width ?: 0) - (firstView?.left ?: 0)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            try {
                LL.d(TAG, "缩略图滚动状态变化: $newState")
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LL.d(TAG, "缩略图滚动停止")
                    isDragging = false
                    // Playback resumes 100 ms after the list
                    // settles, and any other state pauses it.
                    uiHandler.postDelayed({ ensureVideoPlaying() }, 100)
                } else {
                    LL.d(TAG, "缩略图正在滚动")
                    // Marking the drag stops ensureVideoPlaying and onSeekComplete from restarting
                    // the player while onScrolled keeps seeking.
                    isDragging = true
                    if (mediaPlayer?.isPlaying == true) {
                        mediaPlayer?.pause()
                    }
                }
            } catch (e: Exception) {
                LL.e(TAG, "onScrollStateChanged异常: " + e.message)
                e.printStackTrace()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            try {
                super.onScrolled(recyclerView, dx, dy)
                val scrollX = computeScrollX()
                // Moves below the slop return without updating scrollDistance, so small steps add
                // up until they pass it. With a slop of 24 px, three 10 px steps act only on the
                // third.
                if (Math.abs((scrollDistance - scrollX).toDouble()) < touchSlop) {
                    return
                }
                LL.d(TAG, "缩略图滚动距离: $scrollX")
                // scrollX equals -thumbPadding when the list rests at its start. That case zeroes
                // the offset; either way the crop edges follow the offset and playback seeks there.
                if (scrollX == -thumbPadding) {
                    scrollOffsetMs = 0L
                } else {
                    // Worked example: with msPerPixel 20.27, thumbPadding 168 and scrollX 832, the
                    // offset is (168 + 832) × 20.27 = 20 270 ms.
                    scrollOffsetMs = (msPerPixel * (thumbPadding + scrollX)).toLong()
                    LL.d(TAG, "更新滚动位置: $scrollOffsetMs")
                }
                // Both edges shift by the same offset, so the selected length stays the same while
                // scrolling. Without a seek bar both become 0.
                startMs = rangeSeekBar?.let { it.selectedMin() + scrollOffsetMs } ?: 0L
                endMs = rangeSeekBar?.let { it.selectedMax() + scrollOffsetMs } ?: 0L
                LL.d(TAG, "更新裁剪区域 - 左边界: " + startMs + ", 右边界: " + endMs)
                // Seeking on every accepted step lets the preview show the frame at the new left
                // edge while the player stays paused.
                mediaPlayer?.seekTo(startMs.toInt())
                // Updated only here, after a move past the slop, so the next comparison measures
                // from the last accepted position.
                scrollDistance = scrollX
            } catch (e: Exception) {
                LL.e(TAG, "onScrolled异常: " + e.message)
                e.printStackTrace()
            }
        }
    }

    /**
     * 播放进度更新任务
     */
    private val progressUpdater: Runnable = object : Runnable {
        // Enforces the loop bounds through updateVideoProgress, then schedules itself again after
        // 30 ms, or after 1 000 ms when that throws. onPause does not remove it; onDestroy's
        // removeCallbacksAndMessages(null) on uiHandler does.
        override fun run() {
            try {
                updateVideoProgress()
                uiHandler.postDelayed(this, 30)
            } catch (e: Exception) {
                LL.e(TAG, "进度更新异常: " + e.message)
                e.printStackTrace()
                uiHandler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * Compares the full display size with the size the app may use. Any gap in either dimension
     * counts as a bar: a real height of 2 400 against 2 274 returns true.
     */
    private fun hasNavigationBar(): Boolean {
        // 检查屏幕高度和实际可用高度的差异
        val windowManager = windowManager
        val display = windowManager.defaultDisplay
        val realMetrics = DisplayMetrics()
        display.getRealMetrics(realMetrics)
        val realHeight = realMetrics.heightPixels
        val realWidth = realMetrics.widthPixels

        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        val displayHeight = displayMetrics.heightPixels
        val displayWidth = displayMetrics.widthPixels

        // Both differences are non-negative when the real metrics are the larger, so any positive
        // gap returns true.
        return realHeight - displayHeight > 0 || realWidth - displayWidth > 0
    }

    /**
     * 获取导航栏高度
     */
    private fun getNavigationBarHeight(): Int {
        // Without a detected bar the bottom toolbar gets only its 10 dp extra margin.
        if (!hasNavigationBar()) {
            return 0
        }
        // Looks up the platform's own dimen and falls back to 48 dp only when the id is missing.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            UiUtils.dp2px(48) // 默认48dp
        }
    }

    /**
     * 获取状态栏高度
     */
    private fun getStatusBarHeight(): Int {
        // Same lookup as the navigation bar, with a 24 dp fallback. The result sizes the top
        // placeholder, because the window draws under the status bar.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            UiUtils.dp2px(24) // 默认24dp
        }
    }

    /**
     * 根据裁剪结果处理
     */
    private fun handleTrimResult(
        success: Boolean
    ) {
        // Callers pass the reconvert flag as success. A first-pass failure (false) hands the
        // source video to an outside viewer; a failure in the reconvert pass (true) only shows the
        // toast.
        if (!success) {
            // 裁剪失败，尝试使用替代方法
            LL.e(TAG, "裁剪视频失败，尝试使用替代方法裁剪")
            openOriginalVideo()
            return
        }
        ToastUtils.showRes(R.string.processFailed)
    }

    /**
     * 关闭加载对话框
     */
    private fun dismissLoadingDialog() {
        // Errors are swallowed, so every cleanup and timeout path can call this whether or not a
        // dialog is showing.
        try {
            NormalProgressDialog.dismissLoading(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取到时长后处理
     */
    private fun onVideoDurationLoaded(
        s: String
    ) {
        try {
            // A non-numeric string falls back to 30 000. The "0" that loadVideoDuration passes
            // when there is no reader reaches the check below and becomes 30 000 as well.
            videoDurationMs = s.toLongOrNull()
                ?: 30000L // 默认30秒
            // 如果获取到的时长为0，使用默认值30秒
            if (videoDurationMs <= 0) {
                LL.d(
                    TAG,
                    "获取到的视频时长为0，使用默认值"
                )
                videoDurationMs = 30000L
            }
            // 四舍五入到秒
            val seconds = BigDecimal(
                (videoDurationMs / 1000f).toDouble()
            ).setScale(
                0,
                BigDecimal.ROUND_HALF_UP
            ).toInt()
            // Rounded half up to whole seconds: 12 499 ms becomes 12 000 and 12 500 becomes 13
            // 000. A clip under half a second still counts as 1 000.
            videoDurationMs = (Math.max(seconds, 1) * 1000).toLong()

            LL.d(
                TAG,
                "获取视频时长成功: " + videoDurationMs + " ms"
            )
            // 保存视频时长到缓存
            saveVideoDuration(videoPath, videoDurationMs)
            // The rounded duration has now been cached under videoPath, so the next open of the
            // same file skips the worker thread. The loading dialog closes before initEditVideo
            // shows its own frame-loading dialog.
            dismissLoadingDialog()
            initEditVideo()
        } catch (e: Exception) {
            LL.e(
                TAG,
                "处理视频信息异常: " + e.message
            )
            e.printStackTrace()
            // 异常情况下使用默认值并继续执行
            videoDurationMs = 30000L
            // The exception path keeps the 30 000 ms fallback but does not cache it, so the next
            // open reads the duration again.
            dismissLoadingDialog()
            initEditVideo()
        }
    }

    /**
     * 获取视频时长失败
     */
    private fun onDurationLoadFailed() {
        // 即使出错也使用默认值并继续执行
        videoDurationMs = 30000L
        dismissLoadingDialog()
        initEditVideo()
    }

    /**
     * 初始化视频编辑界面
     */
    private fun initEditVideo() {
        // Runs on the main thread, either posted from onPreCreate or through runOnUiThread after
        // the duration read. It fixes the scale of the strip, the seek bar window and the initial
        // span, then starts thumbnail extraction in the background.
        try {
            LL.d(TAG, "初始化视频编辑界面")
            // 重置状态变量
            isThumbsReady = false
            isFirstFrameShown = false
            thumbnailsLoaded = 0
            // 标记编辑界面已初始化
            isEditReady = true
            val minDuration = minDurationMs
            val maxDuration = maxDurationMs
            // A clip longer than the maximum crop length gets a strip wider than the screen. The
            // seek bar then covers only the maximum window, and scrolling moves that window.
            val needScroll = videoDurationMs > maxDuration
            var thumbCount = 10
            val rangeWidth: Int
            if (needScroll) {
                // 视频时长大于最大时长，需要滚动
                // 根据视频时长与最大时长之比计算需要的缩略图数量
                val scrollFactor = videoDurationMs * 1.0f / (maxDuration * 1.0f)
                // The thumbnail count grows with duration over window. For 22 000 ms against a 15
                // 000 ms maximum: 22 000 / 15 000 = 1.467, times 10 = 14.67, which truncates to 14
                // thumbnails and a 74 × 14 = 1 036 px strip.
                thumbCount = (scrollFactor * 10.0f).toInt()
                // 根据实际需要的缩略图数量调整显示宽度
                rangeWidth = (availableWidth / 10) * thumbCount
            } else {
                // 视频时长小于最大时长，显示10等分
                rangeWidth = availableWidth
            }
            // 设置缩略图列表（左右各预留 56dp 以便显示滑块）
            thumbList?.addItemDecoration(
                ThumbSpacingDecoration(
                    thumbPadding,
                    thumbCount
                )
            )
            // The whole clip is extracted even when only a window is visible, so the thumbnails
            // cover the full scrollable strip.
            val displayDuration = videoDurationMs
            // The seek bar's range is the visible window: the maximum crop length when scrolling,
            // otherwise the whole clip. Both branches select the full range.
            if (needScroll) {
                val seekMax = maxDuration
                rangeSeekBar = RangeSeekBarView(this, 0L, seekMax)
                val range = rangeSeekBar
                range?.setSelectedMin(0L)
                range?.setSelectedMax(seekMax)
            } else {
                val seekMax = videoDurationMs
                rangeSeekBar = RangeSeekBarView(this, 0L, seekMax)
                val range = rangeSeekBar
                range?.setSelectedMin(0L)
                range?.setSelectedMax(seekMax)
            }
            val range = rangeSeekBar
            // The seek bar enforces the minimum crop length between its thumbs, so endMs - startMs
            // starts at no less than minDurationMs.
            range?.setMinInterval(minDuration)
            range?.setNotifyWhileDragging(true)
            range?.setOnRangeChangeListener(rangeChangeListener)
            rangeContainer?.addView(rangeSeekBar)
            LL.d(
                TAG,
                "缩略图数量: $thumbCount, 范围宽度: $rangeWidth"
            )
            val rangeDuration = videoDurationMs
            // Without scrolling, a 10 000 ms clip over 744 px gives 13.44 ms per pixel. Scroll
            // offsets are converted with this factor.
            msPerPixel =
                rangeDuration * 1.0f / rangeWidth * 1.0f
            LL.d(
                TAG,
                "视频总时长: " + videoDurationMs + " ms, 每像素毫秒数: " + msPerPixel
            )
            startMs = 0L
            // The initial span is the full visible window, and the duration label shows its whole
            // seconds: 15 000 becomes "15 s".
            endMs = if (needScroll) {
                maxDuration
            } else {
                displayDuration
            }
            durationText?.let {
                it.text = String.format(
                    "裁剪 %d s",
                    (endMs / 1000)
                )
            }
            // At this point endMs - startMs equals the window length, so this maps the window onto
            // availableWidth. It is not recomputed when the selection changes later.
            pixelsPerMs = availableWidth * 1.0f / (endMs - startMs)
            LL.d(TAG, "每毫秒像素数: $pixelsPerMs")
            // This dialog stays up until the first thumbnail arrives, the 5 s timeout fires or
            // extraction fails.
            showLoadingDialog("正在加载视频帧...")
            // Extraction setup runs on a plain thread. Results come back through thumbHandler on
            // the main looper.
            Thread({
                extractFrames(
                    0L,
                    displayDuration,
                    thumbCount
                )
            }).start()
        } catch (e: Exception) {
            LL.e(
                TAG,
                "initEditVideo异常: " + e.message
            )
            e.printStackTrace()
            // Failure here skips the thumbnail wait entirely and tries to play at once.
            // rangeSeekBar and the span may be only partly set up.
            isFirstFrameShown = true
            isThumbsReady = true
            isEditReady = false
            dismissLoadingDialog()
            ensureVideoPlaying()
            return
        }
    }

    /**
     * 在后台提取缩略图帧
     */
    private fun extractFrames(startTime: Long, endTime: Long, thumbCount: Int) {
        // Runs on the worker thread started by initEditVideo. Only uiHandler and runOnUiThread
        // reach the UI from here.
        try {
            framesDir = VideoUtils.getFramesDir(this)
            // Uses the same availableWidth / 10 width that initView passes to ThumbAdapter, and a
            // fixed 62 dp height.
            val thumbWidth = availableWidth / 10
            val thumbHeight = UiUtils.dp2px(62)
            val extractor = FrameExtractor(
                thumbWidth,
                thumbHeight,
                thumbHandler,
                videoPath,
                framesDir,
                startTime,
                endTime,
                thumbCount
            )
            frameExtractor = extractor
            // The 5 s check is posted from this worker thread onto uiHandler. Whichever comes
            // first, the timeout or the first thumbnail, sets isFirstFrameShown and starts
            // playback.
            extractor.start()
            // 5秒后检查封面是否已加载
            uiHandler.postDelayed({ checkFirstFrameTimeout() }, 5000)
        } catch (e: Exception) {
            LL.e(TAG, "提取视频帧异常: " + e.message)
            e.printStackTrace()
            // A failure before the extractor starts releases the dialog and plays without
            // thumbnails.
            runOnUiThread { forceStartOnFrameError() }
        }
    }

    /**
     * 检查第一帧是否超时
     */
    private fun checkFirstFrameTimeout() {
        // Does nothing when a thumbnail has already arrived, so a late timeout never restarts
        // playback twice.
        if (!isFirstFrameShown) {
            // 超时了，强制开始播放
            runOnUiThread {
                forceStartPlayback()
            }
        }
    }

    /**
     * 强制开始播放
     */
    private fun forceStartPlayback() {
        LL.d(
            TAG,
            "封面加载超时，强制开始播放视频"
        )
        // Marks thumbnails as ready even though none arrived, so nothing waits on them any more.
        isFirstFrameShown = true
        isThumbsReady = true
        isEditReady = false
        // 关闭对话框
        dismissLoadingDialog()
        ensureVideoPlaying()
    }

    /**
     * 帧提取出错时的处理
     */
    private fun forceStartOnFrameError() {
        // The same state change as the timeout path, used when extraction setup throws.
        isFirstFrameShown = true
        isThumbsReady = true
        isEditReady = false
        dismissLoadingDialog()
        ensureVideoPlaying()
    }

    /**
     * 初始化MediaPlayer
     */
    private fun initMediaPlayer(texture: SurfaceTexture?) {
        // Called from onSurfaceCreated and, 1 000 ms after an error, from onPlayerError with the
        // stored texture. Either way a new player is built and prepared asynchronously, and
        // onPrepared takes over from there.
        try {
            if (texture == null || TextUtils.isEmpty(videoPath)) {
                LL.e(
                    TAG,
                    "初始化MediaPlayer失败: surfaceTexture为空或视频路径为空"
                )
                return
            }

            // Not null here, because the isEmpty check above returned early for null.
            val videoFile = File(videoPath!!)
            if (!videoFile.exists() || videoFile.length() <= 0) {
                LL.e(
                    TAG,
                    "初始化MediaPlayer失败: 视频文件不存在或大小为0"
                )
                return
            }

            // 重置准备状态
            isPrepared = false

            // 释放之前的MediaPlayer
            try {
                // isPrepared has already been cleared, so callbacks posted earlier see an
                // unprepared player while it is swapped out.
                mediaPlayer?.let {
                    it.stop()
                    it.reset()
                    it.release()
                    mediaPlayer = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            LL.d(
                TAG,
                "开始初始化MediaPlayer, 视频路径: " + videoPath
            )

            try {
                // 创建新的MediaPlayer实例
                val player = MediaPlayer()
                // Assigned before setDataSource, so if that throws, mediaPlayer holds a player
                // that never prepares and the playback paths stop at their isPrepared check.
                mediaPlayer = player
                // 设置数据源
                player.setDataSource(videoPath)
                // The surface of the player released above is released with it.
                playerSurface?.release()
                // A new Surface wraps the same texture the GL view created, so frames go to that
                // view for filtering.
                val surface = Surface(texture)
                playerSurface = surface
                player.setSurface(surface)
                player.isLooping = false
                // Registered before prepareAsync, so preparation errors also route to
                // onPlayerError.
                player.setOnErrorListener { mp, what, extra ->
                    onPlayerError(
                        mp,
                        what,
                        extra
                    )
                }
                // Preparation completes on the main looper and calls onPrepared, which is where
                // playback actually begins.
                player.setOnPreparedListener { mp ->
                    onPrepared(
                        mp
                    )
                }
                LL.d(TAG, "异步准备MediaPlayer")
                // Returns at once. isPrepared stays false until onPrepared, and ensureVideoPlaying
                // calls in between only record the wish to play.
                player.prepareAsync()
            } catch (e: Exception) {
                LL.e(
                    TAG,
                    "初始化MediaPlayer异常: " + e.message
                )
                e.printStackTrace()
            }
        } catch (e: Exception) {
            LL.e(
                TAG,
                "initMediaPlayer外层异常: " + e.message
            )
            e.printStackTrace()
        }
    }

    /**
     * 设置视频视图大小
     */
    private fun setVideoSize(player: MediaPlayer) {
        // Fits the view inside playerContainer while keeping the video's aspect ratio. The wider
        // relative ratio decides which side touches the container.
        try {
            val vWidth = player.videoWidth
            val vHeight = player.videoHeight
            LL.d(
                TAG,
                "视频尺寸: " + vWidth + " x " + vHeight
            )

            // 保存视频尺寸
            videoWidth = vWidth
            videoHeight = vHeight

            // 调整GLVideoView大小以适应视频比例
            val layoutParams = glVideoView?.layoutParams
            val containerWidth = playerContainer?.width ?: 0
            val containerHeight = playerContainer?.height ?: 0
            // A 0 × 0 report gives a NaN ratio, which fails the comparison below, so the else
            // branch runs and the width becomes 0.
            val videoRatio = vWidth.toFloat() / vHeight.toFloat()
            val screenRatio =
                containerWidth.toFloat() / containerHeight.toFloat()

            LL.d(
                TAG,
                "屏幕尺寸: $containerWidth x $containerHeight"
            )

            // Landscape 1 920 × 1 080 (1.78) in a 1 080 × 1 500 container (0.72) fills the width:
            // 1 080 × 607. Portrait 1 080 × 1 920 (0.5625) fills the height: 843 × 1 500.
            if (videoRatio > screenRatio) {
                layoutParams?.width = containerWidth
                layoutParams?.height =
                    (containerWidth.toFloat() / videoRatio).toInt()
            } else {
                layoutParams?.width =
                    (containerHeight.toFloat() * videoRatio).toInt()
                layoutParams?.height = containerHeight
            }

            LL.d(
                TAG,
                "设置视图尺寸: " + layoutParams?.width + " x " + layoutParams?.height
            )
            // Reassigning the params makes the view lay out again; the explicit render draws the
            // current frame at the new size.
            glVideoView?.layoutParams = layoutParams
            glVideoView?.requestRender()
        } catch (e: Exception) {
            LL.e(
                TAG,
                "配置视频视图异常: " + e.message
            )
            e.printStackTrace()
        }
    }

    /**
     * 准备完成回调
     */
    private fun onPrepared(mp: MediaPlayer) {
        // The order matters. isPrepared must be true before the seek below completes, and the seek
        // and completion listeners are attached here, so the seek's completion can start playback
        // through onSeekComplete. The delayed ensureVideoPlaying is a second path in case it does
        // not.
        LL.d(TAG, "MediaPlayer准备完成")
        // 设置准备完成状态
        isPrepared = true

        // 设置视频尺寸
        setVideoSize(mp)

        // 设置监听器
        setPlayerListeners(mp)

        // 跳转到指定位置
        mp.seekTo(startMs.toInt())

        // 准备完成后直接开始播放
        LL.d(
            TAG,
            "MediaPlayer准备完成，立即开始播放"
        )
        uiHandler.postDelayed({
            ensureVideoPlaying()
        }, 100)
    }

    /**
     * 设置播放器监听器
     */
    private fun setPlayerListeners(mp: MediaPlayer) {
        try {
            // The lambdas ignore the player argument and use mp, the player being prepared. A
            // player created later gets its own listeners in its own onPrepared.
            mp.setOnSeekCompleteListener { mkp ->
                onSeekComplete(
                    this,
                    mp,
                    mkp
                )
            }

            mp.setOnCompletionListener { mpp ->
                onPlaybackCompleted(
                    mp,
                    this,
                    mpp
                )
            }
        } catch (e: Exception) {
            LL.e(
                TAG,
                "设置MediaPlayer监听器异常: " + e.message
            )
            e.printStackTrace()
        }
    }

    /**
     * 跳转完成回调
     */
    private fun onSeekComplete(
        vc: TrimVideoActivityVC,
        mp: MediaPlayer,
        it: MediaPlayer?
    ) {
        LL.d(
            TAG,
            "MediaPlayer跳转完成"
        )
        // Seek completion is the usual restart point. Loop seeks from updateVideoProgress and
        // onPlaybackCompleted, and the seek after a drag, resume play here unless a drag is in
        // progress.
        if (!isDragging && isPlayWanted && !mp.isPlaying) {
            mp.start()
            startProgressIndicatorAnim()
        }
    }

    /**
     * 播放完成回调
     */
    private fun onPlaybackCompleted(
        mp: MediaPlayer,
        vc: TrimVideoActivityVC,
        mpp: MediaPlayer?
    ) {
        LL.d(
            TAG,
            "MediaPlayer播放完成，循环播放"
        )
        // Looping is off, so reaching the end of the file arrives here. Seeking to startMs lets
        // onSeekComplete start the span again.
        mp.seekTo(startMs.toInt())
    }

    /**
     * 播放器错误回调
     */
    private fun onPlayerError(
        mp: MediaPlayer?,
        what: Int,
        extra: Int
    ): Boolean {
        // Every error is answered by rebuilding the player 1 000 ms later on the stored texture.
        // No retry limit is kept, so a file that always fails keeps rebuilding.
        LL.e(
            TAG,
            "MediaPlayer错误: what=$what, extra=$extra"
        )
        // 尝试重新初始化
        uiHandler.postDelayed({
            try {
                initMediaPlayer(surfaceTexture)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 1000)
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true
    }

    /**
     * 确保视频正在播放
     */
    private fun ensureVideoPlaying() {
        // This is the common entry point used by the timeouts, listeners, resume and the monitor.
        // It starts playback only when the player exists, is prepared, no drag is in progress and
        // the activity is not paused. Outside the span it only seeks, and onSeekComplete does the
        // start.
        try {
            LL.d(TAG, "确保视频正在播放")

            // 检查MediaPlayer是否为空
            val player = mediaPlayer
            if (player == null) {
                LL.e(TAG, "MediaPlayer为空，无法播放")
                return
            }

            // 检查播放器是否已准备好
            if (!isPrepared) {
                // An unprepared player is not an error: the wish is recorded and onPrepared calls
                // back in after 100 ms.
                LL.d(TAG, "MediaPlayer未准备好，等待准备完成")
                // 设置播放标志，等待准备完成
                isPlayWanted = true
                return
            }

            // 检查用户是否正在拖动
            if (isDragging) {
                LL.d(TAG, "用户正在拖动，暂不播放")
                return
            }

            // 检查Activity是否被暂停
            if (isPaused) {
                LL.d(TAG, "播放被暂停，暂不播放")
                return
            }

            // 检查当前位置是否在裁剪区域内
            val position = player.currentPosition.toLong()
            // The span excludes endMs: a position exactly at endMs counts as outside and is sent
            // back to startMs.
            if (position >= startMs && position < endMs) {
                // 在裁剪区域内，检查播放状态
                if (!player.isPlaying) {
                    try {
                        LL.d(
                            TAG,
                            "尝试开始播放视频，当前位置: " + player.currentPosition
                        )
                        // 再次检查播放器状态
                        if (!player.isPlaying) {
                            // The inner check repeats the outer one right before start, and
                            // nothing runs between them on this thread.
                            player.start()
                            LL.d(TAG, "视频开始播放成功")
                        }

                        // 重置播放动画
                        startProgressIndicatorAnim()

                        // 确保进度更新器运行
                        uiHandler.removeCallbacks(progressUpdater)
                        // Removing before posting keeps a single progressUpdater chain. Each run
                        // schedules the next, so a second post would double the checks.
                        uiHandler.post(progressUpdater)

                        // 300ms后检查播放状态
                        uiHandler.postDelayed({
                            // verifyPlayback looks again 300 ms later, because start can return
                            // without playback having begun.
                            verifyPlayback()
                        }, 300)
                    } catch (e: Exception) {
                        LL.e(
                            TAG,
                            "视频播放异常: " + e.message
                        )
                        e.printStackTrace()

                        // 尝试恢复播放策略
                        uiHandler.postDelayed({
                            // A start that throws is retried through recoverPlayback 500 ms later,
                            // which seeks back to startMs first.
                            recoverPlayback()
                        }, 500)
                    }
                } else {
                    LL.d(TAG, "视频已经在播放中")
                    // 确保动画正常运行
                    if (progressAnimator?.isRunning != true) {
                        // With the player already running, only the missing indicator animation or
                        // progress loop is restarted, and the position is not touched.
                        startProgressIndicatorAnim()
                    }
                    // 确保进度更新器运行
                    if (!uiHandler.hasCallbacks(progressUpdater)) {
                        uiHandler.post(progressUpdater)
                    }
                }
            } else {
                // 不在裁剪区域内，调整到正确位置
                LL.d(
                    TAG,
                    "当前位置($position)不在裁剪区域内，调整到左边界($startMs)"
                )
                // No start here. The seek's completion listener starts playback, so this case
                // works only after onPrepared has attached that listener.
                player.seekTo(startMs.toInt())
            }
        } catch (e: Exception) {
            LL.e(
                TAG,
                "ensureVideoPlaying异常: " + e.message
            )
            e.printStackTrace()
        }
    }

    /**
     * 验证播放器状态
     */
    private fun verifyPlayback() {
        // 检查播放器是否在预期状态下工作
        if (mediaPlayer?.isPlaying != true && isPlayWanted && !isDragging && !isPaused) {
            // Reached only when playback is still wanted and nothing blocks it. The player is sent
            // back to startMs rather than resumed where it stalled.
            LL.w(TAG, "播放验证失败，尝试重新播放")
            try {
                // 重新设置播放位置
                mediaPlayer?.seekTo(startMs.toInt())

                // 稍后重试播放
                uiHandler.postDelayed({
                    resumePlayback()
                }, 100)
            } catch (e: Exception) {
                LL.e(
                    TAG,
                    "重新播放异常: " + e.message
                )
                e.printStackTrace()
            }
        }
    }

    /**
     * 恢复播放
     */
    private fun resumePlayback() {
        // Called 100 ms after verifyPlayback's seek. It does not check isPrepared, because its
        // caller has just seen a prepared player's state.
        if (mediaPlayer?.isPlaying == true) {
            return
        }
        mediaPlayer?.start()
        startProgressIndicatorAnim()
    }

    /**
     * 恢复播放策略
     */
    private fun recoverPlayback() {
        try {
            // 确保播放器存在且应该在播放
            if (mediaPlayer != null && isPrepared && isPlayWanted && !isDragging && !isPaused) {
                // Runs the same seek-then-start order as verifyPlayback, with a 200 ms gap instead
                // of 100 ms.
                LL.d(TAG, "播放失败，尝试恢复策略")
                // 1. 先尝试重新设置播放位置
                mediaPlayer?.seekTo(startMs.toInt())

                // 2. 延迟一段时间再尝试播放
                uiHandler.postDelayed({
                    // The delayed start runs without repeating the checks above, so a drag or
                    // pause begun in those 200 ms does not stop it.
                    startPlaybackWithIndicator()
                }, 200)
            }
        } catch (e: Exception) {
            LL.e(
                TAG,
                "播放恢复策略异常: " + e.message
            )
            e.printStackTrace()
        }
    }

    /**
     * 开始播放并启动进度指示器动画
     */
    private fun startPlaybackWithIndicator() {
        mediaPlayer?.start()
        startProgressIndicatorAnim()
    }

    /**
     * 在 Activity onResume 时确保播放恢复
     */
    private fun ensurePlayingOnResume() {
        // Exists only so onResume's delayed call has its own name. It adds nothing to
        // ensureVideoPlaying.
        ensureVideoPlaying()
    }

    /**
     * 初始化滤镜列表
     */
    private fun setupFilterList() {
        // Clearing first lets this run again without duplicate rows. Child i, filterItems[i] and
        // filters[i] stay aligned.
        filterListContainer?.removeAllViews()
        for (i in filterItems.indices) {
            val itemView = LayoutInflater.from(this)
                .inflate(
                    R.layout.item_filter,
                    filterListContainer,
                    false
                )
            val title = itemView.findViewById<TextView>(R.id.filterName)
            val icon = itemView.findViewById<ImageView>(R.id.filterIcon)
            val item = filterItems[i]

            // 设置图片资源
            val resId = FilterTypes.iconRes(filters[i])
            // The icon comes from filters[i] and the label from filterItems[i]. Both come from the
            // same filter because of the shared order.
            Glide.with(this).load(resId).into(icon)
            title.text = item.label()

            // 点击事件
            itemView.setOnClickListener { v ->
                applyFilterEffect(i)
            }

            // Each click captures its own index i and sends it to applyFilterEffect.
            filterListContainer?.addView(itemView)
        }
    }

    // 裁剪视频并应用滤镜
    private fun trimAndApplyFilter() {
        // The dialog is shown before any check, so every early return below has to dismiss it.
        // Progress then steps through 5, 50 after the trim, 50 to 90 while filtering, and 100 at
        // the end.
        NormalProgressDialog.showProgress(this, getString(R.string.processing), false)
        NormalProgressDialog.setProgress(0)

        // 创建输出文件路径
        val outputPath = VideoUtils.createOutputPath(
            this,
            "small_video",
            "trimmedVideo_"
        )

        // 检查源文件路径是否有效
        if (TextUtils.isEmpty(videoPath)) {
            // An empty path ends the export here with the failure toast, before any file is
            // touched.
            NormalProgressDialog.dismiss()
            LL.e(
                TAG,
                "源视频路径为空"
            )
            ToastUtils.showRes(R.string.processFailed)
            return
        }

        // 检查文件是否存在且大小大于0
        val videoFile = File(videoPath ?: "")
        // A missing or zero-length source also ends the export before any output directory is
        // created.
        if (!videoFile.exists() || videoFile.length() <= 0) {
            NormalProgressDialog.dismiss()
            LL.e(
                TAG,
                "源视频文件不存在或大小为0: $videoPath"
            )
            ToastUtils.showRes(R.string.processFailed)
            return
        }

        // 检查输出目录是否存在，不存在则创建
        val outputFile = File(outputPath)
        val outputDir = outputFile.parentFile
        // Creates only the output's parent directory. The trim writes the file itself.
        if (outputDir != null && !outputDir.exists()) {
            outputDir.mkdirs()
        }

        LL.e(
            TAG,
            "裁剪并应用滤镜 - 源文件: $videoPath, 输出路径: $outputPath"
        )
        LL.e(
            TAG,
            "裁剪参数 - 开始时间: " + startMs + "ms, 结束时间: " + endMs + "ms, 总时长: " + (endMs - startMs) + "ms"
        )
        LL.e(
            TAG,
            "滤镜类型: " + FilterState.getInstance().currentFilter()
        )

        // 验证裁剪参数
        if (endMs <= startMs) {
            // Guards the rounding below. With endMs at or before startMs the rounded span could
            // still come out positive and produce a wrong clip.
            NormalProgressDialog.dismiss()
            LL.e(
                TAG,
                "裁剪参数无效：结束时间小于等于开始时间"
            )
            ToastUtils.showRes(R.string.processFailed)
            return
        }

        // 调整裁剪参数，开始时间向下、结束时间向上取整到秒
        val adjustedStartMs = (startMs / 1000) * 1000
        // Worked example: startMs 12 340 and endMs 27 001 become 12 000 and 28 000, so the export
        // may run up to one second longer at each end than the selection.
        val adjustedEndMs = ((endMs + 999) / 1000) * 1000

        LL.e(
            TAG,
            "调整后的裁剪参数 - 开始时间: " + adjustedStartMs + "ms, 结束时间: " + adjustedEndMs + "ms, 总时长: " + (adjustedEndMs - adjustedStartMs) + "ms"
        )

        // 更新进度
        runOnUiThread { NormalProgressDialog.setProgress(5) }

        // 首先裁剪视频，然后应用滤镜
        VideoUtils.trim(
            videoPath,
            outputPath,
            adjustedStartMs,
            adjustedEndMs
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                // A failed trim ends the export here with the toast. Unlike trimVideo, no retry or
                // outside viewer is tried.
                override fun onError(e: Throwable) {
                    NormalProgressDialog.dismiss()
                    LL.e(
                        TAG,
                        "裁剪视频失败: " + e.message
                    )
                    e.printStackTrace()
                    ToastUtils.showRes(R.string.processFailed)
                }

                override fun onComplete() {
                    // 对话框在应用滤镜成功或失败后关闭
                }

                override fun onSubscribe(d: Disposable) {
                    // Handing the subscription to the base class lets it be disposed with the
                    // activity rather than outlive it.
                    addDisposable(d)
                }

                override fun onNext(s: String) {
                    LL.e(
                        TAG,
                        "裁剪视频成功，准备应用滤镜: $s"
                    )
                    // 更新进度
                    NormalProgressDialog.setProgress(50)

                    // 验证裁剪后的文件
                    val trimmedFile = File(s)
                    // A valid trimmed file moves on to the filter step, which keeps the dialog
                    // open until it ends. An invalid one closes the dialog with the failure toast.
                    if (trimmedFile.exists() && trimmedFile.length() > 0) {
                        // 在裁剪完成后应用滤镜
                        applyFilterToFile(s)
                        return
                    }
                    LL.e(
                        TAG,
                        "裁剪输出文件无效"
                    )
                    NormalProgressDialog.dismiss()
                    ToastUtils.showRes(R.string.processFailed)
                }
            })
    }

    private fun openOriginalVideo() {
        // Only reached from handleTrimResult(false), after the first trim pass failed. It shows
        // its own dialog because the caller has just dismissed one.
        NormalProgressDialog.showProgress(this, getString(R.string.processing), false)
        NormalProgressDialog.setProgress(0)

        // 创建输出文件路径
        VideoUtils.createOutputPath(
            this,
            "small_video",
            "trimmedVideo_alt_"
        )

        // 检查源文件路径是否有效
        if (TextUtils.isEmpty(videoPath)) {
            NormalProgressDialog.dismiss()
            ToastUtils.showRes(R.string.processFailed)
            return
        }

        LL.e(
            TAG,
            "尝试使用替代方法裁剪视频: $videoPath"
        )
        LL.e(
            TAG,
            "裁剪参数 - 开始时间: " + startMs + "ms, 结束时间: " + endMs + "ms"
        )

        // 更新进度
        NormalProgressDialog.setProgress(30)
        NormalProgressDialog.setProgress(60)

        try {
            // 直接使用原始视频路径打开，经 FileProvider 交给其它应用并授予读取权限
            val intent =
                Intent(Intent.ACTION_VIEW)
            // The source file goes through FileProvider with authority packageName.fileprovider,
            // so the receiving app gets a content URI rather than a file path.
            intent.setDataAndType(
                FileProvider.getUriForFile(
                    this, "$packageName.fileprovider", File(videoPath ?: "")
                ), "video/*"
            )
            // NEW_TASK starts the viewer in its own task; the read grant lets the viewer open the
            // content URI.
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION

            if (intent.resolveActivity(
                    packageManager
                ) != null
            ) {
                LL.e(
                    TAG,
                    "裁剪失败，尝试直接播放原始视频"
                )
                NormalProgressDialog.setProgress(100)
                NormalProgressDialog.dismiss()
                startActivity(intent)
                // On success the viewer is started and this screen finishes, so the user leaves
                // the editor without a trimmed file.
                finish()
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        NormalProgressDialog.dismiss()
        ToastUtils.showRes(R.string.processFailed)
    }

    private fun trimVideo(reconvert: Boolean) {
        // Runs in two passes. The first, with reconvert false, rounds the span to whole seconds
        // and may use the large-file trimmer. A missing or empty output starts a second pass with
        // reconvert true. Errors go to handleTrimResult with the pass's flag.
        NormalProgressDialog.showProgress(this, getString(R.string.processing), false)
        NormalProgressDialog.setProgress(0)

        // 创建输出文件路径
        val outputPath = VideoUtils.createOutputPath(
            this,
            "small_video",
            "trimmedVideo_"
        )

        // 检查源文件路径是否有效
        if (TextUtils.isEmpty(videoPath)) {
            NormalProgressDialog.dismiss()
            LL.e(
                TAG,
                "源视频路径为空"
            )
            ToastUtils.showRes(R.string.processFailed)
            return
        }

        // 检查文件是否存在且大小大于0
        val videoFile = File(videoPath ?: "")
        // Same source checks as trimAndApplyFilter. Each ends with a dismissed dialog and a toast,
        // without starting a task.
        if (!videoFile.exists() || videoFile.length() <= 0) {
            NormalProgressDialog.dismiss()
            LL.e(
                TAG,
                "源视频文件不存在或大小为0: $videoPath"
            )
            ToastUtils.showRes(R.string.processFailed)
            return
        }

        // 检查输出目录是否存在，不存在则创建
        val outputFile = File(outputPath)
        val outputDir = outputFile.parentFile
        if (outputDir != null && !outputDir.exists()) {
            outputDir.mkdirs()
        }

        LL.e(
            TAG,
            "裁剪视频参数 - 源文件: $videoPath, 输出路径: $outputPath"
        )
        LL.e(
            TAG,
            "裁剪视频参数 - 开始时间: " + startMs + "ms, 结束时间: " + endMs + "ms, 总时长: " + (endMs - startMs) + "ms"
        )

        // 验证裁剪参数
        if (endMs <= startMs) {
            NormalProgressDialog.dismiss()
            LL.e(
                TAG,
                "裁剪参数无效：结束时间小于等于开始时间"
            )
            ToastUtils.showRes(R.string.processFailed)
            return
        }

        // 更新进度
        NormalProgressDialog.setProgress(10)

        // 调整裁剪参数；重试时从0开始，且至少裁剪3秒
        val adjustedStartMs = if (reconvert) 0L else (startMs / 1000) * 1000
        // Worked examples: in the retry pass, endMs 2 400 gives 0 to 3 000 and endMs 27 001 gives
        // 0 to 27 001, unrounded. In the first pass, 12 340 to 27 001 gives 12 000 to 28 000.
        val adjustedEndMs = if (reconvert) {
            Math.max(3000L + adjustedStartMs, endMs)
        } else {
            ((endMs + 999) / 1000) * 1000
        }

        LL.e(
            TAG,
            "调整后的裁剪参数 - 开始时间: " + adjustedStartMs + "ms, 结束时间: " + adjustedEndMs + "ms, 总时长: " + (adjustedEndMs - adjustedStartMs) + "ms"
        )

        // 更新进度
        NormalProgressDialog.setProgress(20)

        val trimTask: ProcessTask
        // Integer division truncates, so a 100.9 MB file counts as 100 and does not take the
        // large-file branch below.
        val fileSize = videoFile.length() / (1024 * 1024) // 转换为MB

        // The large-file trimmer is used only in the first pass. The retry always goes through
        // VideoUtils.trim.
        if (fileSize > 100 && !reconvert) { // 文件大于100MB且不是重试，使用优化的处理方式
            LL.e(
                TAG,
                "大文件裁剪，使用优化策略"
            )

            val source = videoPath
            if (source != null && outputPath != null) {
                // Both calls return a ProcessTask, so the subscription below handles either
                // trimmer the same way.
                trimTask = VideoProcessor.editor.cutLargeVideoAsync(source, outputPath, adjustedStartMs, adjustedEndMs)
            } else {
                // 使用原有的方法作为备用
                trimTask = VideoUtils.trim(
                    source,
                    outputPath,
                    adjustedStartMs,
                    adjustedEndMs
                )
            }
        } else {
            // 使用原有的方法
            trimTask = VideoUtils.trim(
                videoPath,
                outputPath,
                adjustedStartMs,
                adjustedEndMs
            )
        }

        // 在后台线程裁剪，在主线程接收结果
        trimTask.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onError(e: Throwable) {
                    NormalProgressDialog.dismiss()
                    LL.e(
                        TAG,
                        "裁剪视频失败: " + e.message
                    )
                    e.printStackTrace()
                    // The dialog is dismissed before handleTrimResult, because openOriginalVideo
                    // shows a new one of its own.
                    handleTrimResult(reconvert)
                }

                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(s: String) {
                    LL.e(
                        TAG,
                        "裁剪视频成功: $s"
                    )
                    // 更新进度
                    NormalProgressDialog.setProgress(90)

                    // 验证裁剪后的文件
                    val trimmedFile = File(s)
                    // Only a file that exists and is non-empty counts as a result. The trimmer's
                    // emitted path is not trusted by itself.
                    if (!trimmedFile.exists() || trimmedFile.length() <= 0) {
                        LL.e(
                            TAG,
                            "输出文件无效，尝试重试裁剪"
                        )
                        // A missing or empty output starts one more pass with reconvert true, which
                        // begins at 0 and skips the large-file trimmer. When that pass gives none
                        // either, the failure toast ends it.
                        if (reconvert) {
                            NormalProgressDialog.dismiss()
                            handleTrimResult(true)
                            return
                        }
                        // The retry starts a new subscription. This one has nothing left to do, so
                        // it returns.
                        trimVideo(true)
                        return
                    }

                    // 最后更新进度
                    NormalProgressDialog.setProgress(100)

                    // 检查文件是否可读，如果可读则打开
                    try {
                        // Opening and closing a stream only checks that the file can be read. An
                        // exception here is logged and nothing is opened.
                        val fis =
                            FileInputStream(
                                trimmedFile
                            )
                        fis.close()
                        LL.e(
                            TAG,
                            "视频处理完成，尝试打开视频"
                        )
                        // The dialog closes at once, and the preview opens 500 ms later and
                        // finishes this screen.
                        NormalProgressDialog.dismiss()
                        // 延迟500ms再打开视频
                        uiHandler.postDelayed(
                            { openTrimmedVideo(this@TrimVideoActivityVC, s) },
                            500
                        )
                    } catch (e: Exception) {
                        LL.e(
                            TAG,
                            "视频文件访问失败: " + e.message
                        )
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * 打开裁剪后的视频并关闭当前页面
     */
    private fun openTrimmedVideo(vc: TrimVideoActivityVC, path: String) {
        // Opens the given file in the preview page, then finishes this screen so back navigation
        // does not return to the editor.
        AGPageUtils.previewVideoFilePath(vc, path)
        vc.finish()
    }

    /**
     * 应用滤镜到裁剪后的视频
     *
     * @param inputPath 裁剪后的视频路径
     */
    private fun applyFilterToFile(inputPath: String) {
        // 创建滤镜输出路径
        val outputPath = VideoUtils.createOutputPath(
            this,
            "small_video",
            "filterVideo_"
        )

        // Called on the main thread from the trim's onNext. It builds a FilterComposer from the
        // trimmed file to a new output and starts it. Its callbacks hop to the UI thread before
        // touching the dialog or opening the result.
        try {
            // 验证输入文件是否有效
            val inputFile = File(inputPath)
            if (!inputFile.exists() || inputFile.length() <= 0) {
                NormalProgressDialog.dismiss()
                LL.e(
                    TAG,
                    "滤镜处理源文件无效: $inputPath"
                )
                ToastUtils.showRes(R.string.processFailed)
                return
            }

            // 释放之前的滤镜处理实例，避免资源冲突
            videoFilter?.cancel()
            // Cancelling the previous composer before replacing it means only one filter export
            // writes at a time.
            videoFilter = null

            // 获取当前使用的滤镜类型
            val currentFilter =
                FilterState.getInstance().currentFilter()
            LL.e(
                TAG,
                "开始应用滤镜: $currentFilter 到文件: $inputPath, 输出: $outputPath"
            )
            // The filter comes from the same argument-less FilterTypes.createFilter call that
            // applyFilterEffect uses for the preview, so export and preview are built alike.
            videoFilter = FilterComposer(
                inputPath,
                outputPath
            ).setScaleMode(ScaleMode.PRESERVE_ASPECT_FIT).setFilter(
                FilterTypes.createFilter()
            )
                .setMute(false)
                .setFlipHorizontal(false)
                .setFlipVertical(false).setListener(object :
                    FilterComposer.Listener {
                    override fun onProgress(p: Double) {
                        // p is a fraction from 0 to 1. The log shows it as a percentage.
                        val progress = (p * 100).toInt()
                        Log.d(
                            TAG,
                            "filterVideo---onProgress: $progress"
                        )
                        // Worked example: p = 0.5 gives 20 + 50 = 70. The trim already filled 0 to
                        // 50, so the filter covers 50 to 90 and onFilterDone sets 100.
                        runOnUiThread {
                            // 映射进度到50%-90%区间
                            NormalProgressDialog.setProgress(
                                (p * 40).toInt() + 50
                            )
                        }
                    }

                    override fun onCompleted() {
                        Log.d(
                            TAG,
                            "filterVideo---onCompleted"
                        )
                        // onFilterDone runs on the UI thread because it dismisses the dialog and
                        // starts the preview page.
                        runOnUiThread {
                            onFilterDone(
                                outputPath,
                                this@TrimVideoActivityVC,
                                inputPath
                            )
                        }
                    }

                    override fun onFailed(e: Exception) {
                        Log.e(
                            TAG,
                            "filterVideo---onFailed: " + e.message
                        )
                        e.printStackTrace()
                        // A filter failure leaves the user on this screen with the toast. The
                        // trimmed intermediate file is not opened.
                        runOnUiThread {
                            NormalProgressDialog.dismiss()
                            ToastUtils.showRes(R.string.processFailed)
                        }
                    }

                })
            videoFilter?.start()
        } catch (e: Exception) {
            e.printStackTrace()
            LL.e(
                TAG,
                "滤镜处理初始化异常: " + e.message
            )
            // 关闭加载对话框
            NormalProgressDialog.dismiss()
            ToastUtils.showRes(R.string.processFailed)
        }
    }

    /**
     * 滤镜处理完成后打开输出视频
     */
    private fun onFilterDone(outputPath: String, vc: TrimVideoActivityVC, sourcePath: String) {
        // Receives the activity as vc, which is always this one, and the trimmed input as
        // sourcePath, which is used only by the exception path.
        try {
            NormalProgressDialog.setProgress(100)
            val outputFile = File(outputPath)
            // A valid output is previewed and the screen closes. An empty one dismisses the dialog
            // with the failure toast and the user stays here. The source is previewed only when an
            // exception is thrown.
            if (outputFile.exists() && outputFile.length() > 0) {
                LL.e(TAG, "滤镜应用成功: $outputPath")
                NormalProgressDialog.dismiss()
                AGPageUtils.previewVideoFilePath(vc, outputPath)
                vc.finish()
                return
            }
            LL.e(TAG, "滤镜输出文件无效，使用原视频文件")
            NormalProgressDialog.dismiss()
            ToastUtils.showRes(R.string.processFailed)
        } catch (e: Exception) {
            e.printStackTrace()
            NormalProgressDialog.dismiss()
            LL.e(TAG, "滤镜完成处理异常: " + e.message)
            try {
                AGPageUtils.previewVideoFilePath(vc, sourcePath)
                vc.finish()
            } catch (e2: Exception) {
                e2.printStackTrace()
                ToastUtils.showRes(R.string.processFailed)
                vc.finish()
            }
        }
    }

    /**
     * A nested class that holds the activity through a weak reference, so queued thumbnail
     * messages do not keep a destroyed activity alive. It is constructed on the main thread, so
     * the no-argument Handler binds to the main looper.
     */
    private class MessageHandler(vc: TrimVideoActivityVC) : Handler() {
        /**
         * When the reference has been cleared, every later message is dropped without effect.
         */
        private val activityRef: WeakReference<TrimVideoActivityVC?>
        /**
         * Frames received but not yet handed to the adapter. It is cleared after every flush.
         */
        private val pendingThumbs: ArrayList<ThumbFrame?>
        private var lastBatchTime: Long = 0
        private val batchLimit = 3
        /**
         * Hands the adapter a copy of the pending frames and stamps the time that the 300 ms rule
         * measures from.
         */
        private val flushThumbs = Runnable {
            // 批量更新缩略图
            activityRef.get()?.thumbAdapter?.addFrames(ArrayList(pendingThumbs))
            pendingThumbs.clear()
            lastBatchTime = System.currentTimeMillis()
        }

        /**
         * 处理预览缩略图加载完成消息
         */
        override fun handleMessage(msg: Message) {
            // Handles messages that reach thumbHandler: messages with what 0 carrying a ThumbFrame
            // are counted, can start playback, and are batched into the adapter. Other messages
            // are ignored.
            val vc = activityRef.get()
            if (vc == null) {
                return
            }

            // Frames that arrive while thumbAdapter is null are neither counted nor kept.
            if (msg.what == 0 && vc.thumbAdapter != null) {
                // 预览缩略图
                val thumb = msg.obj as ThumbFrame

                // 批量更新UI，减少频繁重绘
                pendingThumbs.add(thumb)

                // 更新计数和状态
                vc.thumbnailsLoaded = vc.thumbnailsLoaded + 1

                // 只要有一个封面加载完成就立即启动播放
                if (!vc.isFirstFrameShown && vc.thumbnailsLoaded >= 1) {
                    vc.isFirstFrameShown = true
                    LL.d(
                        TAG,
                        "第一个封面加载完成，立即开始播放视频"
                    )
                    // This handler already runs on the main looper, so runOnUiThread runs
                    // finishPreparing at once rather than queueing it.
                    vc.runOnUiThread { finishPreparing(vc) }
                }

                // With minLoadedThumbs at 1, this fires on the same first message as the playback
                // start above.
                if (!vc.isThumbsReady && vc.thumbnailsLoaded >= vc.minLoadedThumbs) {
                    vc.isThumbsReady = true
                }


                // The first thumbnail always flushes at once because lastBatchTime starts at 0.
                // After that the adapter is updated when three frames are pending or more than 300
                // ms have passed since the last update. A copy is passed because pendingThumbs is
                // cleared right after. Frames still pending when no more arrive follow 300 ms later.
                val currentTime = System.currentTimeMillis()
                removeCallbacks(flushThumbs)
                // 每收集到3个封面或者上次更新超过300ms，更新一次UI
                if (pendingThumbs.size >= batchLimit || (currentTime - lastBatchTime) > 300) {
                    // Worked example: frames at 0, 100 and 150 ms. The first flushes at once
                    // (lastBatchTime was 0), the second is queued, and the third makes two
                    // pending, so both flush together 300 ms after 100, at 400 ms.
                    flushThumbs.run()
                } else {
                    postDelayed(flushThumbs, 300)
                }
            }
        }

        /**
         * Ends the loading phase that initEditVideo began. The same three steps as the timeout
         * path run on the first thumbnail.
         */
        private fun finishPreparing(vc: TrimVideoActivityVC) {
            vc.dismissLoadingDialog()
            vc.isEditReady = false
            // 启动视频播放
            vc.ensureVideoPlaying()
        }

        init {
            // The reference is weak, so nothing here keeps the activity alive.
            this.activityRef = WeakReference<TrimVideoActivityVC?>(vc)
            this.pendingThumbs = ArrayList<ThumbFrame?>()
        }
    }

    companion object {
        /**
         * Evaluated once, when the companion is first initialised.
         */
        private val TAG: String = TrimVideoActivityVC::class.java.simpleName
        /**
         * Read once per process from MMKV as whole seconds and multiplied by 1 000; a stored 3
         * becomes 3 000 ms. Later changes to the stored value are not seen while the class stays
         * loaded.
         */
        private val minDurationMs: Long =
            (MMKV.defaultMMKV()
                .decodeInt(
                    "VIDEO_CROP_MIN_TIME",
                    DefaultTimes.CROP_MIN_TIME
                ) * 1000L)
        private val maxDurationMs: Long =
            (MMKV.defaultMMKV()
                .decodeInt(
                    "VIDEO_CROP_MAX_TIME",
                    DefaultTimes.CROP_MAX_TIME
                ) * 1000L)
        /**
         * Converted to pixels once. The strip's leading gap, availableWidth, the scroll conversion
         * and the indicator position all use it.
         */
        private val thumbPadding: Int =
            UiUtils.dp2px(56)

        /**
         * Puts only the videoPath extra. initView's "defaultTab" then reads its default of 0, so
         * the trim tab opens.
         */
        fun startActivity(
            context: Context,
            videoPath: String?
        ) {
            val intent = Intent(
                context,
                TrimVideoActivityVC::class.java
            )
            intent.putExtra("videoPath", videoPath)
            context.startActivity(intent)
        }
    }

    private val rangeChangeListener =
        RangeSeekBarView.OnRangeChangeListener { bar, minValue, maxValue, action, isMin, pressedThumb ->
            try {
                // Seek bar values are relative to the visible window, and adding scrollOffsetMs
                // makes them absolute. Worked example: offset 20 270, min 2 000 and max 9 000 give
                // a span of 22 270 to 29 270.
                LL.d(
                    TAG,
                    "裁剪区域变化 - 最小值: $minValue, 最大值: $maxValue, 操作: $action"
                )

                // 滚动偏移量（毫秒）
                val offsetMs: Long = this.scrollOffsetMs

                // 计算裁剪区域的绝对位置（考虑滚动偏移）
                this.startMs = minValue + offsetMs
                // The span is written before the action is examined, so down, move and up all
                // leave startMs and endMs in step with the thumbs.
                this.endMs = maxValue + offsetMs

                LL.d(
                    TAG,
                    "更新后的裁剪区域 - 左边界: " + this.startMs + ", 右边界: " + this.endMs
                )

                // A press begins a drag, a release ends it, and a move reports movement in between.
                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        LL.d(TAG, "开始拖动裁剪控件")
                        isDragging = true
                        // The drag's press pauses the player, and later moves only seek. Nothing
                        // starts again until the release.
                        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                            mediaPlayer?.pause()
                        }
                    }

                    // The label is set only on release. With 22 270 to 29 270 it reads (29 270 -
                    // 22 270) / 1 000 = 7 s.
                    MotionEvent.ACTION_UP -> {
                        LL.d(TAG, "结束拖动裁剪控件")
                        isDragging = false
                        // 更新时长文本
                        durationText?.let {
                            it.text = String.format(
                                "裁剪 %d s",
                                ((endMs - startMs) / 1000)
                            )
                        }

                        // 结束拖动后，将视频位置设置为裁剪起点
                        LL.d(TAG, "拖动结束，从左边界开始播放: " + this.startMs)
                        // Seeking to the left edge and waiting 50 ms for ensureVideoPlaying makes
                        // the new span always play from its start.
                        mediaPlayer?.seekTo(startMs.toInt())

                        // 延迟确认播放状态
                        uiHandler.postDelayed({ this.ensureVideoPlaying() }, 50)
                    }

                    // Seeking to whichever thumb is held lets the preview show the edge frame
                    // being chosen. Dragging the right thumb shows the frame at endMs.
                    MotionEvent.ACTION_MOVE -> {
                        LL.d(TAG, "拖动裁剪控件中")
                        // 根据当前拖动的是左边界还是右边界，来决定视频位置
                        val seekPosition: Long =
                            if (pressedThumb == RangeSeekBarView.Thumb.MIN) this.startMs else this.endMs

                        LL.d(
                            TAG,
                            "拖动时更新视频位置到: $seekPosition"
                        )
                        // The position is cast to Int for seekTo, in milliseconds.
                        mediaPlayer?.seekTo(seekPosition.toInt())
                    }
                }
            } catch (e: Exception) {
                LL.e(TAG, "裁剪控件监听器异常: " + e.message)
                e.printStackTrace()
            }
        }

    /**
     * 调整系统栏区域的padding和margin
     */
    private fun adjustSystemBarPadding() {
        // 顶部占位高度设为状态栏高度
        val topPlaceholder = findViewById<View>(R.id.statusBarSpace)
        // The top placeholder takes the status bar height, because setupImmersiveWindow lets
        // content draw under that bar.
        if (topPlaceholder != null) {
            val statusBarHeight = getStatusBarHeight()
            val layoutParams = topPlaceholder.layoutParams
            if (layoutParams != null) {
                // Only the height changes. The placeholder's other params stay as the layout set
                // them.
                layoutParams.height = statusBarHeight
                topPlaceholder.setLayoutParams(layoutParams)
            }
        }

        // 调整底部工具栏的位置
        val bottomToolbar = findViewById<LinearLayout>(R.id.bottomBar)
        if (bottomToolbar != null) {
            // Returns 0 when no navigation bar is detected, which leaves only the 10 dp gap.
            val navBarHeight = getNavigationBarHeight()
            val layoutParams = bottomToolbar.layoutParams
            if (layoutParams is LinearLayout.LayoutParams) {
                // Applied only when the bar's parent is a LinearLayout. With a 126 px navigation
                // bar and 10 dp = 30 px, the margin is 156 px.
                layoutParams.bottomMargin = navBarHeight + UiUtils.dp2px(10) // 额外添加10dp间距
                bottomToolbar.layoutParams = layoutParams
            }
        }
    }

    /**
     * 更新视频进度
     */
    private fun updateVideoProgress() {
        // Runs every 30 ms from progressUpdater and keeps the position inside startMs to endMs. It
        // seeks back to startMs whenever the player is at or past the end or before the start, and
        // restarts the indicator to match.
        try {
            // 确保视频播放器已初始化和准备好
            if (isPrepared) {
                // With isPrepared false nothing is checked, so a player being rebuilt is never
                // seeked.
                mediaPlayer?.let { mp ->
                    val current = mp.currentPosition.toLong()

                    // 如果当前位置超过了裁剪区域的结束位置，重置到开始位置
                    if (current >= endMs) {
                        // Worked example: span 22 270 to 29 270 and current position 29 290 seeks
                        // to 22 270. The 30 ms tick means a loop can overrun endMs by up to about
                        // one tick.
                        LL.d(
                            TAG,
                            "视频超出右边界，重置到左边界"
                        )
                        try {
                            // The player keeps playing through this seek, so playback continues
                            // from startMs without a separate start.
                            mediaPlayer?.seekTo(startMs.toInt())

                            // 重置动画并启动
                            clearAnimationsAndStop()
                        } catch (e: Exception) {
                            LL.e(
                                TAG,
                                "seekTo异常: " + e.message
                            )
                            e.printStackTrace()
                        }
                    } else if (current < startMs) {
                        // 如果当前位置小于开始位置，调整到开始位置
                        LL.d(
                            TAG,
                            "视频在左边界之前，调整到左边界"
                        )
                        try {
                            // Covers scrolling or a left-thumb move that leaves the position
                            // behind the new start.
                            mediaPlayer?.seekTo(startMs.toInt())

                            clearAnimationsAndStop()
                        } catch (e: Exception) {
                            LL.e(
                                TAG,
                                "seekTo异常: " + e.message
                            )
                            e.printStackTrace()
                        }
                    }

                    // 检查动画是否需要启动
                    if (progressIndicator?.visibility != View.VISIBLE) {
                        // Reveals the indicator only while the player actually plays. It stays
                        // hidden from initView until the first start.
                        if (mediaPlayer?.isPlaying == true) {
                            progressIndicator?.visibility = View.VISIBLE
                            if (progressAnimator?.isRunning != true) {
                                startProgressIndicatorAnim()
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LL.e(
                TAG,
                "videoProgressUpdate异常: " + e.message
            )
            e.printStackTrace()
        }
    }

    /**
     * 清除动画并重新启动
     */
    private fun clearAnimationsAndStop() {
        // Cancels the running indicator animator, then starts a new one from the current position,
        // so the indicator jumps back with the loop.
        try {
            // 重置进度条位置
            progressIndicator?.clearAnimation()
            if (progressAnimator?.isRunning == true) {
                // Cancelling stops the old animator's leftMargin updates before the new animator
                // begins its own.
                progressAnimator?.cancel()
            }

            // 启动动画
            startProgressIndicatorAnim()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 启动进度指示器动画
     */
    private fun startProgressIndicatorAnim() {
        // Animates the indicator linearly from the current position to endMs over exactly the
        // remaining milliseconds, so it reaches the right edge when the loop wraps.
        try {
            LL.d(TAG, "启动进度指示器动画")
            if (progressIndicator?.visibility != View.VISIBLE) {
                progressIndicator?.visibility = View.VISIBLE
            }
            // Requires FrameLayout params, because leftMargin is the position. Any other parent
            // type returns without animating.
            val params = progressIndicator?.layoutParams as? FrameLayout.LayoutParams
            if (params == null) {
                LL.e(TAG, "进度指示器布局参数为空")
                return
            }
            // A missing player counts as being at startMs. The max below clamps a position before
            // the span to its start.
            val current = mediaPlayer?.currentPosition?.toLong() ?: startMs
            val from = Math.max(current, startMs)
            // Worked example: thumbPadding 168, offset 0, pixelsPerMs 0.0496, from 5 000 and endMs
            // 15 000 give startX 416, endX 912 and a duration of 10 000 ms.
            val startX = (thumbPadding + (from - scrollOffsetMs) * pixelsPerMs).toInt()
            val endX = (thumbPadding + (endMs - scrollOffsetMs) * pixelsPerMs).toInt()
            // The 100 ms floor keeps a position at or past endMs from giving a zero or negative
            // duration.
            val duration = Math.max(endMs - from, 100L)
            LL.d(TAG, "动画参数 - 起点: $startX, 终点: $endX, 持续时间: $duration ms")
            // The new animator replaces the stored one; only the stored one can be cancelled
            // later.
            val animator = ValueAnimator.ofInt(startX, endX)
            animator.duration = duration
            animator.interpolator = LinearInterpolator()
            animator.addUpdateListener { anim ->
                applyIndicatorPosition(params, anim)
            }
            progressAnimator = animator
            animator.start()
        } catch (e: Exception) {
            LL.e(TAG, "anim异常: " + e.message)
            e.printStackTrace()
        }
    }

    private fun applyIndicatorPosition(params: FrameLayout.LayoutParams, anim: ValueAnimator) {
        // Reassigning the same params object makes the view lay out again at the new margin.
        params.leftMargin = anim.animatedValue as Int
        progressIndicator?.layoutParams = params
    }

    private fun loadVideoDuration() {
        // Runs on the worker thread from onPreCreate. The result always goes to the UI thread: a
        // missing reader passes "0", which onVideoDurationLoaded turns into 30 000.
        try {
            val duration =
                durationProvider?.readDuration() ?: "0"
            runOnUiThread { this.onVideoDurationLoaded(duration) }
        } catch (e: Exception) {
            LL.e(
                TAG,
                "获取视频信息异常: " + e.message
            )
            e.printStackTrace()
            // A throwing reader takes the failure path, which also uses 30 000 ms and continues
            // into initEditVideo.
            runOnUiThread { this.onDurationLoadFailed() }
        }
    }

    private fun onTrimTabClick(v: View?) {
        LL.d(TAG, "切换到裁剪Tab")
        // Shows the same panel pair as initView's default branch. Playback is nudged because
        // changing the layout can stall it.
        trimPanel?.visibility = View.VISIBLE
        filterPanel?.visibility = View.GONE
        trimToolbar?.visibility = View.VISIBLE
        filterScroll?.visibility = View.GONE
        ensureVideoPlaying()
    }

    private fun onFilterTabClick(v: View?) {
        LL.d(TAG, "切换到滤镜Tab")
        // The mirror of the trim tab: the filter panel and its scroll row show, and the trim
        // controls hide.
        trimPanel?.visibility = View.GONE
        filterPanel?.visibility = View.VISIBLE
        trimToolbar?.visibility = View.GONE
        filterScroll?.visibility = View.VISIBLE
        ensureVideoPlaying()
    }

    /**
     * 应用滤镜效果
     */
    private fun applyFilterEffect(position: Int) {
        // Timeline for a tap: at once, the selection state, icon animations and preview filter
        // change and the player pauses. At 250 ms resumeAfterFilterApplied seeks back and
        // restarts. At 600 ms resumeAfterFilterChange checks again and clears isApplyingFilter.
        try {
            LL.d(
                TAG,
                "应用滤镜效果: $position"
            )

            // 设置滤镜应用标志
            isApplyingFilter = true

            // 检查当前播放状态
            val wasPlaying = mediaPlayer?.isPlaying == true
            // Captured before the pause below, so the resume paths restore the position from
            // before the switch.
            val currentPosition = mediaPlayer?.currentPosition?.toLong() ?: startMs

            // 更新UI显示
            val childCount = filterListContainer?.childCount ?: 0
            // Every row is visited: the tapped one is raised and selected, and any other checked
            // row is lowered. Rows already in the right state are not animated.
            for (i in 0..<childCount) {
                val itemView = filterListContainer?.getChildAt(i)
                val title =
                    itemView?.findViewById<TextView>(R.id.filterName)
                // filterItems, filters and the children of filterListContainer are built in the
                // same order. Index i names the same filter in all three, so none can be reordered
                // alone.
                val item = filterItems[i]
                if (i == position) {
                    // Tapping an already selected filter skips the animation but still reapplies
                    // the filter and runs the pause and resume cycle.
                    if (!item.isChecked() && title != null) {
                        animateFilterItem(
                            title,
                            item,
                            true
                        )
                    }

                    // 获取当前滤镜类型
                    val currentFilter =
                        FilterState.getInstance().currentFilter()

                    // 应用滤镜
                    FilterState.getInstance()
                        .selectFilter(filters[i])
                    // Only the tapped row's work is guarded here; an exception restores the
                    // previous selection in FilterState.
                    try {
                        // Checked again here, because wasPlaying was read before this loop ran.
                        val playingNow = mediaPlayer?.isPlaying == true
                        if (playingNow) {
                            mediaPlayer?.pause()
                        }

                        // 刷新视频渲染
                        glVideoView?.setFilter(
                            FilterTypes.createFilter()
                        )
                        // Filters are applied by the GL view at draw time, so requesting a render
                        // shows the new filter on the paused frame.
                        glVideoView?.requestRender()

                        LL.d(
                            TAG,
                            "滤镜应用成功: " + filters[i]
                        )

                        // 250ms后恢复播放
                        uiHandler.postDelayed({
                            // Resumes only when the player was playing at this moment, from the
                            // position captured before the pause.
                            resumeAfterFilterApplied(
                                playingNow,
                                currentPosition
                            )
                        }, 250)
                    } catch (e: Exception) {
                        LL.e(
                            TAG,
                            "应用滤镜失败: " + e.message
                        )
                        // 恢复之前的滤镜设置
                        FilterState.getInstance()
                            .selectFilter(currentFilter)
                        e.printStackTrace()
                        // 恢复播放状态
                        uiHandler.postDelayed({
                            ensureVideoPlaying()
                        }, 100)
                    }
                } else {
                    if (item.isChecked() && title != null) {
                        animateFilterItem(
                            title,
                            item,
                            false
                        )
                    }
                }
            }

            // 600ms后检查播放状态并重置滤镜应用标志
            uiHandler.postDelayed({
                // Runs even if the 250 ms resume already succeeded. It then only clears the flag.
                resumeAfterFilterChange(
                    wasPlaying,
                    currentPosition
                )
            }, 600)
        } catch (e: Exception) {
            LL.e(
                TAG,
                "应用滤镜效果异常: " + e.message
            )
            e.printStackTrace()

            // 重置滤镜应用标志
            isApplyingFilter = false

            // 恢复播放状态
            uiHandler.postDelayed({
                // The outer failure clears the flag at once rather than at 600 ms, so the
                // monitor's direct-start block can act again.
                ensureVideoPlaying()
            }, 100)
        }
    }

    /**
     * 滤镜应用后若之前在播放则恢复播放
     */
    private fun resumeAfterFilterApplied(wasPlaying: Boolean, position: Long) {
        try {
            // When the player was not playing, nothing happens, and the paused frame with the new
            // filter stays on screen.
            if (wasPlaying && mediaPlayer != null && isPrepared) {
                resumePlaybackAfterSeek(true, position)
                return
            }
        } catch (e: Exception) {
            LL.e(TAG, "恢复播放异常: " + e.message)
            e.printStackTrace()
            ensureVideoPlaying()
        }
    }

    /**
     * 滤镜切换完成后恢复播放
     */
    private fun resumeAfterFilterChange(wasPlaying: Boolean, currentPosition: Long) {
        // 如果之前在播放，确保滤镜切换后继续播放
        if (wasPlaying && mediaPlayer?.isPlaying != true) {
            // Reached when playback was on before the switch but the 250 ms resume did not restart
            // it. It runs the same seek and start chain again.
            LL.d(
                TAG,
                "检测到滤镜切换后播放停止，使用专门的恢复方法"
            )
            resumePlaybackAfterSeek(true, currentPosition)
        }
        // 重置滤镜应用标志
        isApplyingFilter = false
    }

    /**
     * 滤镜切换后定位并恢复播放
     */
    private fun resumePlaybackAfterSeek(resume: Boolean, position: Long) {
        try {
            // Clamps the target into the span. Worked example: position 35 000 with span 22 270 to
            // 29 270 restarts at 22 270. Positions inside are kept as they are.
            if (resume && mediaPlayer != null && isPrepared) {
                LL.d(TAG, "滤镜切换后恢复播放，目标位置: $position")
                // 位置不在裁剪区域内时从左边界开始
                val target = if (position < startMs || position >= endMs) startMs else position
                // Chain timing from the 250 ms resume: seek at 350 ms, start at 500 ms,
                // verification at 600 ms, the same moment the 600 ms change check runs.
                uiHandler.postDelayed({ seekForResume(target) }, 100)
                return
            }
        } catch (e: Exception) {
            LL.e(TAG, "滤镜切换后播放恢复方法异常: " + e.message)
            e.printStackTrace()
            ensureVideoPlaying()
        }
    }

    private fun seekForResume(position: Long) {
        try {
            // This seek also fires onSeekComplete, which may start playback before the explicit
            // start 150 ms later.
            mediaPlayer?.seekTo(position.toInt())
            // The start is delayed so the seek has time to complete first.
            uiHandler.postDelayed({ startAfterFilterSeek() }, 150)
        } catch (e: Exception) {
            LL.e(TAG, "滤镜切换后位置设置异常: " + e.message)
            e.printStackTrace()
            ensureVideoPlaying()
        }
    }

    private fun startAfterFilterSeek() {
        try {
            // The isPlaying check means a start already made by onSeekComplete is not repeated.
            if (mediaPlayer?.isPlaying != true) {
                mediaPlayer?.start()
                LL.d(TAG, "滤镜切换后播放恢复成功")
            }
            // The last step of the chain. It confirms the result and otherwise falls back to
            // ensureVideoPlaying.
            uiHandler.postDelayed({ verifyFilterResume() }, 100)
        } catch (e: Exception) {
            LL.e(TAG, "滤镜切换后播放恢复异常: " + e.message)
            e.printStackTrace()
            ensureVideoPlaying()
        }
    }

    private fun verifyFilterResume() {
        // When the player is running, the indicator animation is restarted and the progress loop
        // is posted only if it is not already queued, so no second chain starts.
        if (mediaPlayer?.isPlaying == true) {
            startProgressIndicatorAnim()
            if (!uiHandler.hasCallbacks(progressUpdater)) {
                uiHandler.post(progressUpdater)
            }
            return
        }
        LL.w(TAG, "滤镜切换后播放恢复失败，强制恢复")
        // Falls back to the general gate, which may only seek when the position left the span
        // while paused.
        ensureVideoPlaying()
    }

    private fun animateFilterItem(
        title: TextView, item: FilterItem, activate: Boolean
    ) {
        // Selecting raises the title from 30 dp to 100 dp over 300 ms, and deselecting reverses
        // it. Only the latest animator is kept in heightAnimator for onDestroy to cancel.
        item.setChecked(activate)
        val startHeight =
            if (activate) 30 else 100
        val endHeight =
            if (activate) 100 else 30
        val dpStart = UiUtils.dp2px(startHeight)
        val dpEnd = UiUtils.dp2px(endHeight)
        // Converts both heights to pixels before animating, so the values are layout heights.
        heightAnimator = ValueAnimator.ofInt(dpStart, dpEnd)
        heightAnimator?.setDuration(300)
        heightAnimator?.addUpdateListener(ValueAnimator.AnimatorUpdateListener { anim ->
            applyAnimatedHeight(
                title,
                anim
            )
        })
        heightAnimator?.start()
    }

    private fun applyAnimatedHeight(
        title: TextView, anim: ValueAnimator
    ) {
        // The animator was built with ofInt, so the value is always an Int in pixels.
        val height = anim.getAnimatedValue() as Int
        // New params are built every frame, match-parent wide and bottom-aligned, so the title
        // grows upward. This needs the title's parent to be a FrameLayout.
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            height,
            Gravity.BOTTOM
        )
        title.setLayoutParams(params)
        title.requestLayout()
    }

    private fun setupImmersiveWindow() {
        // 设置沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and above, content may extend into a display cutout on the short edges.
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }
        // Clearing the translucent flag and enabling bar backgrounds lets the transparent color
        // below take effect.
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        window.addFlags(
            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        )
        window.statusBarColor = Color.TRANSPARENT
        // The layout flags put content under the status bar, which is why adjustSystemBarPadding
        // sizes a placeholder for it.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    override fun getLayoutId(): Int {
        // The layout must contain every id that initView and adjustSystemBarPadding look up.
        return R.layout.activity_trim_video
    }

    override fun setupToolbar(toolbar: ToolbarHelper) {
        toolbar.setTitle(getString(R.string.trimTitle))
        // The action runs only inside the block given to AGVipUtils.vipFunction. The click does
        // nothing until that helper runs the block.
        toolbar.setAction(getString(R.string.toolbarAction)) { v ->
            AGVipUtils.vipFunction(this) {
                // The filter selected in FilterState decides the route: any filter other than NONE
                // trims and then filters, and NONE goes to the two-pass trim.
                if (FilterState.getInstance().currentFilter() != FilterType.NONE) {
                    trimAndApplyFilter()
                } else {
                    trimVideo(false)
                }
            }
        }
    }

    override fun initView() {
        try {
            // Views are looked up once here. Every later use goes through these nullable fields,
            // so a missing id makes that feature do nothing rather than crash.
            glVideoView = findViewById<GlVideoView?>(R.id.videoView)
            durationText =
                findViewById<TextView?>(R.id.durationText)
            thumbList =
                findViewById<RecyclerView?>(R.id.thumbList)
            progressIndicator =
                findViewById<ImageView?>(R.id.positionIndicator)
            rangeContainer =
                findViewById<LinearLayout?>(R.id.rangeContainer)
            playerContainer =
                findViewById<RelativeLayout?>(R.id.playerContainer)
            trimPanel = findViewById<View?>(R.id.trimPanel)
            filterPanel =
                findViewById<View?>(R.id.filterPanel)
            trimToolbar =
                findViewById<LinearLayout?>(R.id.trimToolbar)
            filterScroll =
                findViewById<HorizontalScrollView?>(R.id.filterScroll)
            filterListContainer =
                findViewById<LinearLayout?>(R.id.filterList)

            // 设置缩略图列表为横向排列
            thumbList?.layoutManager =
                LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            // Thumbnails are sized availableWidth / 10 wide, the same width extractFrames asks the
            // extractor for.
            thumbAdapter =
                ThumbAdapter(this, availableWidth / 10)
            thumbList?.adapter = thumbAdapter
            // onDestroy removes this same listener object and detaches the adapter.
            thumbList?.addOnScrollListener(scrollListener)

            // 初始化Tab切换按钮
            trimTabButton = findViewById<LinearLayout?>(R.id.trimTab)
            filterTabButton =
                findViewById<LinearLayout?>(R.id.filterTab)
            trimTabButton?.setOnClickListener(View.OnClickListener { v: View? ->
                onTrimTabClick(
                    v
                )
            })
            filterTabButton?.setOnClickListener(View.OnClickListener { v: View? ->
                onFilterTabClick(
                    v
                )
            })

            // 设置GLVideoView的Surface监听器
            glVideoView?.setSurfaceListener(object : SurfaceListener() {
                // Each new decoded frame requests a GL render, so preview playback is drawn
                // through the filter.
                override fun onFrameAvailable() {
                    // 请求重新渲染
                    glVideoView?.requestRender()
                }

                // The player can exist only after this callback, because it needs the texture. The
                // texture is kept for rebuilds after an error.
                override fun onSurfaceCreated(surfaceTexture: SurfaceTexture?) {
                    LL.d(
                        TAG,
                        "SurfaceTexture已创建"
                    )
                    // 保存SurfaceTexture以备后用
                    this@TrimVideoActivityVC.surfaceTexture = surfaceTexture

                    // 初始化播放器
                    initMediaPlayer(surfaceTexture)
                }
            })

            // 初始化滤镜列表
            for (filter in filters) {
                // One FilterItem per entry of filters, in order. setupFilterList and
                // applyFilterEffect rely on matching indexes.
                val item = FilterItem()
                item.setLabel(
                    UiUtils.getString(
                        FilterTypes.nameRes(filter)
                    )
                )
                filterItems.add(item)
            }
            // Must follow the filterItems loop, because it builds one row per item.
            setupFilterList()

            // 调整系统栏区域的padding，避开状态栏和导航栏
            adjustSystemBarPadding()

            // 检查传入的默认选中Tab
            val defaultTab = intent.getIntExtra(
                "defaultTab",
                0
            )
            // Only the value 1 selects the filter tab; any other value shows the trim tab.
            if (defaultTab == 1) {
                // 默认选中"滤镜"Tab
                trimPanel?.visibility = View.GONE
                filterPanel?.visibility = View.VISIBLE
                trimToolbar?.visibility = View.GONE
                filterScroll?.visibility = View.VISIBLE
            } else {
                // 默认选中"裁剪"Tab
                trimPanel?.visibility = View.VISIBLE
                filterPanel?.visibility = View.GONE
                trimToolbar?.visibility = View.VISIBLE
                filterScroll?.visibility = View.GONE
            }

            // 初始化进度条隐藏
            progressIndicator?.visibility = View.GONE

            // 启动播放状态监控
            startPlaybackMonitor()
        } catch (e: Exception) {
            // A failure partway through leaves the remaining views unset, and the monitor may not
            // have started.
            LL.e(
                TAG,
                "initView异常: " + e.message
            )
            e.printStackTrace()
        }
    }

    override fun onPreCreate() {
        // Validates the input, sets the layout constants that initEditVideo needs, then gets the
        // duration either from the cache, posting initEditVideo, or from a worker thread behind a
        // loading dialog.
        try {
            LL.d(
                TAG,
                "初始化视频裁剪界面"
            )
            // The only input. Any other extra is read later, in initView.
            videoPath = intent.getStringExtra("videoPath")

            // 检查视频路径
            if (TextUtils.isEmpty(videoPath)) {
                LL.e(
                    TAG,
                    "视频路径为空"
                )
                ToastUtils.showText("视频路径无效")
                // An empty path closes the screen before any reader or player is created.
                finish()
                return
            }

            // 检查视频文件是否存在
            val videoFile = File(videoPath ?: "")
            // A missing or zero-length file also closes the screen before any work starts.
            if (!videoFile.exists() || videoFile.length() <= 0) {
                LL.e(
                    TAG,
                    "视频文件不存在或大小为0"
                )
                ToastUtils.showText("视频文件无效")
                finish()
                return
            }

            // 检查视频文件大小
            val fileSize =
                videoFile.length() / (1024 * 1024) // 转换为MB
            LL.d(
                TAG,
                "视频文件大小: $fileSize MB"
            )

            // 默认播放状态
            isPlayWanted = true

            // 初始化时长提供者
            durationProvider = VideoInfoReader(videoPath)

            // 初始化变量
            availableWidth = UiUtils.screenWidth() - thumbPadding * 2
            // The platform's scaled touch slop, which onScrolled uses to ignore jitter.
            touchSlop = ViewConfiguration.get(this).scaledTouchSlop

            // 检查是否有缓存的视频时长
            val cachedDuration = getSavedDuration(videoPath)
            // A cached duration skips the worker thread; the editor is built from the main thread's
            // queue, once initView has looked the views up. 0 means no entry.
            if (cachedDuration > 0) {
                LL.d(
                    TAG,
                    "使用缓存的视频时长: $cachedDuration ms"
                )
                videoDurationMs = cachedDuration
                // Posting rather than calling directly defers initEditVideo to a later turn of the
                // main looper.
                uiHandler.post { initEditVideo() }
            } else {
                // 显示加载对话框
                showLoadingDialog("正在加载视频...")

                // 异步获取视频时长
                Thread { this.loadVideoDuration() }.start()
            }
        } catch (e: Exception) {
            LL.e(
                TAG,
                "init异常: " + e.message
            )
            e.printStackTrace()
            ToastUtils.showText("初始化失败")
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window flags are set before super.onCreate, so they are in place before the base class
        // sets up content.
        setupImmersiveWindow()
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        try {
            // The flags are reset before the delayed ensurePlayingOnResume runs 200 ms later.
            super.onResume()
            LL.d(TAG, "Activity恢复")
            isPaused = false
            isPlayWanted = true
            startPlaybackMonitor()
            // startPlaybackMonitor clears any monitor already queued on mainHandler, so repeated
            // resumes leave a single monitor loop.
            uiHandler.postDelayed({ ensurePlayingOnResume() }, 200)
        } catch (e: Exception) {
            LL.e(TAG, "onResume异常: " + e.message)
            e.printStackTrace()
        }
    }

    override fun onPause() {
        try {
            LL.d(TAG, "Activity暂停")
            // Set before the pause, so no delayed callback that runs afterwards restarts the
            // player.
            isPaused = true
            // Only the monitor stops. progressUpdater keeps running on uiHandler while paused.
            stopPlaybackMonitor()
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.pause()
            }
            super.onPause()
        } catch (e: Exception) {
            LL.e(TAG, "onPause异常: " + e.message)
            e.printStackTrace()
            super.onPause()
        }
    }

    override fun onDestroy() {
        try {
            LL.d(TAG, "Activity销毁")
            // Teardown order: stop callbacks first, then release the player and its surface, then
            // cancel exports and background work, then reset the shared filter.
            stopPlaybackMonitor()
            dismissLoadingDialog()
            // 移除回调并取消动画
            try {
                // Clearing all three handlers first keeps any delayed retry, thumbnail flush or
                // monitor tick from touching the player or views after release.
                uiHandler.removeCallbacksAndMessages(null)
                thumbHandler.removeCallbacksAndMessages(null)
                mainHandler.removeCallbacksAndMessages(null)
                progressAnimator?.removeAllUpdateListeners()
                progressAnimator?.cancel()
                progressAnimator = null
                heightAnimator?.removeAllUpdateListeners()
                heightAnimator?.cancel()
                heightAnimator = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // 释放播放器
            try {
                // The local copy decides whether teardown happens. Inside, the field is used and
                // set to null once the player is released.
                val player = mediaPlayer
                if (player != null) {
                    if (player.isPlaying) {
                        try {
                            mediaPlayer?.stop()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        mediaPlayer?.reset()
                        mediaPlayer?.release()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    mediaPlayer = null
                    // The surface is released only when a player existed; a surface without a
                    // player is left as is.
                    playerSurface?.release()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // 释放其他资源
            try {
                // Cancelling the filter export means no completion callback can open a page after
                // this screen is gone.
                videoFilter?.cancel()
                videoFilter = null
                durationProvider?.release()
                if (frameExtractor != null) {
                    try {
                        // Stops extraction so no more thumbnail messages are produced for the
                        // handler cleared above.
                        frameExtractor?.stopExtract()
                        frameExtractor = null
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (thumbList != null) {
                    try {
                        // Detaching the adapter and listener breaks the list's links back to this
                        // activity's callbacks.
                        thumbList?.removeOnScrollListener(scrollListener)
                        thumbList?.adapter = null
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (thumbAdapter != null) {
                    try {
                        thumbAdapter?.release()
                        thumbAdapter = null
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                try {
                    // Pausing the GL view before releasing its texture ends rendering first.
                    glVideoView?.onPause()
                    glVideoView = null
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    surfaceTexture?.release()
                    surfaceTexture = null
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // 重置滤镜
            try {
                // FilterState is shared through getInstance, so this reset keeps the next trim
                // screen from starting with this screen's filter.
                FilterState.getInstance().selectFilter(FilterType.NONE)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The base class's onDestroy runs last, whether or not the steps above threw.
            super.onDestroy()
        } catch (e: Exception) {
            LL.e(TAG, "onDestroy异常: " + e.message)
            e.printStackTrace()
            super.onDestroy()
        }
    }

    /**
     * 显示加载对话框
     */
    private fun showLoadingDialog(message: String) {
        try {
            // The dialog cannot be cancelled by the user, so only the dismiss paths close it.
            NormalProgressDialog.showLoading(
                this,
                message,
                false
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 保存视频时长到缓存
     */
    private fun saveVideoDuration(
        videoPath: String?,
        duration: Long
    ) {
        // Without a path nothing is stored, and a later lookup returns 0.
        if (videoPath == null) return

        // The key is the path's hashCode as a string. The value is the rounded duration, so a
        // cache hit skips rounding.
        val mmkv = MMKV.defaultMMKV()
        mmkv.encode(
            videoPath.hashCode().toString(),
            duration
        )
    }

    /**
     * 获取保存的视频时长
     */
    private fun getSavedDuration(
        videoPath: String?
    ): Long {
        // 0 is the "no entry" value, and onPreCreate then reads the duration on a worker thread.
        if (videoPath == null) return 0L

        val mmkv = MMKV.defaultMMKV()
        return mmkv.decodeLong(
            videoPath.hashCode().toString(),
            0L
        )
    }

    /**
     * 开始播放状态监控
     */
    private fun startPlaybackMonitor() {
        // Starts a single self-rescheduling check on mainHandler every 300 ms, after clearing any
        // earlier one. Calling it twice never leaves two loops.
        try {
            // 停止任何已有的监控
            stopPlaybackMonitor()

            // 启动状态监控
            mainHandler.post(object : Runnable {
                // Two blocks run per tick. The first, at most once per second, calls
                // ensureVideoPlaying and so may seek. The second, every tick, starts the player
                // directly when it is stopped inside the span and no filter switch is in progress.
                // Then it reschedules itself after 300 ms, or after 1 000 ms on an exception.
                override fun run() {
                    try {
                        val currentTime = System.currentTimeMillis()

                        // 避免检查过于频繁，每1秒检查一次
                        if (currentTime - lastCheckTime >= checkIntervalMs) {
                            // Stamped only when the throttled block runs, so the 1 000 ms gap is
                            // measured between actual checks.
                            lastCheckTime = currentTime

                            // 检查播放器状态
                            if (isPlayWanted && !isDragging && !isPaused && mediaPlayer != null && isPrepared) {
                                // Goes through ensureVideoPlaying, which also brings a position
                                // outside the span back to startMs.
                                if (mediaPlayer?.isPlaying != true) {
                                    LL.d(
                                        TAG,
                                        "检测到视频未播放，尝试恢复播放"
                                    )
                                    ensureVideoPlaying()
                                }
                            }
                        }

                        // 播放状态检查
                        if (mediaPlayer != null && isPrepared &&
                            isPlayWanted && !isDragging && !isPaused && !isApplyingFilter
                        ) {
                            // The outer condition has already checked mediaPlayer for null, so
                            // only the isPlaying part decides here.
                            if (mediaPlayer == null || !mediaPlayer!!.isPlaying) {
                                // Outside the span this block does nothing, and the throttled
                                // block above handles that case with a seek.
                                val current = mediaPlayer?.currentPosition?.toLong() ?: 0

                                // 确保在裁剪区域内
                                if (current >= startMs && current < endMs) {
                                    LL.d(
                                        TAG,
                                        "播放状态监控：检测到应该播放但未播放，尝试恢复"
                                    )

                                    // 尝试开始播放
                                    try {
                                        // Starts directly, without a seek, because the position is
                                        // already inside the span.
                                        mediaPlayer?.start()

                                        // 重新启动动画
                                        if (progressAnimator == null || !progressAnimator!!.isRunning) {
                                            startProgressIndicatorAnim()
                                        }

                                        // 确保进度更新器运行
                                        if (!uiHandler.hasCallbacks(progressUpdater)) {
                                            uiHandler.post(progressUpdater)
                                        }
                                    } catch (e: Exception) {
                                        LL.e(
                                            TAG,
                                            "播放状态监控恢复播放异常: " + e.message
                                        )
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }

                        // 继续监控
                        mainHandler.postDelayed(this, 300)
                    } catch (e: Exception) {
                        // A failing tick is logged and the loop continues after 1 000 ms, so one
                        // exception does not end monitoring.
                        LL.e(
                            TAG,
                            "播放状态监控异常: " + e.message
                        )
                        e.printStackTrace()
                        // 尝试继续监控
                        mainHandler.postDelayed(this, 1000)
                    }
                }
            })
        } catch (e: Exception) {
            LL.e(
                TAG,
                "启动播放状态监控异常: " + e.message
            )
            e.printStackTrace()
        }
    }

    /**
     * 停止播放状态监控
     */
    private fun stopPlaybackMonitor() {
        // mainHandler carries nothing but the monitor, so clearing all of its callbacks and
        // messages stops exactly that loop.
        try {
            // 移除所有检查回调
            mainHandler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
