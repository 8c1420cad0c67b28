/*
 * A debug settings screen that shows and edits values held in preference stores, ad and analytics
 * modules and process-wide singletons. onLayoutReady fills every field from its store and wires
 * the listeners. Switches and some buttons write their value at once. The text fields for use
 * time, ad counts, UUID, A/B group, campaign, first-open days and hints are written back only by
 * saveSettings, which runs from onFragmentCreated and again whenever the icon image is tapped. The
 * key picked in showKeyPicker is stored in textLabel13, and saveStoredValues reads it from there.
 */
package com.minovex.business.color

import app.abtest.ABTestManager2
import app.analytics2.UseTimeTracker
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import appcontext.AppContextHolder
import app.lifecycle.BaseFragment
import app.lifecycle.BaseViewModel
import app.beltavo.BeltaVoInitHelper
import com.cyvinex.color.common.abtest.debug.AbTestDebugActivity
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.NetServiceHook
import com.minovex.bussiness.common.timestamp.UserTimestamp
import com.minovex.bussiness.library.viewmodel.LibraryQuitDrawRecommendViewModel
import app.util2.LoggingExceptionHandler
import app.database.AppDatabaseHolder
import app.binding.SettingsBinding
import debug.DebugConfig
import debug.FloatingDebugButtonManager
import app.debugdialog.ShowInfoDialog
import app.extensions.setClickWithTrigger
import app.altelin.DayAlteLinManager
import app.gallery.ColorImgViewItem
import hint.HintManager
import app.http.Resource
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.Log
import modules.AdModule
import com.almevia.msp.MSPManager
import modules.AnalyzeModule
import modules.UserTagModule
import app.navigation.navigate
import purchase.PurchaseHelper
import app.res.LayoutRes
import app.res.ViewIds
import settings.SettingsPrefs
import launch.LaunchTimeConfig
import database.JsonUtils
import app.storage.MemoryInfo
import app.storage.PrefsStore
import app.toast.ColorToast
import java.io.File
import java.util.Calendar
import java.util.Locale

/**
 * Hosted as a fragment with SettingsBinding views and no view model, because createViewModel
 * returns null; onResource ignores every resource it receives.
 */
class DebugActivity : BaseFragment<SettingsBinding, BaseViewModel>() {
    /**
     * Holds the key-picker dialog most recently shown; it is only assigned, so a new pick replaces
     * the reference.
     */
    private var keyDialog: AlertDialog? = null
    override fun getLayoutId(): Int = LayoutRes.activity_debug

    override fun createViewModel(): BaseViewModel? = null

    override fun onResource(res: Resource) {

    }

    /**
     * Reads the current value of each setting into its view before attaching that view's listener,
     * so loading the values does not fire a write back.
     */
    override fun onLayoutReady() {

        binding?.apply {

            primaryButton2.setOnClickListener {
                showPersistedData(it)
            }

            textLabel13.setOnClickListener {
                showKeyPicker()
            }

            primaryButton3.setOnClickListener {
                saveStoredValues(this , it)
            }

            textLabel7.setOnClickListener {
                FinishDebugActivity.start(requireActivity())
            }

            // Missing keys default to true here and in show_img_info below, so both switches start
            // checked on a fresh install.
            toggleSwitch6.isChecked = PrefsStore.getBoolean("startDialog" , true)
            toggleSwitch6.setOnCheckedChangeListener { button, b -> toggleStartDialog(button , b)  }

            toggleSwitch1.isChecked = DebugConfig.isDebugHookEnabled()
            toggleSwitch1.setOnCheckedChangeListener { button, b -> toggleAdDebug(button, b) }

            toggleSwitch2.isChecked = LaunchTimeConfig.isReduceLaunchTime
            toggleSwitch2.setOnCheckedChangeListener { button, b -> toggleDebugMode(button, b) }

            toggleSwitch3.isChecked = PrefsStore.getBoolean("show_img_info", true)
            // Applies the stored image-info flag at load time, so ColorImgViewItem matches the
            // preference even if the switch is never touched.
            ColorImgViewItem.Settings2.setEnabled(toggleSwitch3.isChecked)
            toggleSwitch3.setOnCheckedChangeListener { button, b -> toggleImageInfo(this , button,b) }
            val metrics: DisplayMetrics = DisplayUtil.getDisplayMetrics2(AppContextHolder.instance, true)
            textLabel12.text = "device: ${App.utils.deviceLevel}  density:${metrics.density}  width:${metrics.widthPixels}  height:${metrics.heightPixels}"

            textLabel15.let{
                it.text = String.format("v%s r%s", "2.2.11", 3026)
                // A long press throws straight out of the listener; the Boolean return type only
                // satisfies setOnLongClickListener and is never reached.
                it.setOnLongClickListener { view: View -> throwTestCrash(view) }
            }

            // One listener serves both labels and chooses its action from the clicked view's id.
            val actionClickListener = ActionClickListener()
            textLabel4.setOnClickListener(actionClickListener)
            textLabel5.setOnClickListener(actionClickListener)

            iconImage.setOnClickListener { saveAndExit(it) }

            textLabel11.setOnClickListener { openDebugTools(it) }

            textLabel8.setOnClickListener { openAdDebugger(it) }

            textLabel10.setClickWithTrigger { clearImageData(it) }

            toggleSwitch4.apply {
                // Inverted: the switch is checked when the debug-online flag is false.
                isChecked = !SettingsPrefs.isDebugOnline()
                setOnCheckedChangeListener { button, b -> toggleApiSwitch(button, b) }
            }

            textLabel2.setOnClickListener { openAbTest(it) }

            textLabel3.setOnClickListener { openAchievementDebug(it) }

            // Shown here and parsed back as an Int in saveSettings.
            inputField9.setText(BeltaVoInitHelper.marginValue.toString())

            textLabel1.setClickWithTrigger { showQuitDrawInfo(it) }

            initNetSettings()

            inputField6.setText(ABTestManager2.getGroupId())
            // saveSettings turns this day count back into a first-open timestamp.
            inputField5.setText(UserTimestamp.getDaysSinceFirstOpen().toString())

            inputField1.setText(UseTimeTracker.lastUseMinutes.toString())
            inputField12.setText(UseTimeTracker.savedUseTime.toString())
            inputField10.setText(PrefsStore.getInt("inter_ad_show_count",0).toString())
            inputField11.setText(PrefsStore.getInt("inter_reward_ad_show_count",0).toString())
            inputField15.setText(PrefsStore.getDouble("grt_ad_ltv", 0.0).toString())

            inputField2.setText(PrefsStore.getString("debug_campaign", ""))
            inputField3.setText(PrefsStore.getLong("debug_campaign_delay", 0L).toString())

            // The channel arrives through a callback and only fills inputField16; saveSettings
            // never reads that field back.
            UserTagModule.setUserTagCallback(App.utils.application.applicationContext) {
                setChannelText(this, it)
            }

            // Falls back to the analytics module's UUID when the settings store holds none, so the
            // field is not left blank.
            var uuid = SettingsPrefs.getUuid()
            if(TextUtils.isEmpty(uuid)){
                uuid = AnalyzeModule.getUuid(requireActivity())
            }

            inputField21.setText(uuid)
            textLabel6.setOnClickListener{
                removeAdsPurchase(it)
            }
            textLabel9.setOnClickListener{
                openMaxAdvert(it)
            }

            inputField20.let{ splashAdDelayTime ->
                primaryButton4.let{
                    // An empty stored delay leaves the field's layout default untouched.
                    val delayStr = PrefsStore.getString("splashAdDelayTime" , "")
                    if(!TextUtils.isEmpty(delayStr)){
                        splashAdDelayTime.setText(delayStr)
                    }
                    it.setOnClickListener{
                        applySplashDelay(splashAdDelayTime , it)
                    }
                }
            }
            inputField7.let{
                val hideComCount = PrefsStore.getString("HideComCount" , "")
                if(!TextUtils.isEmpty(hideComCount)){
                    it.setText(hideComCount)
                }
            }
            primaryButton1.setOnClickListener{
                applyHideComCount(this, it)
            }
            textLabel16.setClickWithTrigger { openLogViewer(it) }
            // Unlike the other fields, this limit has no save step; the watcher below writes it on
            // every edit.
            inputField18.setText(LibraryQuitDrawRecommendViewModel.recommendCountMaxValue.toString())
            inputField18.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Each keystroke sets the value, so typing "12" sets 1 and then 12; empty or
                    // non-numeric text makes toInt throw, runCatching swallows it, and the
                    // previous value stays.
                    runCatching { LibraryQuitDrawRecommendViewModel.recommendCountMaxValue = s.toString().toInt() }
                }
                override fun afterTextChanged(s: Editable?) {}
            })
        }
    }

    /**
     * Lists every stored key in ascending order; when the store returns null no dialog appears.
     */
    private fun showKeyPicker() {
        val keys = PrefsStore.getAllKeys() ?: return

        val sorted = keys.sortedBy { it }
        val keyArray = sorted.toTypedArray()

        keyDialog = AlertDialog.Builder(context)
            .setTitle("请选择key")
            .setItems(keyArray) { dialog, which ->
                binding?.textLabel13?.text = keyArray.getOrNull(which)
                dialog.dismiss()
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * Shows the current page size and max count of NetServiceHook and binds its enable switch.
     */
    private fun initNetSettings() {
        binding?.apply {
            val net = NetServiceHook
            inputField14.setText(net.pageSize.toString(), TextView.BufferType.EDITABLE)
            inputField13.setText(net.maxCount.toString(), TextView.BufferType.EDITABLE)

            toggleSwitch5.apply {
                isChecked = net.enable
                // Ignores the checked state it is given and flips net.enable itself, so the switch
                // and the hook stay in step only while nothing else changes enable.
                setOnCheckedChangeListener{ _ , _ ->
                    val isEnable = net.enable
                    net.setEnabled(!isEnable)
                    // Page size and max count are taken from the fields only when switching on;
                    // switching off leaves them as they were.
                    if(!isEnable){
                        if(!TextUtils.isEmpty(inputField14.text))
                            net.setPageSize(Integer.parseInt(inputField14.text.toString()))
                        if(!TextUtils.isEmpty(inputField13.text))
                            net.setMaxCount(Integer.parseInt(inputField13.text.toString()))
                    }
                }
            }
        }

    }

    /**
     * Committing the edited fields depends on this hook, which saveAndExit also calls directly.
     */
    override fun onFragmentCreated() {
        super.onFragmentCreated()
        saveSettings()
    }

    private fun handleCommand(cmd: String) {
        if (!TextUtils.isEmpty(cmd)) {
            // Lower-cases and strips leading and trailing characters up to space, so " CRASH\n"
            // becomes "crash"; input that is all whitespace returns early.
            val actionCmd = cmd.lowercase(Locale.ROOT).trim { it <= ' ' }
            if (TextUtils.isEmpty(actionCmd)) {
                return
            }
            when (actionCmd) {
                "crash" -> {}
                "nativecrash" -> {}
                "anr" -> {}
            }
        }
    }

    private fun getDataDirPath(): String {
        return requireActivity().dataDir.absolutePath
    }

    private fun toggleStartDialog(button: CompoundButton, b: Boolean) {
        PrefsStore.putBoolean("startDialog" , b)
    }

    private fun toggleAdDebug(button: CompoundButton, b: Boolean) {
        // The flag is persisted before the floating button is shown or hidden.
        DebugConfig.setFloatingButtonEnabled(b)
        if(b){
            FloatingDebugButtonManager.show()
        }else{
            FloatingDebugButtonManager.hide()
        }
    }

    private fun toggleDebugMode(button: CompoundButton, b: Boolean) {
        LaunchTimeConfig.isReduceLaunchTime = b
    }

    private fun toggleImageInfo(settingsBinding: SettingsBinding, button: CompoundButton, b: Boolean) {
        PrefsStore.putBoolean("show_img_info", b)
        // Reads the switch's state rather than b; inside its own listener the two are equal.
        ColorImgViewItem.Settings2.setEnabled(settingsBinding.toggleSwitch3.isChecked)
    }

    private fun throwTestCrash(view: View): Boolean {
        throw RuntimeException("test crash")
    }

    private fun toggleApiSwitch(button: CompoundButton, b: Boolean) {
        // The toast is shown first, then the stored flag is flipped rather than set from b, which
        // matches the inverted switch above.
        ColorToast.getInstance().show ( "自动退出App后, 再启动时生效!", null, 17, 0, 2000L)
        SettingsPrefs.setDebugOnline(!SettingsPrefs.isDebugOnline())
    }

    private fun removeAdsPurchase(view: View) {
        // Marks the ad-removal product as consumed, then also clears the stored remove_ad_status
        // flag.
        PurchaseHelper.getInstance().onConsumeSuccess("zencolor.android.iap.remove.inter.banner.ads")
        PrefsStore.putBoolean("remove_ad_status" ,false)
    }

    private fun setChannelText(settingsBinding: SettingsBinding, channel: String) {
        settingsBinding.inputField16 .setText(channel)
    }

    /**
     * Deletes every row returned by the friend DAO on the IO dispatcher, inside one transaction.
     */
    private fun clearImageData(it: TextView) {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // The rows are read before the transaction begins, so only rows present at that
                // moment are deleted.
                val list = AppDatabaseHolder.instance.database.getFriendDao().getAll()
                val database = AppDatabaseHolder.instance.database
                database.beginTransaction()
                try {
                    list?.forEach {
                        database.getFriendDao().delete(it)
                    }
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
        }
    }

    private fun showQuitDrawInfo(it: TextView) {
        showConfigInfo()
    }

    /**
     * Runs synchronously on the caller's thread, deleting the storage root (when non-empty), the
     * app data directory, a fixed data path and the OBB directory (when it exists).
     */
    fun clearCache() {
        val externalStorageFile = MemoryInfo.getStorageRoot(requireActivity())
        if (!TextUtils.isEmpty(externalStorageFile))
            deleteRecursively(File(externalStorageFile))
        deleteRecursively(File(getDataDirPath()))
        deleteRecursively(File("/data/data/com.example.zencolor"))
        if (requireActivity().obbDir?.exists() == true) {
            deleteRecursively(requireActivity().obbDir)
        }
    }

    companion object {
        /**
         * Depth-first: children are deleted before their parent, because File.delete removes a
         * directory only once it is empty.
         */
        private fun deleteRecursively(dir: File): Boolean {
            if (dir.isDirectory) {
                dir.list()?.let{
                    for (i in it.indices) {
                        deleteRecursively(File(dir, it[i]))
                    }
                }
            }
            // Only the result for this entry is returned; failures in children are ignored.
            return dir.delete()
        }

        fun launch(context: Context) {
            // Opens a new instance of this screen through the navigate extension.
            context.navigate(DebugActivity())
        }
    }

    private inner class ActionClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            val id = view.id
            if (id == ViewIds.cleanCacheTv) {
                clearCache()
                ColorToast.getInstance().show ( "cache cleared", null, 17, 0, 2000L)
            } else if (id == ViewIds.cmd_btn) {
                handleCommand(binding!!.inputField4.text.toString())
            }
        }
    }

    /**
     * Re-runs onFragmentCreated, so tapping the icon commits the edited fields through
     * saveSettings.
     */
    private fun saveAndExit(view: View) {
        onFragmentCreated()
    }

    private fun openDebugTools(view: View) {
        DayAlteLinManager.debugOpen(requireActivity())
    }

    private fun openAdDebugger(view: View) {
        MSPManager.showMediationDebugger(requireActivity())
    }

    private fun openAbTest(view: View) {
        startActivity(Intent(requireActivity(), AbTestDebugActivity::class.java))
    }

    private fun openAchievementDebug(view: View) {
        AchDebugActivity.start(requireActivity())
    }

    private fun openMaxAdvert(view: View) {
        AdModule.initMaxAdapter(requireActivity())
    }

    private fun applySplashDelay(splashAdDelayTime: EditText, view: View) {
        // Stores the trimmed text as a string and does not check that it is a number.
        PrefsStore.putString("splashAdDelayTime" , splashAdDelayTime.text.toString().trim { it <= ' ' })
        ColorToast.getInstance().show ( "即将自动重启", null, 17, 0, 2000L)
        // After a one-second delay on the main dispatcher the app exits through App.utils.exitApp;
        // LoggingExceptionHandler wraps the coroutine's failures.
        lifecycleScope.launch(LoggingExceptionHandler(CoroutineExceptionHandler) + Dispatchers.Main) {
            delay(1000L)
            App.utils.exitApp()
        }
    }

    private fun applyHideComCount(settingsBinding: SettingsBinding, view: View){
        // Stored as trimmed text at once; this setting triggers no restart.
        PrefsStore.putString("HideComCount" , settingsBinding.inputField7.text.toString().trim { it <= ' ' })
        ColorToast.getInstance().show ( "不需要重启", null, 17, 0, 2000L)
    }

    private fun openLogViewer(it: TextView) {
        VibrationEffectFragment.start(requireActivity())
    }

    /**
     * Prints every stored key and value, separated by blank lines, to the error log and then into
     * a dialog; returns without output when the store has no key list.
     */
    private fun showPersistedData(it: View) {
        val keys = PrefsStore.getAllKeys() ?: return

        var sb = ""
        keys.forEach {
            val ret = PrefsStore.getStringValue(it)
            sb += "$it   :  $ret" + "\n"  + "\n"
        }

        Log.error("持久化数据" , sb)

        AlertDialog.Builder(context)
            .setMessage(sb)
            .setNegativeButton("cancel") { dialog, which ->
                dialog.cancel()
            }
            .show()
    }

    /**
     * Writes the typed value under the picked key as an Int, a Boolean and a String in turn; empty
     * key or value shows a toast and writes nothing.
     */
    private fun saveStoredValues(settingsBinding: SettingsBinding, view: View) {
        val key = settingsBinding.textLabel13.text.toString().trim()
        val value = settingsBinding.inputField19.text.toString().trim()

        if (key.isEmpty() || value.isEmpty()) {
            ColorToast.getInstance().show("key value都不能为空", null, 17, 0, 2000L)
            return
        }

        // Each write is guarded on its own: for "5" toInt succeeds and putInt runs, while for
        // "abc" toInt throws and only the Boolean and String writes happen.
        runCatching { PrefsStore.putInt(key, value.toInt()) }
        // toBoolean never throws; only "true" in any case gives true, so "5" stores false.
        runCatching { PrefsStore.putBoolean(key, value.toBoolean()) }
        runCatching { PrefsStore.putString(key, value) }
    }

    /**
     * Writes the edited fields back to their stores in two guarded blocks; binding being null
     * makes this a no-op.
     */
    private fun saveSettings() {
        binding?.apply {
            // A parse failure here stops the remaining writes in this block and prints the stack
            // trace; no toast is shown and the method continues.
            try {
                if(!TextUtils.isEmpty(inputField1.text?.toString()))
                    UseTimeTracker.lastUseMinutes = inputField1.text.toString().toInt()
                if(!TextUtils.isEmpty(inputField12.text?.toString()))
                    UseTimeTracker.savedUseTime = inputField12.text.toString().toLong()
                if(!TextUtils.isEmpty(inputField9.text?.toString()))
                    BeltaVoInitHelper.marginValue = inputField9.text.toString().toInt()

                val interShowCount = this.inputField10.text.toString()
                if (!TextUtils.isEmpty(interShowCount)) {
                    PrefsStore.putInt("inter_ad_show_count", interShowCount.toInt())
                }

                val rewardInterShowCount = this.inputField11.text.toString()
                if (!TextUtils.isEmpty(rewardInterShowCount)) {
                    PrefsStore.putInt("inter_reward_ad_show_count", rewardInterShowCount.toInt())
                }

                val grtAdLtv = this.inputField15.text.toString()
                if (!TextUtils.isEmpty(grtAdLtv)) {
                    PrefsStore.putDouble("grt_ad_ltv", grtAdLtv.toDouble())
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The UUID and A/B group are written every time, even when their fields are empty.
            SettingsPrefs.setUuid(this.inputField21.text.toString())
            ABTestManager2.setGroupId(this.inputField6.text.toString())

            val inputFirstOpenDays = this.inputField5.text.toString()
            val inputCampaign = this.inputField2.text.toString()
            val inputCampaignDelay = this.inputField3.text.toString()
            // A failure in this block shows the failure toast and returns, so the success toast
            // below appears only when every write here succeeded.
            try {
                if(!TextUtils.isEmpty(inputCampaign))
                    PrefsStore.putString("debug_campaign", inputCampaign)
                if(!TextUtils.isEmpty(inputCampaignDelay))
                    PrefsStore.putLong("debug_campaign_delay", inputCampaignDelay.toLong())

                if (!TextUtils.isEmpty(inputFirstOpenDays)) {
                    val firstOpenDays = inputFirstOpenDays.toLong()
                    val calendar = Calendar.getInstance()

                    calendar.set(Calendar.HOUR_OF_DAY, 0)
                    calendar.set(Calendar.MINUTE, 0)
                    calendar.set(Calendar.SECOND, 0)
                    calendar.set(Calendar.MILLISECOND, 0)
                    // two hours past today's midnight, moved back by the given number of days
                    var timeGap = calendar.time.time + 2 * 60 * 60 * 1000
                    // Example: 3 days entered with today's midnight at M gives M + 2 h − 3 ×
                    // 86,400,000 ms, which is stored as the first-open time.
                    timeGap -= firstOpenDays * 1000 * 60 * 60 * 24
                    UserTimestamp.resetFirstOnCreateTime(timeGap)
                }
                // An empty field leaves the hint count as it is.
                if(!TextUtils.isEmpty(inputField8.text?.toString())){
                    // The parsed count is kept in pendingValue before it is passed to HintManager.
                    pendingValue = inputField8.text.toString().toInt()
                    HintManager.instance.setCount(pendingValue)
                }
            } catch (throwable: Exception) {
                ColorToast.getInstance().show ( "保存失败", null, 17, 0, 2000L)
                return
            }
            ColorToast.getInstance().show ( "保存成功", null, 17, 0, 2000L)

        }
    }

    private var pendingValue = 0

    /**
     * Serializes the A/B test parameters, parses the JSON back and re-prints it with Gson's pretty
     * printing, then shows it after the user tag id in a ShowInfoDialog.
     */
    private fun showConfigInfo() {
        try {
            val infoDialog :ShowInfoDialog = ShowInfoDialog()
            val json = JsonUtils.toJson(ABTestManager2.getAbTestParams())
            val gson = GsonBuilder().setPrettyPrinting().create()
            val je = JsonParser.parseString(
                json
            )
            val prettyJsonString = gson.toJson(je)
            infoDialog.setMessage("UserTag:${UserTagModule.getUserTagId(requireActivity())} " + "AllConfig:${prettyJsonString}")
            infoDialog.show(requireActivity().supportFragmentManager, "InfoDialog")
        }catch (exception: java.lang.Exception){
            exception.printStackTrace()
        }
    }
}
