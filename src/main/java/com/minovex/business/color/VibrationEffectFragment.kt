/*
 * A test screen for vibration. Two text fields set a duration in milliseconds and an amplitude.
 * Their parsed values are held in fields that vibrateButton passes to
 * VibratorManager.vibrateOneShot. On API 30 and later, further buttons play predefined effects
 * straight through the system Vibrator service. Both values start at 0, so tapping vibrate before
 * typing anything calls vibrateOneShot(0, 0). createViewModel returns null and onResource does
 * nothing, so the screen has no view model and ignores resources.
 */
package com.minovex.business.color

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.binding.EditDialogBinding
import app.beltavo.VibratorManager
import app.extensions.setClickWithTrigger
import app.http.Resource
import app.lifecycle.BaseFragment
import app.lifecycle.BaseViewModel
import app.navigation.navigate
import app.res.LayoutRes
import java.util.Locale

class VibrationEffectFragment : BaseFragment<EditDialogBinding, BaseViewModel>() {

    companion object {
        fun start(context: Context) {
            context.navigate(VibrationEffectFragment())
        }
    }


    /**
     * Each of these holds the last value that parsed. Cleared or non-numeric input returns early
     * and leaves the previous value in place.
     */
    private var amplitude: Int = 0
    private var duration: Long = 0

    override fun getLayoutId(): Int {
        return LayoutRes.fragment_vibration_effect
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        binding?.apply {
            // The label shows whatever VibratorManager.amplitudeControl returns.
            amplitudeControlText.text = String.format(
                Locale.CHINA,
                "amplitude (%s)",
                VibratorManager.amplitudeControl
            )

            // Only afterTextChanged acts; TextWatcher requires the other two callbacks, which are
            // left empty.
            vibratorSeek.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    if (s.isNullOrEmpty()) return
                    // For example, "250" sets duration to 250 and updates the label with 250.
                    // "25a" gives null and changes nothing.
                    val int = s.toString().toLongOrNull() ?: return
                    duration = int.toLong()
                    vibratorSeekText.text = String.format(Locale.CHINA, "震动时长:%d ms", int)
                }
            })

            vibratorAmplitudeSeek.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    if (s.isNullOrEmpty()) return
                    // toIntOrNull also returns null for numbers outside the Int range, such as
                    // "3000000000", so such input is ignored like text.
                    val int = s.toString().toIntOrNull() ?: return
                    amplitude = int
                    amplitudeText.text = String.format(Locale.CHINA, "震动强度:%d", int)
                }
            })

            vibrateButton.setOnClickListener {
                VibratorManager.vibrateOneShot(duration, amplitude)
            }

            // The Vibrator is looked up once here and shared by every predefined-effect handler
            // below.
            val vibrator = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // Predefined effects need API 30 here because of areEffectsSupported
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                clickButton.setClickWithTrigger {
                    playClick(vibrator, it)
                }
                doubleClickButton.setClickWithTrigger {
                    playDoubleClick(vibrator, it)
                }
                tickButton.setClickWithTrigger {
                    playTick(vibrator, it)
                }
                heavyClickButton.setClickWithTrigger {
                    playHeavyClick(vibrator, it)
                }
                heavyClickButton.setClickWithTrigger {
                    playHeavyClickAlternate(vibrator, it)
                }
            }
        }
    }

    private fun playHeavyClickAlternate(vibrator: Vibrator, it: View) {
        vibrator.vibrate(
            VibrationEffect.createPredefined(VibrationEffect.EFFECT_HEAVY_CLICK)
        )
    }

    /**
     * Each play method builds a fresh predefined VibrationEffect and hands it to the shared
     * Vibrator; the View argument is not read.
     */
    private fun playHeavyClick(vibrator: Vibrator, it: View) {
        vibrator.vibrate(
            VibrationEffect.createPredefined(VibrationEffect.EFFECT_HEAVY_CLICK)
        )
    }

    private fun playTick(vibrator: Vibrator, it: View) {
        vibrator.vibrate(
            VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK)
        )
    }

    private fun playDoubleClick(vibrator: Vibrator, it: View) {
        vibrator.areEffectsSupported(
            VibrationEffect.EFFECT_TICK
        )
        vibrator.vibrate(
            VibrationEffect.createPredefined(VibrationEffect.EFFECT_DOUBLE_CLICK)
        )
    }

    private fun playClick(vibrator: Vibrator, it: View) {
        vibrator.vibrate(
            VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
        )
    }


    /**
     * Returning null means this fragment supplies no view model of its own.
     */
    override fun createViewModel(): BaseViewModel? {
        return null
    }

    override fun onResource(res: Resource) {
    }


}
