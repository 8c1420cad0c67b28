/*
 * Lists every task entity from the task DAO as an editable AchBehaviorItem row, then writes the
 * edits back. loadData reads the rows on the IO dispatcher inside lifecycleScope and only then
 * builds the adapter on Main. The textView click walks the adapter's items, persists each one and
 * collects its key. After that block finishes it marks each saved key through AchManager and
 * closes the screen. The adapter stays null until loading completes, so a tap before then saves
 * nothing but still closes the screen.
 */
package com.minovex.business.color

import achievement.AchBehaviorItem
import app.achievement2.AchManager
import app.achievement2.AchievementTypes.AchievementBehaviorManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.RecyclerLayoutBinding
import app.database.AppDatabaseHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.lifecycle.BaseActivity
import app.lifecycle.RootApplication
import app.res.LayoutRes
import app.toast.ColorToast
import app.ui2.ItemAdapter2

class AchDebugActivity : BaseActivity<RecyclerLayoutBinding>() {


    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AchDebugActivity::class.java))

        }
    }

    override fun getLayoutId(): Int {
        return LayoutRes.activity_ach_debug
    }

    /**
     * Set only by loadData's coroutine; the save handler reads it through safe calls, so it must
     * tolerate null.
     */
    var adapter: ItemAdapter2<AchBehaviorItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.imageView.setOnClickListener {
            onBackPressed()
        }
        RootApplication.initialize()
        loadData()

        binding.textView.setOnClickListener {
            lifecycleScope.launch(Dispatchers.Main) {
                val saved = arrayListOf<String>()
                // Persist every edited item and remember its key
                withContext(Dispatchers.IO) {
                    // The first IO block inserts and registers every item before any key is marked
                    // below, so markBehaviorType always runs after all inserts for this save.
                    adapter?.items?.forEach {
                        // Entries that are not AchBehaviorItem are skipped and their keys never
                        // reach the saved list.
                        if(it is AchBehaviorItem){
                            it.saveCount()
                            // saveCount runs first, so realData carries the edited count when it
                            // is inserted and passed to putEntity.
                            AppDatabaseHolder.instance.database.getTaskDao().insert(it.realData)
                            saved.add(it.realData.key)
                            AchievementBehaviorManager.putEntity(it.realData.key,it.realData)
                        }
                    }
                }
                // This is a separate IO block so marking starts only after every insert above has
                // returned.
                withContext(Dispatchers.IO) {
                    saved.forEach {
                        AchManager.markBehaviorType(it)
                    }
                }

                // The toast is shown after onBackPressed.
                onBackPressed()
                ColorToast.getInstance().show("成就数据编辑成功！")
            }
        }
    }

    private fun loadData() {

        lifecycleScope.launch(Dispatchers.Main) {
            val data = withContext(Dispatchers.IO) {
                arrayListOf<AchBehaviorItem>().apply {
                    // A null result from all leaves the list empty, and the screen shows no rows.
                    AppDatabaseHolder.instance.database.getTaskDao().all?.forEach {
                        add(AchBehaviorItem(it,this@AchDebugActivity))
                    }
                }
            }
            adapter = ItemAdapter2(this@AchDebugActivity, data)
            binding.recyclerView.layoutManager = LinearLayoutManager(this@AchDebugActivity)
            binding.recyclerView.adapter = adapter
        }
    }
}
