/*
 * Collects per-number coloring statistics on a private background thread and sends one event per
 * finished number, but only for a sampled share of users. enterColor starts the thread when
 * sampling allows it. post and startNumber then queue work on that thread: timing events go to
 * CostTimeCalculator and all other events update the current number's counters. Every queued task
 * runs on that one looper, so tasks run in the order they were posted and the map and current
 * record are only touched from one thread. exitColor stops the thread and drops all data, and
 * after that, posted events are discarded.
 */
package analytics.colornum

import android.os.Handler
import android.os.HandlerThread
import app.event.PicColorInfoEvent
import app.extensions.send
import app.log.Log
import com.minovex.App
import com.minovex.bussiness.HomeActivity
import java.util.LinkedHashMap
import modules.AnalyzeModule

/**
 * 按数字统计涂色耗时并上报，仅对抽样用户开启
 */
object NumCostTimeAnalyzer {
    /** The object itself, as callers reach it through instance. */
    val instance: NumCostTimeAnalyzer get() = this

    /**
     * Events listed here go to the timing calculator. All other events, including NUM_END, go to
     * recordEvent.
     */
    private val fillStages = arrayOf(
        ColorEventType.NUM_START,
        ColorEventType.TRANSFORM_START,
        ColorEventType.TRANSFORM_END,
        ColorEventType.FILL,
        ColorEventType.LEAVE,
        ColorEventType.BACK
    )
    private var handlerThread: HandlerThread? = null

    private var handler: Handler? = null
    private var messageHandler: CostTimeCalculator? = null
    private var imageId: String? = null

    private var currentInfo: NumAllFillInfo? = null

    /**
     * Records for each number of the current picture. An entry leaves the map when it is reported,
     * or on exitColor.
     */
    private val numInfoMap = LinkedHashMap<Int, NumAllFillInfo>()

    fun enterColor(imageId: String) {
        initIfEnabled()
        this.imageId = imageId
        Log.debug("ColorNumCostTimeAnalyzer", "enterColor")
    }

    fun post(type: ColorEventType) {
        // With a null handler (user not sampled, or after exitColor), the event is dropped.
        handler?.post {
            Log.debug("ColorNumCostTimeAnalyzer", "event", type.name)
            if (type in fillStages) {
                // The timestamp is read when the task runs on the background thread, not when post
                // is called.
                messageHandler?.handleMessage(NumMessageData(type, System.currentTimeMillis()))
            } else {
                recordEvent(type)
            }
        }
    }

    /**
     * 退出涂色，清空统计数据
     */
    fun exitColor() {
        // quitSafely lets messages that are already due run before the looper stops; join waits
        // for them so the data is cleared only after they finish.
        handlerThread?.quitSafely()
        handlerThread?.join()
        this.imageId = null
        currentInfo = null
        numInfoMap.clear()
        handlerThread = null
        handler = null
        messageHandler = null
        Log.debug("ColorNumCostTimeAnalyzer", "exitColor clear data")
    }

    /**
     * 开始数字染色时调用
     */
    fun startNumber(number: Int, progress: Float) {
        // NUM_START is queued before the record switch, so the gap that ends at NUM_START still
        // goes to the previous number's record.
        post(ColorEventType.NUM_START)
        handler?.post {
            // Progress at or below zero starts a record, or reuses an existing one. A number that
            // is already partly filled only resumes an existing record. If there is none,
            // currentInfo becomes null and the number's events are not counted.
            currentInfo = if (progress <= 0f) {
                numInfoMap.getOrPut(number) { NumAllFillInfo(number) }
            } else {
                numInfoMap[number]
            }
            messageHandler?.setNumInfo(currentInfo)
            Log.debug("ColorNumCostTimeAnalyzer", "Num start: $number  progress: $progress")
        }
    }

    private fun initIfEnabled() {
        if (isEnabled()) {
            startThread()
        } else {
            Log.debug("ColorNumCostTimeAnalyzer", "enable: false")
        }
    }

    private fun startThread() {
        // Entering again while the thread is alive keeps the existing thread, calculator and data.
        if (handlerThread?.isAlive == true) {
            return
        }
        val thread = HandlerThread("ColorNumCostTimeAnalyzer")
        thread.start()
        handler = Handler(thread.looper)
        handlerThread = thread
        messageHandler = CostTimeCalculator()
        Log.debug("ColorNumCostTimeAnalyzer", "Initialized")
    }

    private fun isEnabled(): Boolean {
        if (HomeActivity.isExcludedFromAnalysis()) {
            return false
        }
        // 取 uuid 前 4 位十六进制值抽样
        val uuid = AnalyzeModule.getUuid(App.utils.getInstance())!!.take(4)
        val value = uuid.toIntOrNull(16) ?: 0
        return value % 100 < 2
    }

    private fun reportNum(info: NumAllFillInfo) {
        // A number marked by BREAK is never sent, and its record stays in the map until exitColor.
        if (!info.isBreak) {
            Log.debug("ColorNumCostTimeAnalyzer", "reportEvent", "number: ${info.number}")
            PicColorInfoEvent()
                .setColorId(info.number.toString())
                .setPicId(imageId)
                .setCostTime((info.totalCostTime / 1000).toInt())
                .setCostHint(info.useHintCount)
                .setAutoSelectCnt(info.autoSelectCount.toString())
                .setHardMoment10(info.stuckPoint10Count.toString())
                .setHardMoment15(info.stuckPoint15Count.toString())
                .setLongPressCnt(info.longPressSelectCount.toString())
                .setManualSelectCnt(info.manualSelectCount.toString())
                .setColorId(info.number.toString())
                .setRelaxCnt(info.idleCount)
                .send()
            numInfoMap.remove(info.number)
        } else {
            Log.debug(
                "ColorNumCostTimeAnalyzer",
                "reportEvent",
                "isBreak: ${info.isBreak} return"
            )
        }
    }

    /**
     * Runs on the handler thread. With no current record, the event is ignored.
     */
    private fun recordEvent(type: ColorEventType) {
        val info = currentInfo ?: return
        when (type) {
            ColorEventType.AUTO_SELECT_NUM -> {
                info.autoSelectCount++
            }
            ColorEventType.MANUAL_SELECT_NUM -> {
                info.manualSelectCount++
            }
            ColorEventType.BREAK -> {
                info.isBreak = true
            }
            ColorEventType.USE_HINT -> {
                info.useHintCount++
            }
            ColorEventType.LONG_PRESS_SELECT_NUM -> {
                info.longPressSelectCount++
            }
            ColorEventType.NUM_END -> {
                reportNum(info)
            }
            else -> {
                Log.debug(
                    "ColorNumCostTimeAnalyzer",
                    "unsupported type: ${type.name}"
                )
            }
        }
    }
}
