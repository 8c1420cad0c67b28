/*
 * Edits five integer counters kept in PrefsStore. onCreate fills each field with its stored value,
 * defaulting to 0. finish parses each trimmed field and writes it back in a fixed order. Because
 * of runCatching, the first field that does not parse stops the rest, while earlier writes stay
 * saved. The activity closes in either case.
 */
package com.minovex.business.color

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.binding.InputCodeBinding
import app.lifecycle.BaseActivity
import app.res.LayoutRes
import app.storage.PrefsStore

class FinishDebugActivity : BaseActivity<InputCodeBinding>() {

    override fun getLayoutId(): Int {
        return LayoutRes.activity_finish_debug
    }

    /**
     * The values are saved in finish rather than in a button handler, so any route that finishes
     * the activity stores them.
     */
    override fun finish() {
        // Store the edited counters; input that is not a number stops the saving
        runCatching {
            // For example, second "12" and first "" store complete161_count as 12. "".toInt() then
            // throws, so the other four keys keep their old values.
            binding.secondEditText.text.toString().trim().apply {
                PrefsStore.putInt("complete161_count", toInt())
            }
            binding.firstEditText.text.toString().trim().apply {
                PrefsStore.putInt("finish_allcomplete_count",toInt())
            }
            PrefsStore.putInt("finish_cost_time",  binding.fifthEditText.text.toString().trim().toInt())
            PrefsStore.putInt("finish_complete50",  binding.thirdEditText.text.toString().trim().toInt())
            PrefsStore.putInt("finish_completemultiple10",  binding.fourthEditText.text.toString().trim().toInt())
        }
        super.finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.imageView.setOnClickListener {
            onBackPressed()
        }
        // The field-to-key pairs are not in field order: second is complete161_count, first is
        // finish_allcomplete_count, fifth is finish_cost_time, third is finish_complete50 and
        // fourth is finish_completemultiple10. finish must use the same pairs.
        binding.secondEditText.setText("${PrefsStore.getInt("complete161_count",0)}")
        binding.firstEditText.setText("${PrefsStore.getInt("finish_allcomplete_count",0)}")
        binding.fifthEditText.setText("${PrefsStore.getInt("finish_cost_time",0)}")
        binding.thirdEditText.setText("${PrefsStore.getInt("finish_complete50",0)}")
        binding.fourthEditText.setText("${PrefsStore.getInt("finish_completemultiple10",0)}")
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FinishDebugActivity::class.java))

        }
    }
}
