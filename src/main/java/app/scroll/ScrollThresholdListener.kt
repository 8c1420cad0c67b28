/*
 * Counts distinct adapter positions that have been completely visible in a GridLayoutManager
 * RecyclerView, and invokes onThresholdReached once that count reaches threshold. onScrolled
 * checks the paused and enabled flags and a 16 ms time throttle. handleScrollOptimized then reads
 * the completely visible range and skips it if unchanged. Otherwise collectPositions fills
 * pendingPositions with in-range positions and checkThreshold merges them into visibleItems. The
 * counted set and the last range persist across scrolls until reset clears them.
 */
package app.scroll

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.Log
import app.util2.lazyValue
import kotlin.math.abs

/**
 * 滑动阈值监听器
 * 功能：实时监控RecyclerView滑动位置，统计可见项目，达到阈值时触发回调
 * 
 * 1. 只支持GridLayoutManager
 * 2. findFirstCompletelyVisibleItemPosition 和 findLastCompletelyVisibleItemPosition
 * 3. 时间节流控制：固定间隔
 */
class ScrollThresholdListener(
    /** 滑动阈值：当累计项目达到此数量时触发回调 */
    private val threshold: Int = 30,
    /** 回调函数：当达到阈值时触发 */
    private val onThresholdReached: (() -> Unit)? = null
) : RecyclerView.OnScrollListener() {

    private val tag = "ThresholdListener->"

    /** 统计集合：累计存储出现过的可见项目位置 */
    private val visibleItems: HashSet<Int> by lazyValue { hashSetOf() }

    /** 临时集合：批量收集需要统计的位置 */
    private val pendingPositions: MutableList<Int> by lazyValue { mutableListOf() }

    /** 上次记录的首项位置 */
    private var lastFirstPosition = 0

    /** 上次记录的末項位置 */
    private var lastLastPosition = 0

    /** 节流控制 */
    private var lastTriggerTime = 0L
    /**
     * Events arriving within 16 ms of the last accepted one are dropped and never replayed, so the
     * range at the end of a quick scroll is counted only on a later scroll.
     */
    private val scrollInterval = 16L // 约60fps
    
    /** 控制监听状态 */
    private var enabled = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (isPaused || !enabled) return

        val currentTime = System.currentTimeMillis()

        // 节流：基于时间间隔，避免过于频繁触发
        if (currentTime - lastTriggerTime < scrollInterval) {
            return  // 时间间隔未达到，直接返回
        }
        // The timestamp is stored before the layout manager and adapter checks, so an event
        // rejected below still starts a new 16 ms window. Example: with one event accepted at t,
        // an event at t+10 is dropped and one at t+20 passes.
        lastTriggerTime = currentTime

        // 只支持GridLayoutManager
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager
        if (layoutManager == null) {
            Log.warn(tag, "只支持GridLayoutManager")
            return
        }

        // 提前确保adapter不为空
        val adapter = recyclerView.adapter
        if (adapter == null) {
            Log.warn(tag, "RecyclerView adapter为空")
            return
        }

        handleScrollOptimized(layoutManager, adapter)
    }

    /**
     * 控制监听状态
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * 滑动处理逻辑：
     * 1: 只获取当前完全可见的项目位置（不是所有项目）
     * 2: 位置有变化时收集位置并进行统计
     * 到达阈值则触发回调
     * 
     * @param layoutManager GridLayoutManager实例
     * @param adapter RecyclerView适配器
     */
    private fun handleScrollOptimized(
        layoutManager: GridLayoutManager,
        adapter: RecyclerView.Adapter<*>
    ) {
        try {
            // 使用findFirst/LastCompletelyVisibleItemPosition更精确
            val currentFirstPosition =
                layoutManager.findFirstCompletelyVisibleItemPosition().coerceAtLeast(0)
            // Both find calls return -1 when no item is completely visible. Only the first is
            // clamped to 0, so the range becomes 0..-1 and collectPositions adds nothing.
            val currentLastPosition = layoutManager.findLastCompletelyVisibleItemPosition()

            // 检查位置是否有变化（避免不必要处理）
            if (abs(currentFirstPosition - lastFirstPosition) <= 0 &&
                abs(currentLastPosition - lastLastPosition) <= 0
            ) {
                // Reached only when both ends equal the last processed range. The stored ends
                // start at 0, so a first range of exactly 0..0 is skipped as well.
                return  // 位置未变化，跳过处理
            }

            // 批量收集新位置
            collectPositions(adapter, currentFirstPosition, currentLastPosition)

            // 检查阈值
            checkThreshold()

            // 更新最后位置记录
            lastFirstPosition = currentFirstPosition
            // The range is stored only after counting. If anything above throws, the old range
            // stays and the next accepted scroll tries the same range again.
            lastLastPosition = currentLastPosition
        } catch (e: Throwable) {
            // 忽略异常
        }
    }

    /**
     * 批量收集可见项目位置
     * @param adapter RecyclerView适配器
     * @param firstPos 起始位置
     * @param lastPos 结束位置
     */
    private fun collectPositions(
        adapter: RecyclerView.Adapter<*>,
        firstPos: Int,
        lastPos: Int
    ) {
        // 清空待处理集合
        pendingPositions.clear()
        // 批量收集位置，跳过超出适配器范围的位置
        if (firstPos <= lastPos) {
            // Example: a range of 10..14 with itemCount 12 adds 10 and 11.
            for (pos in firstPos..lastPos) {
                if (pos < 0 || pos >= adapter.itemCount) continue
                pendingPositions.add(pos)
            }
        }
    }

    /**
     * 检查阈值并触发回调
     * 将待处理位置并入visibleItems，达到阈值时触发回调
     */
    private fun checkThreshold() {
        // 批量更新可见项
        visibleItems.addAll(pendingPositions)
        // 达到阈值：触发回调
        if (visibleItems.size >= threshold) {
            // The set ignores repeats, so scrolling back over seen rows adds nothing. It never
            // shrinks outside reset, so once it reaches threshold the callback fires again on
            // every later processed range change.
            Log.debug(tag, "总计: ${visibleItems.size}")
            if (visibleItems.size >= threshold) {
                Log.info(tag, "达到滑动阈值: $threshold, 触发回调")
                onThresholdReached?.invoke()
            }
        }
    }

    /**
     * 重置监听器状态
     */
    fun reset() {
        visibleItems.clear()
        pendingPositions.clear()
        lastFirstPosition = 0
        lastLastPosition = 0
        // Zeroing the timestamp lets the very next scroll pass the throttle, and the zeroed ends
        // make any nonzero range count as changed.
        lastTriggerTime = 0L
        Log.debug(tag, "监听器状态已重置")
    }

    /** 暂停监听 */
    private var isPaused = false

    /**
     * Pausing, like setEnabled(false), only stops onScrolled; the counted positions and the last
     * range are kept.
     */
    fun setPaused(paused: Boolean) {
        isPaused = paused
    }
}
