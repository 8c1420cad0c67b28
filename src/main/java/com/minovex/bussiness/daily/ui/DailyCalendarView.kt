/*
 * Shows a horizontally paged month calendar from a fixed start month through the current month,
 * with one grid page per month listing weekday headers, leading blanks and day cells. Each month
 * page has its own inner adapter but draws from one view pool held by the outer view. Updates
 * travel as string payloads ("REFRESH", "COMPLETE_STATE_UPDATE") from the outer adapter through
 * each month page into its day cells, so the grids are not rebuilt. On first display a one-time
 * guide fakes a swipe on the pager and repeats it until a touch or a month change cancels it.
 */
package com.minovex.bussiness.daily.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.icu.text.DateFormatSymbols
import android.icu.util.Calendar
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.airbnb.lottie.LottieAnimationView
import com.minovex.App

import app.extensions.ViewPagerFakeDragProperty
import app.extensions.createAlphaAnimObject
import app.extensions.animateProperty
import app.extensions.attachTouchEvent
import app.extensions.getColorRes
import app.extensions.createEaseInOutSmoothInterpolator
import app.extensions.setClickWithTrigger
import app.extensions.setLayoutSize
import app.extensions.setMargins
import app.extensions.setPadding
import app.extensions.getStringRes

import app.util2.intToPx
import app.util2.toPx
import app.util2.toPxFloat

import app.storage.PrefsStore

import app.res.ColorResources
import app.res.StringIds

import app.binding.DailyCalendarDayBinding
import app.binding.DailyCalendarWeekItemBinding
import app.binding.CalendarMonthItemBinding
import app.binding.EmptyCalendarBinding

import app.toast.ColorToast

import app.beltavo.ButtonEvent

import app.ui2.MultiTypeAdapter
import app.ui2.BindingViewHolder

import data.date.LocalDay
import data.date.DailyMonth

import skin.SkinManager
import skin2.SkinHelper

import contract.CollectContract

import app.log.Log

class DailyCalendarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Header cell showing one weekday name; text size and bottom padding change only for the
     * "small" and "large" device levels, and other levels keep the layout defaults.
     */
    private class WeekdayViewHolder(parent: ViewGroup) :
        BindingViewHolder<DailyCalendarWeekItemBinding, String>(
            DailyCalendarWeekItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        ) {
        override fun onBind(data: String, payload: Any?) {
            binding.weekdayText.text = data
        }

        init {
            when (App.utils.deviceLevel) {
                "small" -> {
                    binding.weekdayText.setPadding(paddingBottom = 28.intToPx())
                    binding.weekdayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                }
                "large" -> {
                    binding.weekdayText.setPadding(paddingBottom = 32.intToPx())
                    binding.weekdayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                }
            }
        }
    }

    private class BlankDayViewHolder(parent: ViewGroup) :
        BindingViewHolder<EmptyCalendarBinding, Int>(
            EmptyCalendarBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    /**
     * Day cell; inner so it can read the view's completedDates and listener. It registers as a
     * skin observer only while attached, which is why onBind removes it first and onAttach adds it
     * back.
     */
    private inner class DayViewHolder(parent: ViewGroup) :
        BindingViewHolder<DailyCalendarDayBinding, LocalDay>(
            DailyCalendarDayBinding.inflateDayItem(
                LayoutInflater.from(parent.context), parent, false
            )
        ), CollectContract {
        init {
            // Clicks do nothing until a day has been bound; disabled (future) cells are filtered
            // by the isEnabled flag set in onBind.
            binding.root.setClickWithTrigger {
                ButtonEvent.DAILY_CALENDAR_DAY.track()
                data?.let {
                    listener?.onDateSelected(it)
                }
            }
            binding.root.attachTouchEvent()
            binding.apply {
                ivIcon.setColorFilter(
                    SkinHelper.instance.getSourceColor(ColorResources.primary_01)
                )
                ivBadge.setColorFilter(
                    SkinHelper.instance.getSourceColor(ColorResources.primary_01)
                )
                when (App.utils.deviceLevel) {
                    "small" -> {
                        ivIcon.setLayoutSize(40.intToPx(), 40.intToPx())
                        ivBadge.setLayoutSize(34.intToPx(), 34.intToPx())
                        tvDay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                    }
                    "large" -> {
                        ivIcon.setLayoutSize(44.intToPx(), 44.intToPx())
                        ivBadge.setLayoutSize(36.intToPx(), 36.intToPx())
                        tvDay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
                    }
                }
            }
        }

        /**
         * Re-tints only the icons that are currently visible, so hidden badges keep whatever tint
         * they last had until they are shown and rebound.
         */
        override fun changeTheme() {
            binding.apply {
                if (ivIcon.visibility == View.VISIBLE) {
                    ivIcon.setColorFilter(
                        SkinHelper.instance.getSourceColor(ColorResources.primary_01)
                    )
                }
                if (ivBadge.visibility == View.VISIBLE) {
                    ivBadge.setColorFilter(
                        SkinHelper.instance.getSourceColor(ColorResources.primary_01)
                    )
                }
            }
        }

        /**
         * A null payload runs both blocks (full bind); each named payload runs only its own block,
         * so a completion update never touches text colour or the today icon.
         */
        override fun onBind(data: LocalDay, payload: Any?) {
            SkinManager.getInstance().removeObserver(this)
            binding.apply {
                if (payload == null || "COMPLETE_STATE_UPDATE" == payload) {
                    // The badge replaces the day number: a completed day shows only the badge, any
                    // other day shows only the number.
                    ivBadge.visibility = if (completedDates.contains(data)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    tvDay.visibility = if (ivBadge.visibility == View.VISIBLE) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }
                if (payload == null || "REFRESH" == payload) {
                    tvDay.text = data.date.toString()
                    // Days after today are dimmed, today and earlier are drawn in full black; e.g.
                    // when today is the 10th, the 11th gets the faded colour.
                    tvDay.setTextColor(
                        getColorRes(
                            if (data.compareTo(LocalDay.currentDay()) > 0) ColorResources.black_alpha_0_1 else ColorResources.black
                        )
                    )
                    ivIcon.visibility = if (data == LocalDay.currentDay()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    // Only today and past days accept clicks, matching the dimmed styling above.
                    binding.root.isEnabled = data.compareTo(LocalDay.currentDay()) <= 0
                }
            }
            // Runs after visibility is settled because changeTheme tints only visible icons.
            changeTheme()
        }

        override fun onAttach(data: LocalDay) {
            SkinManager.getInstance().addObserver(this)
        }
    }

    /**
     * One page of the pager, holding a grid of weekday headers, blank cells and day cells for a
     * single month.
     */
    private inner class MonthViewHolder(parent: ViewGroup) :
        BindingViewHolder<CalendarMonthItemBinding, DailyMonth>(
            CalendarMonthItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        ) {

        private val adapter = MultiTypeAdapter().registerFactory(WeekdayViewHolder::class, object : MultiTypeAdapter.ViewHolderFactory<WeekdayViewHolder> { override fun create(parent: ViewGroup) = WeekdayViewHolder(parent) })
            .registerFactory(DayViewHolder::class, object : MultiTypeAdapter.ViewHolderFactory<DayViewHolder> { override fun create(parent: ViewGroup) = DayViewHolder(parent) })
            .registerFactory(BlankDayViewHolder::class, object : MultiTypeAdapter.ViewHolderFactory<BlankDayViewHolder> { override fun create(parent: ViewGroup) = BlankDayViewHolder(parent) })

        private val layoutManager: RecyclerView.LayoutManager = DailyCalendarMonthLayoutManager()

        /**
         * A non-null payload is only forwarded to the cells already bound, so refresh and
         * completion updates skip rebuilding the grid.
         */
        override fun onBind(data: DailyMonth, payload: Any?) {

            if (payload != null) {
                adapter.notifyPayloadChanged(payload)
                return
            }
            val calendar = Calendar.getInstance()
            data.applyTo(calendar)
            val editor = adapter.edit(true)
            editor.clear()
            editor.addAll(WeekdayViewHolder::class, weekdayNames)
            // Leading blank cells before the first day of the month
            val blankDayCount = calendar.get(Calendar.DAY_OF_WEEK) - 1
            editor.addAll(BlankDayViewHolder::class, Array(blankDayCount) { it }.toList())
            val daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            editor.addAll(
                DayViewHolder::class,
                Array(daysInMonth) {
                    // Days are numbered from 1 to the month's actual length, so a 30-day month
                    // yields LocalDay values 1 through 30.
                    LocalDay(data.year, data.month, it + 1)
                }.toList()
            )
            editor.dispatchUpdates(false)
        }

        init {
            with(binding.recyclerView) {
                // All month pages share the view's pool
                this@DailyCalendarView.recycledViewPool.setMaxRecycledViews(
                    this@MonthViewHolder.adapter.getTypeId(BlankDayViewHolder::class), 70
                )
                this@DailyCalendarView.recycledViewPool.setMaxRecycledViews(
                    this@MonthViewHolder.adapter.getTypeId(WeekdayViewHolder::class), 35
                )
                this@DailyCalendarView.recycledViewPool.setMaxRecycledViews(
                    this@MonthViewHolder.adapter.getTypeId(DayViewHolder::class), 210
                )
                setRecycledViewPool(this@DailyCalendarView.recycledViewPool)
                layoutManager = this@MonthViewHolder.layoutManager
                adapter = this@MonthViewHolder.adapter
            }
            binding.apply {
                when (App.utils.deviceLevel) {
                    "small" -> {
                        cardView.setMargins(24.intToPx(), 8.intToPx(), 24.intToPx(), 20.intToPx())
                    }
                    "large" -> {
                        cardView.setMargins(32.intToPx(), 12.intToPx(), 32.intToPx(), 32.intToPx())
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Fixed first month of the pager; page index 0 is this month and every page index is an
         * offset from it.
         */
        private val startDate = LocalDay(2021, 4, 1)
        private val startMonth = DailyMonth(startDate.year, startDate.month)
        /**
         * The weekday array from DateFormatSymbols leaves index 0 unused and is indexed by
         * Calendar day constants, so dropping it leaves seven names starting at Sunday.
         */
        private val weekdayNames = DateFormatSymbols.getInstance()
            .getWeekdays(DateFormatSymbols.FORMAT, DateFormatSymbols.WIDE).drop(1)
    }


    private val pager = ViewPager2(context)
    private val adapter = MultiTypeAdapter().registerFactory(MonthViewHolder::class, object : MultiTypeAdapter.ViewHolderFactory<MonthViewHolder> { override fun create(parent: ViewGroup) = MonthViewHolder(parent) })
    /**
     * Shared by every month page's grid so swiping between months reuses cells rather than
     * inflating new ones.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    private var selectMonth = DailyMonth.currentMonth()

    /**
     * Date of the last page rebuild; refreshMonths compares against it to skip work when the day
     * has not changed.
     */
    private var lastToday: LocalDay? = null
    private var completedDates: Set<LocalDay> = emptySet()

    interface DailyCalendarListener {
        fun onMonthChanged(month: DailyMonth, idle: Boolean)
        fun onDateSelected(date: LocalDay)
    }

    init {
        addView(pager)
        pager.adapter = adapter
        pager.overScrollMode = OVER_SCROLL_NEVER
        (pager.getChildAt(0)).overScrollMode = OVER_SCROLL_NEVER
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Set when a new page is chosen and cleared after the listener is told, so the
            // listener hears about each change once.
            private var pageSelected = false
            // Reports after the drag ends: during settling with idle=false, or at idle with
            // idle=true when no settling state came in between.
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    return
                }
                if (!pageSelected) {
                    return
                }
                selectMonth = Calendar.getInstance().let {
                    // Page index is added to the start month's month field; the lenient Calendar
                    // rolls month values past 11 into the following year.
                    it.set(startDate.year, startDate.month + pager.currentItem, 1)
                    DailyMonth(it)
                }
                Log.info("DailyCalendarView", "onSelectMonth($selectMonth)")
                listener?.onMonthChanged(selectMonth, state == ViewPager2.SCROLL_STATE_IDLE)
                pageSelected = false
            }

            override fun onPageSelected(position: Int) {
                pageSelected = true
            }
        })
        // Pages are built before jumping to the last index, which is the current month.
        refreshMonths()
        pager.setCurrentItem(adapter.itemCount - 1, false)
        // Posted so the guide starts after the pager has been attached and laid out.
        pager.post {
            showGuide()
        }
    }

    private var currentAnimator: Animator? = null

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Any touch on the calendar stops the guide animation before the event is handled.
        cancelGuideAnimation()
        return super.dispatchTouchEvent(ev)
    }

    // Paints that fade out the left and right edges of the pager
    private fun setupFadePaints() {
        // A hardware layer makes the DST_OUT rectangles erase only this view's own pixels rather
        // than what lies behind it.
        setLayerType(LAYER_TYPE_HARDWARE, null)
        leftFadePaint = Paint().apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            // The unit gradient is scaled to fadeWidth, so on the left, pixels at x=0 are fully
            // erased and at x=fadeWidth untouched.
            shader = LinearGradient(
                0f, 0f, 1f, 0f, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP
            ).apply {
                setLocalMatrix(Matrix().apply {
                    setScale(fadeWidth, 1f)
                    postTranslate(0f, 0f)
                })
            }
        }
        rightFadePaint = Paint().apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            shader = LinearGradient(
                0f, 0f, 1f, 0f, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP
            ).apply {
                setLocalMatrix(Matrix().apply {
                    setScale(fadeWidth, 1f)
                    // Moved to the right edge using the current width, which is why the paints are
                    // rebuilt in onSizeChanged.
                    postTranslate(width - fadeWidth, 0f)
                })
            }
        }
    }

    private var leftFadePaint: Paint? = null
    private var rightFadePaint: Paint? = null
    private var fadeWidth: Float = 8f.toPx()

    /**
     * Children are drawn first, then each edge strip is erased by its gradient; when no paints
     * exist (larger screens) nothing is faded.
     */
    override fun drawChild(canvas: Canvas, child: View?, drawingTime: Long): Boolean {
        var r = super.drawChild(canvas, child, drawingTime)
        leftFadePaint?.let {
            canvas.drawRect(0f, 0f, fadeWidth, height.toFloat(), it)
        }

        rightFadePaint?.let {
            canvas.drawRect(width - fadeWidth, 0f, width.toFloat(), height.toFloat(), it)
        }
        return r
    }

    fun getSelectMonth(): DailyMonth = selectMonth

    /**
     * Clears the field before cancel so that the set's end callback fails its currentAnimator
     * check and runs the cleanup path instead of restarting.
     */
    fun cancelGuideAnimation() {
        val animator = currentAnimator
        if (animator != null) {
            currentAnimator = null
            animator.cancel()
        }
    }

    private var maxSize: Int? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // Width is capped at maxSize only when both dimensions are exact; e.g. 1200 px with
        // maxSize 900 is measured as 900.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(
                    maxSize?.let { widthSize.coerceAtMost(it) } ?: widthSize, widthMode
                ), MeasureSpec.makeMeasureSpec(heightSize, heightMode)
            )
        } else {
            // In any other mode the raw spec sizes are taken and children are not measured here.
            setMeasuredDimension(widthSize, heightSize)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Edge fading is set up only on small screens and only once a size is known.
        if (App.utils.isSmallScreen()) {
            setupFadePaints()
        }
    }


    /**
     * Returns false without rebuilding when called again on the same day; otherwise it rebuilds
     * every page from the start month through the current month inclusive and then restyles day
     * cells for the new today.
     */
    fun refreshMonths(): Boolean {
        cancelGuideAnimation()
        val today = LocalDay.currentDay()
        if (today == lastToday) {
            return false
        }
        val endDate = DailyMonth.currentMonth()
        var currentMonth = startMonth
        val c = Calendar.getInstance()
        currentMonth.applyTo(c)
        val editor = adapter.edit(false)
        editor.clear()
        while (true) {
            // The current month itself is added, since the loop breaks only once the month is past
            // it; start and current months two apart give three pages.
            if (currentMonth.compareTo(endDate) > 0) {
                break
            }
            editor.add(MonthViewHolder::class, currentMonth)
            c.set(Calendar.MONTH, c.get(Calendar.MONTH) + 1)
            currentMonth = DailyMonth(c)
        }
        editor.dispatchUpdates(false)
        // Sent after the rebuild so pages that are already bound update their today icon, colours
        // and enabled state.
        adapter.notifyPayloadChanged("REFRESH")
        lastToday = today
        return true
    }

    /**
     * Clearing the flag lets the next showGuide call play the guide again.
     */
    fun resetGuide() {
        PrefsStore.putBoolean("DAILY_CALENDAR_GUIDE", false)
    }

    fun showGuide() {
        if (PrefsStore.getBoolean("DAILY_CALENDAR_GUIDE", false)) {
            return
        }
        // The flag is written before playing, so an interrupted guide is still not shown a second
        // time.
        PrefsStore.putBoolean("DAILY_CALENDAR_GUIDE", true)

        val lottieAnimation = LottieAnimationView(context).apply {
            setAnimation("lottie/calendar_guide/data.json")
            setImageAssetsFolder("lottie/calendar_guide/images")
            layoutParams =
                FrameLayout.LayoutParams(180.intToPx(), 180.intToPx(), Gravity.CENTER_HORIZONTAL).also { params ->
                    params.topMargin = 80.intToPx()
                }
        }
        addView(lottieAnimation)

        val animatorSet = AnimatorSet().apply {
            interpolator = createEaseInOutSmoothInterpolator()
        }
        // In dp, converted to pixels when the drag animator is built.
        val dragDistance = 72f
        val fakeDragProperty = ViewPagerFakeDragProperty()
        val delayAnimator = ValueAnimator.ofFloat(0f).setDuration(500)
        val scrollSlowlyAnimator = pager.animateProperty(fakeDragProperty, dragDistance.toPx())
            .setDuration(660)
        val scrollBackAnimator = pager.animateProperty(fakeDragProperty, 0f.toPx())
            .setDuration(700)
        // The fade spans the whole cycle, 500 + 660 + 700 = 1860 ms, so the animation is fully
        // transparent as the drag returns.
        val lottieFadeOutAnimator =
            lottieAnimation.createAlphaAnimObject(1f, 0f, 0L)
                .setDuration(
                    delayAnimator.duration
                        + scrollSlowlyAnimator.duration
                        + scrollBackAnimator.duration
                )

        animatorSet.playSequentially(
            delayAnimator, scrollSlowlyAnimator, scrollBackAnimator
        )
        // The fade starts alongside the delay, so it runs in parallel with the whole delay, drag
        // and return sequence.
        animatorSet.playTogether(
            lottieFadeOutAnimator, delayAnimator
        )

        // The swipe hint repeats up to this many times unless interrupted
        var playCount = 5
        // Fake drag must be active for the drag property to move the pager; it is ended in the end
        // callback.
        pager.beginFakeDrag()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
                // Restarts only while this set is still the current guide; a cancelled set fails
                // the check and falls through to cleanup.
                if (currentAnimator == animatorSet && --playCount > 0) {
                    animatorSet.start()
                    return
                }
                ColorToast.instance.cancel()
                removeView(lottieAnimation)
                // Drags back by whatever offset remains so the pager rests on its original page
                // before the fake drag ends.
                pager.fakeDragBy(-fakeDragProperty.get(pager))
                pager.endFakeDrag()
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationRepeat(animator: Animator) {

            }
        })

        ColorToast.instance.show(
            getStringRes(StringIds.daily_calendar_guide),
            time = (playCount * animatorSet.totalDuration).coerceAtLeast(8000L)
        )
        animatorSet.start()
        currentAnimator = animatorSet
    }

    /**
     * Replaces the whole set and restyles only badges and day numbers through the payload, without
     * rebuilding pages.
     */
    fun setCompletedDate(v: Set<LocalDay>) {
        completedDates = v
        adapter.notifyPayloadChanged("COMPLETE_STATE_UPDATE")
    }

    fun setListener(listener: DailyCalendarListener) {
        this.listener = listener
    }

    private var listener: DailyCalendarListener? = null

    fun setMaxSize(w: Int?) {
        maxSize = w
    }

    /**
     * Targets a page by its month offset from the start month; when the target lies more than 5
     * pages before the current one, it first jumps without animation to 5 pages past the target so
     * the smooth scroll covers only those 5 pages.
     */
    fun setSelectMonth(month: DailyMonth) {
        cancelGuideAnimation()
        val monthOffset = month.monthsBetween(startMonth)
        if (pager.currentItem - monthOffset > 5) {
            pager.setCurrentItem(monthOffset + 5, false)
            pager.setCurrentItem(monthOffset, true)
        }
        pager.setCurrentItem(monthOffset, true)
    }
}
