/*
 * Builds and runs a developer debug panel as a dialog, whose controls change app state
 * (preferences, achievement behavior records, ad and purchase flags, vibration settings, test
 * data) or pass numeric action codes to a host ActionListener. The panel layout is inflated lazily
 * through data binding, so it exists once binding is first read, normally in onCreate. onCreate
 * wires the fixed controls and then calls buildDebugItems, which appends generated rows to
 * debugContent through addButton, addButtonRow and addInputRow. create() sets the listener before
 * showing, and dismiss() also removes the panel's root view from a SkinHost host.
 */
package app.beltavo

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import app.achievement.AchieveNewDialog
import app.achievement2.AchManager
import app.achievement2.AchievementTypes
import app.binding.DebugPanelBinding
import app.daily.recommend.SimilarDialog
import app.database.AppDatabaseHolder
import app.selbevia.SelbeViaIncentiveEffect
import app.extensions.setClickWithTrigger
import app.image3.DataClearUtils
import app.imagedb.RepublishDao
import purchase.PurchaseHelper
import hint.HintManager
import android.text.Editable
import android.text.TextWatcher
import app.lifecycle.RootApplication
import app.lifecycle.ViewTouchUtils
import app.log.Log
import app.log.ZCLogger
import app.logging2.Logger2
import app.republish.RepublishLogic
import app.res.ColorResources
import app.res.LayoutRes
import skin.SkinHost
import app.storage.DateUtils
import app.storage.PrefsStore
import app.storage.stringPref
import app.toast.ColorToast
import app.ui2.ItemCallback
import app.util2.toPx
import com.minovex.App
import com.minovex.business.color.AchDebugActivity
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.achievement.entity.UserAchBehaviorEntity
import com.minovex.bussiness.common.timestamp.UserTimestamp
import debug.DebugConfig
import app.abtest.ABTestManager2
import modules.AbTestModule
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import kotlin.random.Random
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * fromColor decides whether four controls are shown; hostContext is used for every view this class
 * builds and must be a FragmentActivity for the action menu and the generated rows.
 */
class DebugDialog(private val hostContext: Context, private val fromColor: Boolean) : Dialog(hostContext) {
    /**
     * The binding is inflated on its first read, so onCreate, dismiss and the watcher classes all
     * share one instance; calling dismiss before the dialog was ever created would still inflate
     * it.
     */
    private val bindingLazy = lazy { inflateBinding() }
    private var listener: ActionListener? = null
    private var choiceDialog: AlertDialog? = null
    private var behaviorCache: ConcurrentHashMap<String, UserAchBehaviorEntity>? = null

    /**
     * Inflated without a parent and not attached, because setContentView in onCreate attaches the
     * root to the dialog window.
     */
    private fun inflateBinding(): DebugPanelBinding =
        DataBindingUtil.inflate(LayoutInflater.from(hostContext), LayoutRes.dialog_debug, null, false)

    val binding: DebugPanelBinding by bindingLazy

    /**
     * Appends one button to debugContent below the rows already there; isAllCaps is false so the
     * label keeps its case.
     */
    private fun addButton(text: String, click: View.OnClickListener) {
        val button = Button(hostContext)
        button.text = text
        button.isAllCaps = false
        button.setOnClickListener(click)
        binding.debugContent.addView(button)
    }

    /**
     * Adds a row with a label followed by buttons that share the remaining width equally; a tap
     * calls click with that button's text and index, e.g. texts "a", "b", "c" and a tap on the
     * second give onUpdate("b", 1).
     */
    private fun addButtonRow(text: String, click: ItemCallback<String>, vararg btnTexts: String) {
        if (binding == null) return
        val row = LinearLayout(hostContext)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = 16
        val label = TextView(hostContext)
        label.setPadding(8.toPx(), 0, 8.toPx(), 0)
        label.text = text
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.gravity = 16
        row.addView(label, params)
        btnTexts.indices.forEach { index ->
            val button = Button(hostContext)
            button.text = btnTexts[index]
            button.setOnClickListener { click.onUpdate(btnTexts[index], index) }
            row.addView(button, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        binding.debugContent.addView(row)
    }

    /**
     * Attaches the row to debugContent first, then returns a builder whose addInput and addButton
     * calls each append to that same row and return the builder, so calls chain left to right; the
     * default orientation 0 is LinearLayout.HORIZONTAL.
     */
    private fun addInputRow(text: String, orientation: Int = 0): ItemBuilder {
        val row = LinearLayout(hostContext)
        binding.debugContent.addView(row)
        row.gravity = 16
        row.orientation = orientation
        val label = TextView(hostContext)
        label.setPadding(8.toPx(), 0, 8.toPx(), 0)
        label.text = text
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.gravity = 16
        row.addView(label, params)
        return object : ItemBuilder {
            override fun addInput(hint: String, text: String?, update: (String) -> Unit): ItemBuilder {
                val editText = EditText(hostContext)
                editText.hint = hint
                // The text is set before the watcher is added, so prefilling the field does not
                // fire update; only user edits do.
                editText.setText(text)
                editText.addTextChangedListener(ItemTextWatcher(update, editText))
                row.addView(editText, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                return this
            }

            override fun addButton(text: String, click: View.OnClickListener): ItemBuilder {
                val button = Button(hostContext)
                button.setOnClickListener(click)
                button.text = text
                row.addView(button, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                return this
            }
        }
    }

    // Interfaces
    interface ActionListener {
        /**
         * type is an action code the host interprets; this class sends codes 1 to 13, with a
         * Boolean argument for 8 and an Int for 5 and 7.
         */
        fun onAction(type: Int, vararg args: Any?)
    }

    interface ItemBuilder {
        fun addInput(hint: String, text: String?, update: (String) -> Unit): ItemBuilder
        fun addButton(text: String, click: View.OnClickListener): ItemBuilder
    }

    interface Callback2 {
        /**
         * Receives the trimmed text of the input dialog when OK is pressed.
         */
        fun onInput(value: String?)
    }

    /**
     * Records count behavior entries for one category, each with an id "testId" plus a random
     * number from 0 to 999, so ids can repeat; then resumes the top activity if it is a
     * HomeActivity, and does nothing more otherwise.
     */
    private fun addTestAchievements(count: Int, category: String = "all") {
        for (i in 0 until count) {
            val randomId = Random.nextInt(1000)
            AchievementTypes.AchievementBehaviorManager.recordPicFinishedAsync(
                listOf(category),
                "testId$randomId"
            )
        }
        val activity = RootApplication.getTopActivity()
        val base = activity as? HomeActivity
        base?.resume()
    }

    /**
     * Makes the RELAXED_WEEKLY entity, existing or new, hold exactly two repeat timestamps, Monday
     * and Tuesday of the calendar's current week at the current time of day, and writes it both to
     * the shared in-memory map and to the database.
     */
    private fun addRelaxedWeekly() {
        try {
            val entities = AchievementTypes.AchievementBehaviorManager.getEntities()
            behaviorCache = entities
            val entity = entities["RELAXED_WEEKLY"] ?: UserAchBehaviorEntity(
                "RELAXED_WEEKLY", 0, null, "none", (System.currentTimeMillis() / 1000).toInt(), 0, null, null
            )
            val repeatInfo = entity.repeatInfo ?: mutableListOf()
            val calendar = Calendar.getInstance()
            // Clearing drops any earlier entries, so only the two dates written below remain.
            repeatInfo.clear()
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
            repeatInfo.add("${calendar.time.time}")
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY)
            repeatInfo.add("${calendar.time.time}")
            entity.repeatInfo = repeatInfo
            entities["RELAXED_WEEKLY"] = entity
            // The insert runs on its own thread, so the in-memory map is already updated before
            // the write ends; an exception on that thread is outside this try block.
            Thread { AppDatabaseHolder.instance.database.getTaskDao().insert(entity) }.start()
        } catch (e: Exception) {
            Log.error(TAG, "addRelaxedWeekly failed", e)
        }
    }

    /**
     * Gives the PERIODIC entity one timestamp per day from the week's first day up to yesterday;
     * e.g. with todayWeek 7 the calendar moves back 6 days and the loop adds 6 consecutive days,
     * ending the day before today.
     */
    private fun addPeriodicRepeats() {
        try {
            val entities = AchievementTypes.AchievementBehaviorManager.getEntities()
            behaviorCache = entities
            val entity = entities["PERIODIC"] ?: UserAchBehaviorEntity(
                "PERIODIC", 0, null, "none", (System.currentTimeMillis() / 1000).toInt(), 0, null, null
            )
            val repeatInfo = entity.repeatInfo ?: mutableListOf()
            val todayWeek = DateUtils.getDayOfWeek(System.currentTimeMillis())
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            // A day of month below 1 rolls into the previous month, because Calendar is lenient by
            // default.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - todayWeek + 1)
            repeatInfo.clear()
            for (i in 0 until todayWeek - 1) {
                repeatInfo.add("${calendar.time.time}")
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1)
            }
            entity.repeatInfo = repeatInfo
            entities["PERIODIC"] = entity
            Thread { AppDatabaseHolder.instance.database.getTaskDao().insert(entity) }.start()
        } catch (ignored: Exception) {
        }
    }

    private fun showCountInputDialog() {
        // The panel closes first, so only the input dialog stays on screen.
        dismiss()
        showInputDialog(hostContext, "输入完成几张图，默认完成all分类的图", "快速完成x张all分类的图,只记录行为数据,不是真正完成一张图，只是添加一条行为数据。想完成其他分类的图片也可以输入“zen,4”,代表完成zen分类下4张图", "请输入数字,或者类似“zen,4”", "1", true, object : Callback2 {
            override fun onInput(value: String?) {
                // -1 marks a failed parse; text that is not a number, and also zero or a negative
                // count, falls through to the "category,count" form.
                var count = -1
                runCatching {
                    count = value!!.toInt()
                }
                if (count > 0) {
                    addTestAchievements(count)
                    return
                }
                // Input in the form "category,count"
                runCatching {
                    val split = value!!.split(",")
                    addTestAchievements(split[1].toInt(), split[0])
                }
            }
        })
    }

    /**
     * Builds a single-field alert dialog; since it is not cancelable only its buttons close it,
     * and when addCancelBtn is false only OK does.
     */
    fun showInputDialog(context: Context?, title: String?, message: String?, hint: String?, defValue: String?, addCancelBtn: Boolean, callback: Callback2?) {
        val builder = AlertDialog.Builder(context, androidx.appcompat.R.style.Base_Theme_AppCompat_Light_Dialog_Alert)
        if (title != null) {
            builder.setTitle(title)
        }
        builder.setMessage(message)
        val input = EditText(context)
        input.layoutParams = LinearLayout.LayoutParams(-1, -1)
        builder.setView(input)
        input.setHintTextColor(Color.RED)
        input.hint = hint
        if (defValue != null) {
            input.setText(defValue)
        }
        builder.setPositiveButton("OK") { dialog, which ->
            val text = input.text.toString().trim { it <= ' ' }
            callback?.onInput(text)
        }
        if (addCancelBtn) {
            builder.setNegativeButton("cancel") { dialog, which -> }
        }
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * Runs only when the host is a FragmentActivity; otherwise the panel shows just the static
     * layout. Rows appear in the order of the calls below.
     */
    private fun buildDebugItems() {
        if (hostContext is FragmentActivity) {
            // Each edit that parses as a Long replaces the stored total; text that does not parse
            // leaves it unchanged.
            addInputRow("累计着色时长(秒)(退后台刷新)", 0).addInput("", ColorCoreAnalyzer.mAllPicTime.toString()) { text ->
                text.toLongOrNull()?.let { ColorCoreAnalyzer.mAllPicTime = it }
            }
            addInputRow("日志", 0).addButton("上报") {
                ZCLogger.reportThrottled("DEBUG")
            }.addButton("刷出") {
                Logger2.exportLogs(0L, 0L) { }
            }.addButton("崩溃") {
                // Thrown from a click handler on the main thread and not caught, so it reaches the
                // default uncaught-exception handler.
                throw IllegalStateException("模拟崩溃")
            }.addButton("打印X1") {
                logBenchmark(1)
            }.addButton("打印X100") {
                logBenchmark(100)
            }.addButton("打印X10000") {
                logBenchmark(10000)
            }
            // Only the first button is wired: it walks every item of every achievement list and
            // assigns null to each item's "ach_v2_unlock_<id>" preference.
            addButtonRow("成就V2", { _, i, b ->
                if (i == 0) {
                    AchManager.getAchDataList()?.forEach {
                        it.items?.forEach { achItem ->
                            var unlocked by stringPref("ach_v2_unlock_${achItem.id}", null)
                            unlocked = null
                        }
                    }
                }
            }, "重置解锁记录")
            // Button index picks the work: 0 queues the resets of 1, 2 and 3 together, 4 clears
            // available items and starts prepare, 5 logs the state; all queued tasks run in order
            // on one background thread.
            addButtonRow("老图翻新", { s, i, b ->
                val tasks = mutableListOf<Runnable> ()
                if (i == 0 || i == 1) {
                    tasks.add(Runnable {
                        RepublishLogic.fillMaterialPoolCursor = ""
                        AppDatabaseHolder.instance.database.getRewardDao().clear()
                    })
                }
                if (i == 0 || i == 2) {
                    tasks.add(Runnable {
                        RepublishLogic.availableItemsDay = -1
                        RepublishLogic.availableItems = null
                    })
                }
                if (i == 0 || i == 3) {
                    tasks.add(Runnable {
                        RepublishLogic.cyclesHistory = null
                        RepublishLogic.cyclesHistoryCounter = 0
                    })
                }
                if (i == 4) {
                    tasks.add(Runnable {
                        RepublishLogic.availableItemsDay = -1
                        RepublishLogic.availableItems = null
                        // prepare is launched on MainScope and not awaited, so the "OK"
                        // toast can appear before it finishes.
                        MainScope().launch {
                            RepublishLogic.instance?.prepare()
                        }
                    })
                }
                if (i == 5) {
                    tasks.add(Runnable { RepublishLogic.logState() })
                }
                thread {
                    tasks.forEach { it.run() }
                    // Posting to the root view runs the toast on the main thread after every task
                    // has finished.
                    binding.root.post {
                        Toast.makeText(binding.root.context, "OK", Toast.LENGTH_SHORT).show()
                    }
                }
            }, "清除全部", "清除数据库", "清除固化数据", "清除周期数据", "触发下一周期", "打印信息")
            addButton("显示日历新手引导") {
                listener?.onAction(10)
                dismiss()
            }
            // Index 0 to 4 map to levels 1 to 5, and the last button, index 5, uses level 0.
            addButtonRow("震动", { _, i, b ->
                when (i) {
                    0 -> VibratorManager.vibrateByLevel(1)
                    1 -> VibratorManager.vibrateByLevel(2)
                    2 -> VibratorManager.vibrateByLevel(3)
                    3 -> VibratorManager.vibrateByLevel(4)
                    4 -> VibratorManager.vibrateByLevel(5)
                    5 -> VibratorManager.vibrateByLevel(0)
                }
            }, "柔", "低", "中", "高", "双低", "自定义")

            // Each field stores its parsed value on every edit; text that does not parse sets the
            // field to null, unlike the rows above that ignore bad input.
            addInputRow("震动", 0).addInput("时间", VibratorManager.customTime?.toString()) { text ->
                VibratorManager.customTime = text.toLongOrNull()
            }.addInput("强度", VibratorManager.customAmplitude?.toString()) { text ->
                VibratorManager.customAmplitude = text.toIntOrNull()
            }.addInput("间隔", VibratorManager.customInterval?.toString()) { text ->
                VibratorManager.customInterval = text.toLongOrNull()
            }.addInput("次数", VibratorManager.customRepeat?.toString()) { text ->
                VibratorManager.customRepeat = text.toIntOrNull()
            }
            addButton("新功能上线弹窗-素材推荐：重置") {
                SimilarDialog.resetSuppression()
            }
            addButton("重置RequestBenefits") {
                PurchaseHelper.sRemoveAdStatusByCms = false
                PurchaseHelper.sAutoRefreshNoAdVipByCMS = false
            }
            // Read once when the rows are built; the field shows the stored DAILY_LAUNCH count or
            // 0 when there is no entity, and each valid edit records the typed count.
            val dailyLaunchEntity = AchievementTypes.AchievementBehaviorManager.getEntities()["DAILY_LAUNCH"]
            addInputRow("活跃天", 0).addInput("", (dailyLaunchEntity?.count ?: 0).toString()) { text ->
                text.toIntOrNull()?.let { AchievementTypes.AchievementBehaviorManager.recordCountAsync("DAILY_LAUNCH", it) }
            }
        }
    }

    /**
     * Shows a list of further debug popups; selections 0 to 8 either send an action code to the
     * listener or open a dialog directly. hostContext must be a FragmentActivity, or the cast
     * throws.
     */
    private fun showActionMenu() {
        val options = arrayOf<CharSequence>("开启hint弹窗", "开启hint浮窗", "pad切换色盘引导弹窗", "挽留弹窗", "成就浮窗", "广告加载", "相似图新功能弹窗", "成就新功能弹窗", "分类弹窗引导箭头", "custom")
        val activity = hostContext as FragmentActivity
        choiceDialog = AlertDialog.Builder(hostContext)
            .setTitle("请选择")
            .setItems(options) { dialog, which ->
                when (which) {
                    0 -> listener?.onAction(8, false)
                    1 -> listener?.onAction(8, true)
                    2 -> listener?.onAction(11)
                    3 -> listener?.onAction(12)
                    4 -> listener?.onAction(9)
                    5 -> NoAdWaitingDialog(activity).show("debug")
                    6 -> SimilarDialog.show(activity, true)
                    7 -> AchieveNewDialog.showIfEligible(activity, true)
                    8 -> listener?.onAction(13)
                }
                // The builder's result is kept in choiceDialog so the item handler can close the
                // list after acting.
                choiceDialog?.dismiss()
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * Builds one character per weekday, 1 where the PERIODIC entity has a repeat timestamp on that
     * day and 0 elsewhere; e.g. timestamps on days 1 and 2 give "1100000". A missing entity, null
     * repeat info or any exception returns the fixed fallback string.
     */
    private fun readPeriodicWeekMask(): String {
        try {
            val entities = AchievementTypes.AchievementBehaviorManager.getEntities()
            behaviorCache = entities
            val entity = entities["PERIODIC"] ?: return "0,0,0,0,0,0,0"
            val repeatInfo = entity.repeatInfo
            if (repeatInfo == null) return "0,0,0,0,0,0,0"
            val weekMap = HashMap<Int, Int>()
            for (i in 0 until 7) {
                weekMap[i] = 0
            }
            repeatInfo.forEach {
                // The day value is shifted to a 0-based key; a key outside 0 to 6 is stored but
                // never appended below.
                val day = DateUtils.getDayOfWeek(it.toLong()) - 1
                weekMap[day] = 1
            }
            val sb = StringBuilder()
            for (i in 0 until 7) {
                sb.append(weekMap[i])
            }
            return sb.toString()
        } catch (e: Exception) {
            return "0,0,0,0,0,0,0"
        }
    }

    /**
     * Logs count lines that share one formatted timestamp and differ by the "X" index suffix, then
     * shows the elapsed milliseconds in a toast using the application context.
     */
    private fun logBenchmark(count: Int) {
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
        val dateStr = df.format(System.currentTimeMillis())
        val start = System.currentTimeMillis()
        for (i in 0 until count) {
            Log.info(TAG, "$dateStr" + "X" + i)
        }
        Toast.makeText(App.application, "耗时" + (System.currentTimeMillis() - start), Toast.LENGTH_SHORT).show()
    }

    private fun showToast(msg: String) {
        Toast.makeText(hostContext, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Besides closing the dialog, removes the panel root from the host when the host is a
     * SkinHost; the binding is read here, so it gets inflated if it was not yet.
     */
    override fun dismiss() {
        super.dismiss()
        (hostContext as? SkinHost)?.removeSkinView(binding.root)
    }

    fun setListener(action: ActionListener?) {
        listener = action
    }

    /**
     * Runs when the dialog is first shown; setContentView comes before the wiring below, and
     * buildDebugItems runs last, after every static control is set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(ColorResources.transparent)
        setContentView(binding.root)
        binding.close.setClickWithTrigger {
            dismiss()
        }
        // Filled before DayWatcher is attached near the end, so showing the value does not rewrite
        // the first-open time.
        binding.etDay.setText("${UserTimestamp.daysSinceFirstOpen}")
        if (fromColor) {
            binding.fillAll.visibility = View.VISIBLE
            binding.fillAll1.visibility = View.VISIBLE
            binding.showRegion.visibility = View.VISIBLE
            binding.showNumberRect.visibility = View.VISIBLE
        } else {
            binding.fillAll.visibility = View.GONE
            binding.fillAll1.visibility = View.GONE
            binding.showRegion.visibility = View.GONE
            binding.showNumberRect.visibility = View.GONE
        }
        binding.switchAdHook.isChecked = DebugConfig.isDebugFloatingSupported()
        binding.switchAdHook.setOnCheckedChangeListener { _, isChecked ->
            DebugConfig.setHookAdReady(isChecked)
        }
        binding.fillAll.setOnClickListener {
            listener?.onAction(1)
            dismiss()
        }
        binding.fillAll1.setOnClickListener {
            listener?.onAction(2)
            dismiss()
        }
        // The menu is a separate AlertDialog, so closing this panel right after leaves it on
        // screen.
        binding.dialogList.setOnClickListener {
            showActionMenu()
            dismiss()
        }
        // Text that is not an integer only closes the panel; otherwise action 7 receives the value
        // as an Int.
        binding.tvCosTime.setOnClickListener {
            val input = binding.costime.text.toString().trim { it <= ' ' }
            val time = input.toIntOrNull()
            if (time == null) {
                dismiss()
                return@setOnClickListener
            }
            listener?.onAction(7, time)
            dismiss()
        }
        binding.tvColorCount.setOnClickListener {
            val input = binding.etColorCount.text.toString().trim { it <= ' ' }
            // Empty input only closes the panel without sending action 5.
            if (TextUtils.isEmpty(input)) {
                dismiss()
                return@setOnClickListener
            }
            val count = input.toInt()
            listener?.onAction(5, count)
            dismiss()
        }
        binding.showRegion.setOnClickListener {
            listener?.onAction(3)
            dismiss()
        }
        binding.achDebug.setOnClickListener {
            dismiss()
            AchDebugActivity.start(hostContext)
        }
        binding.btnDismiss.setOnClickListener {
            dismiss()
        }
        binding.fastAlteLin.setOnClickListener {
            showCountInputDialog()
        }
        // Proceeds only when the day value is from 3 to 5; otherwise a toast is shown and nothing
        // is written.
        binding.fastFinishWeek2.setOnClickListener {
            dismiss()
            val todayWeek = DateUtils.getDayOfWeek(System.currentTimeMillis())
            if (todayWeek > 5) {
                showToast("默认完成周一周二,把系统时间切到周五才可以完成！！")
                return@setOnClickListener
            }
            if (todayWeek < 3) {
                showToast("默认完成周一周二,把系统时间切到大于等于3才可以完成！！")
                return@setOnClickListener
            }
            showToast("默认完成周一周二")
            addRelaxedWeekly()
        }
        binding.fastFinishWeek6.setOnClickListener {
            dismiss()
            val todayWeek = DateUtils.getDayOfWeek(System.currentTimeMillis())
            // Proceeds only when the day value is 7, matching addPeriodicRepeats, which then fills
            // the six days before today.
            if (todayWeek != 7) {
                showToast("把系统时间切到周日才可以完成前6天！！")
                return@setOnClickListener
            }
            addPeriodicRepeats()
        }
        binding.showHint2.setOnClickListener {
            dismiss()
            listener?.onAction(6)
        }
        binding.showNumberRect.setOnClickListener {
            listener?.onAction(4)
            dismiss()
        }
        // Each click rereads the stored flag, writes its opposite and mirrors it in the selected
        // state, so view and preference stay in step.
        binding.adStatus.isSelected = PrefsStore.getBoolean("remove_ad_status", false)
        binding.adStatus.setOnClickListener {
            val current = PrefsStore.getBoolean("remove_ad_status", false)
            PrefsStore.putBoolean("remove_ad_status", !current)
            binding.adStatus.isSelected = !current
        }
        binding.debugCrash.setOnClickListener {
            throw RuntimeException("mock color crash")
        }
        binding.debugClear.setOnClickListener {
            DataClearUtils.clearData(hostContext, true)
            dismiss()
        }
        binding.unlockScene.setOnClickListener {
            PrefsStore.putInt("lock_topic_pos_key", 10)
            ColorToast.getInstance().show("重启生效", null, Gravity.CENTER, 0, 2000L)
            dismiss()
        }
        // Computed once per creation; changes made by the week buttons appear only when the panel
        // is created again.
        binding.debugWeekFinishShow.text = readPeriodicWeekMask()
        binding.etDay.addTextChangedListener(DayWatcher())
        binding.etHint.addTextChangedListener(HintWatcher())
        val abTestArray = arrayOf<String?>(AbTestModule.getAllTag2())
        binding.allTag.text = String.format("ABTest Tags：%s", abTestArray[0])
        binding.etGroupId.setText(ABTestManager2.getGroupId())
        binding.etGroupId.addTextChangedListener(GroupIdWatcher())
        binding.etSelbeViaIncentive.isChecked = SelbeViaIncentiveEffect.SKIP_STUCK_CHECK
        binding.etSelbeViaIncentive.setOnCheckedChangeListener { _, isChecked ->
            SelbeViaIncentiveEffect.setSkipStuckCheck(isChecked)
        }
        buildDebugItems()
    }

    /**
     * The window is made non-focusable before super.show() and made focusable again only after its
     * size is set and hideSystemUiFor has run on it.
     */
    override fun show() {
        ViewTouchUtils.setWindowFocusable(false, window)
        super.show()
        val window = window ?: return
        val params = window.attributes
        params.width = -1
        params.height = -2
        window.attributes = params
        setCanceledOnTouchOutside(true)
        ViewTouchUtils.hideSystemUiFor(null, window)
        ViewTouchUtils.setWindowFocusable(true, window)
    }

    /** Hands each edit of an input to update, with the input's whole text. */
    private open class ItemTextWatcher(private val update: (String) -> Unit, private val editText: EditText) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        /**
         * Passes the EditText's whole current text, not only the changed part.
         */
        override fun afterTextChanged(s: Editable?) = update(editText.text.toString())
    }

    // The day count since first open: the first-open time is moved back that many days.
    private inner class DayWatcher : ItemTextWatcher({ text ->
        text.toIntOrNull()?.let {
            // E.g. typing 3 stores now minus 3 × 86,400,000 ms, three days earlier, and
            // refreshCachedDays then recomputes the cached day count.
            PrefsStore.putLong("pbn_first_oncreate", System.currentTimeMillis() - it * 86_400_000L)
            UserTimestamp.refreshCachedDays()
        }
    }, binding.etDay)

    /**
     * Each edit that parses as an Int sets the hint count; other text is ignored.
     */
    private inner class HintWatcher : ItemTextWatcher({ text -> text.toIntOrNull()?.let { HintManager.instance.setCount(it) } }, binding.etHint)

    /**
     * Every edit is passed as typed, including empty text.
     */
    private inner class GroupIdWatcher : ItemTextWatcher({ ABTestManager2.setGroupId(it) }, binding.etGroupId)

    companion object {
        private val TAG = "DebugDialog"

        // The listener is set before show(), so it is already in place when onCreate wires the
        // controls; the returned dialog is already showing.
        fun create(context: Context, fromColor: Boolean, action: ActionListener?): DebugDialog {
            val dialog = DebugDialog(context, fromColor)
            dialog.setListener(action)
            dialog.show()
            return dialog
        }
    }
}
