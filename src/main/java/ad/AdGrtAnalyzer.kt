/*
 * Counts interstitial and rewarded ad shows and reports tiered events through
 * AdAnalyzer.reportAnalyzeOnce, both from those counts and from an LTV value delivered later by
 * GrtModule. The two counters are read from PrefsStore once, raised under the object's lock on a
 * GlobalScope coroutine, written back, and then checked against 7-day and 30-day tier ladders. The
 * LTV path works only after scheduleDay7LtvUpdate has registered its listener. Each callback then
 * sends the 7-day LTV tiers, the mid and low tiers when the first-open day count allows, the
 * picture-count tiers, and one set of country top tiers.
 */
package ad

import app.event.*
import app.log.Log
import app.storage.PrefsStore
import app.util2.lazyValue
import app.beltavo.BeltaVoMediator
import com.minovex.App
import com.minovex.bussiness.common.timestamp.UserTimestamp
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import modules.AbTestModule
import modules.GrtModule
import purchase.PurchaseHelper
import java.util.Locale

object AdGrtAnalyzer {

    // 线下存储的键值对，为了记录广告展示的次数，便于GRT上报
    private const val KEY_INTER_COUNT = "inter_ad_show_count"
    /**
     * The prefs key for the rewarded counter. Changing either key string starts that counter again
     * from zero, because the stored value would no longer be found.
     */
    private const val KEY_REWARD_INTER_COUNT = "inter_reward_ad_show_count"

    /**
     * Both counters take their stored values when the object is first initialised, with 0 when the
     * key is absent. They are never reset here, so they keep growing across sessions.
     */
    private var interAdShowCount: Int = PrefsStore.getInt(KEY_INTER_COUNT, 0)
    private var interRewardAdShowCount: Int =
        PrefsStore.getInt(KEY_REWARD_INTER_COUNT, 0)

    /**
     * The increment, log and save run on a GlobalScope coroutine, so this returns at once. Tier
     * events are sent after the lock is released, using the counter value the coroutine reads at
     * that point.
     */
    fun onInterShown() {
        GlobalScope.launch {
            // Locking on the object keeps the read-increment-write of the counter and its
            // PrefsStore save together when several shows are reported at once.
            synchronized(this@AdGrtAnalyzer) {
                interAdShowCount += 1
                Log.info("AdGrtAnalyzer", "grt_inter", interAdShowCount)
                PrefsStore.putInt(KEY_INTER_COUNT, interAdShowCount)
            }

            // The day count is read again on every show, so the same total can fall in the 7-day
            // window on one call and in the 30-day window only on a later one.
            val days = UserTimestamp.getDaysSinceFirstOpen()
            // Both windows are checked on each call, so before day 7 one show can send one 7-day
            // event and one 30-day event. For example, a count of 27 on day 3 sends
            // GrtInter25D7Event and GrtInter20d30.
            if (days < 7) {
                // The else-if ladder runs from the highest tier down, so only the highest tier
                // reached is sent on each call. Counts below 5 send nothing in this window.
                if (interAdShowCount >= 30) {
                    AdAnalyzer.reportAnalyzeOnce(GrtInter30D7Event().setCount(interAdShowCount))
                } else if (interAdShowCount >= 25) {
                    AdAnalyzer.reportAnalyzeOnce(GrtInter25D7Event().setCount(interAdShowCount))
                } else if (interAdShowCount >= 20) {
                    AdAnalyzer.reportAnalyzeOnce(GrtInter20d7().setCount(interAdShowCount))
                } else if (interAdShowCount >= 15) {
                    AdAnalyzer.reportAnalyzeOnce(GrtInter15d7().setCount(interAdShowCount))
                } else if (interAdShowCount >= 10) {
                    AdAnalyzer.reportAnalyzeOnce(GrtInter10d7().setCount(interAdShowCount))
                } else if (interAdShowCount >= 5) {
                    AdAnalyzer.reportAnalyzeOnce(GrtInter5D7Event().setCount(interAdShowCount))
                }
            }

            // The 30-day ladder starts at 10 and climbs to 50 in steps of 10, also sending only
            // the top tier reached.
            if (days < 30) {
                if (interAdShowCount >= 50) {
                    AdAnalyzer.reportAnalyzeOnce(GrtInter50D30Event().setCount(interAdShowCount))
                } else if (interAdShowCount >= 40) {
                    AdAnalyzer.reportAnalyzeOnce(GrtInter40D30Event().setCount(interAdShowCount))
                } else if (interAdShowCount >= 30) {
                    AdAnalyzer.reportAnalyzeOnce(GrtInter30D30Event().setCount(interAdShowCount))
                } else if (interAdShowCount >= 20) {
                    AdAnalyzer.reportAnalyzeOnce(GrtInter20d30().setCount(interAdShowCount))
                } else if (interAdShowCount >= 10) {
                    AdAnalyzer.reportAnalyzeOnce(GrtInter10d30().setCount(interAdShowCount))
                }
            }
        }
    }

    /**
     * This mirrors onInterShown for rewarded ads, using its own counter and key under the same
     * object lock. Both methods therefore also wait on each other's updates.
     */
    fun onRewardAdShown() {
        GlobalScope.launch {
            synchronized(this@AdGrtAnalyzer) {
                interRewardAdShowCount += 1
                Log.info("AdGrtAnalyzer", "grt_inter_reward", interRewardAdShowCount)
                PrefsStore.putInt(KEY_REWARD_INTER_COUNT, interRewardAdShowCount)
            }

            val days = UserTimestamp.getDaysSinceFirstOpen()
            // The thresholds are the same as the interstitial 7-day ladder (5 to 30), sent as the
            // GrtInterReward event classes.
            if (days < 7) {
                if (interRewardAdShowCount >= 30) {
                    AdAnalyzer.reportAnalyzeOnce(
                        GrtInterReward30D7Event().setCount(
                            interRewardAdShowCount
                        )
                    )
                } else if (interRewardAdShowCount >= 25) {
                    AdAnalyzer.reportAnalyzeOnce(GrtInterReward25D7().setCount(interRewardAdShowCount))
                } else if (interRewardAdShowCount >= 20) {
                    AdAnalyzer.reportAnalyzeOnce(GrtInterReward20D7().setCount(interRewardAdShowCount))
                } else if (interRewardAdShowCount >= 15) {
                    AdAnalyzer.reportAnalyzeOnce(GrtInterReward15D7().setCount(interRewardAdShowCount))
                } else if (interRewardAdShowCount >= 10) {
                    AdAnalyzer.reportAnalyzeOnce(GrtInterReward10D7().setCount(interRewardAdShowCount))
                } else if (interRewardAdShowCount >= 5) {
                    AdAnalyzer.reportAnalyzeOnce(GrtInterReward5D7Event().setCount(interRewardAdShowCount))
                }
            }

            // Same 10 to 50 ladder as the interstitial 30-day window, again sending only the
            // highest tier reached.
            if (days < 30) {
                if (interRewardAdShowCount >= 50) {
                    AdAnalyzer.reportAnalyzeOnce(
                        GrtInterReward50D30Event().setCount(
                            interRewardAdShowCount
                        )
                    )
                } else if (interRewardAdShowCount >= 40) {
                    AdAnalyzer.reportAnalyzeOnce(
                        GrtInterReward40D30Event().setCount(
                            interRewardAdShowCount
                        )
                    )
                } else if (interRewardAdShowCount >= 30) {
                    AdAnalyzer.reportAnalyzeOnce(
                        GrtInterReward30D30().setCount(
                            interRewardAdShowCount
                        )
                    )
                } else if (interRewardAdShowCount >= 20) {
                    AdAnalyzer.reportAnalyzeOnce(GrtInterReward20D30().setCount(interRewardAdShowCount))
                } else if (interRewardAdShowCount >= 10) {
                    AdAnalyzer.reportAnalyzeOnce(GrtInterReward10D30().setCount(interRewardAdShowCount))
                }
            }
        }
    }

    /**
     * Registers the LTV listener on GrtModule. Until this is called, none of the LTV, picture or
     * top-country events below can be sent.
     */
    fun scheduleDay7LtvUpdate() {
        // Users for whom hasRemoveAd is true get no listener, so the LTV reports never run for
        // them.
        if (PurchaseHelper.getInstance().hasRemoveAd()) {
            return
        }
        // The day count is taken once, here, and captured by the listener lambda. Later callbacks
        // use this value even if they arrive days afterwards.
        val days = UserTimestamp.getDaysSinceFirstOpen()
        // Registration only happens before day 9. Later calls to this method do nothing.
        if (days < 9) {
            // Each call in the window registers a new lambda through setListener. Each delivered
            // ltv starts a separate launchDay7LtvReport coroutine.
            GrtModule.setListener({ ltv: Double ->
                launchDay7LtvReport(days, ltv)
            })
        }
    }

    // 按首次打开后的天数上报 7 日、3 日、1 日的 LTV 档位事件
    private fun launchDay7LtvReport(days: Int, ltv: Double) {
        // The reports run on a GlobalScope coroutine, off the listener's calling thread.
        GlobalScope.launch {
            Log.info("AdGrtAnalyzer", "grt_ltv", "realLtv: $ltv, ltv: $ltv")
            // The 7-day tiers, the picture tiers and the country tiers are sent for every
            // callback.
            sendHighLtvEvents(ltv)
            // The mid tiers are added only when the captured day count is below 5. For example,
            // days = 4 sends the high and mid tiers but not the low tiers.
            if (days < 5) {
                sendMidLtvEvents(ltv)
            }
            // The low tiers need days below 3, so days 0 to 2 get all three groups.
            if (days < 3) {
                sendLowLtvEvents(ltv)
            }
        }
    }

    /**
     * Every check is a separate if, so each threshold at or below ltv sends its own event. For
     * example, ltv 0.27 sends six events, for 0.01, 0.05, 0.1, 0.15, 0.2 and 0.25. Some event
     * classes take the value through setAmount and others through setValue.
     */
    private fun sendLowLtvEvents(ltv: Double) {
        if (ltv >= 0.01) {
            AdAnalyzer.reportAnalyzeOnce(GrtLtv11D1Event().setCurrency("USD").setValue(ltv))
        }
        if (ltv >= 0.05) {
            AdAnalyzer.reportAnalyzeOnce(GrtLtv5d1().setCurrency("USD").setAmount(ltv))
        }
        if (ltv >= 0.1) {
            AdAnalyzer.reportAnalyzeOnce(GrtLtv101d().setCurrency("USD").setValue(ltv))
        }
        if (ltv >= 0.15) {
            AdAnalyzer.reportAnalyzeOnce(GrtLtv15d1().setCurrency("USD").setAmount(ltv))
        }
        if (ltv >= 0.2) {
            AdAnalyzer.reportAnalyzeOnce(GrtLtv201dEvent().setCurrency("USD").setValue(ltv))
        }
        if (ltv >= 0.25) {
            AdAnalyzer.reportAnalyzeOnce(GrtLtv251d().setCurrency("USD").setValue(ltv))
        }
        if (ltv >= 0.3) {
            AdAnalyzer.reportAnalyzeOnce(GrtLtv301d().setCurrency("USD").setValue(ltv))
        }
        if (ltv >= 0.35) {
            AdAnalyzer.reportAnalyzeOnce(GrtLtv351dEvent().setCurrency("USD").setValue(ltv))
        }
        if (ltv >= 0.4) {
            AdAnalyzer.reportAnalyzeOnce(GrtLtv401dEvent().setCurrency("USD").setValue(ltv))
        }
        if (ltv >= 0.5) {
            AdAnalyzer.reportAnalyzeOnce(GrtLtv50d1().setCurrency("USD").setAmount(ltv))
        }
        if (ltv >= 0.6) {
            AdAnalyzer.reportAnalyzeOnce(GrtLtv60d1().setCurrency("USD").setAmount(ltv))
        }
        if (ltv >= 0.9) {
            AdAnalyzer.reportAnalyzeOnce(GrtLtv901d().setCurrency("USD").setValue(ltv))
        }
    }

    /**
     * This is also cumulative. The checks run from high to low, so the send order runs from the
     * largest tier down. For example, ltv 0.47 sends nine events, from the 0.45 tier down to the
     * 0.05 tier. Each event also carries setAfCurrency and setAfRevenue with the same ltv.
     */
    private fun sendMidLtvEvents(ltv: Double) {
        if (ltv >= 1.5) {
            AdAnalyzer.reportAnalyzeOnce(GrtLtv150d3().setCurrency("USD").setAmount(ltv))
        }
        if (ltv >= 1.2) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv1203dEvent().setCurrency("USD").setValue(ltv).setAfCurrency("USD")
                    .setAfRevenue(ltv)
            )
        }
        if (ltv >= 1.0) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv1003d().setCurrency("USD").setValue(ltv).setAfCurrency("USD")
                    .setAfRevenue(ltv)
            )
        }
        if (ltv >= 0.9) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv903d().setCurrency("USD").setValue(ltv).setAfCurrency("USD").setAfRevenue(ltv)
            )
        }
        if (ltv >= 0.8) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv803dEvent().setCurrency("USD").setValue(ltv).setAfCurrency("USD")
                    .setAfRevenue(ltv)
            )
        }
        if (ltv >= 0.7) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv703dEvent().setCurrency("USD").setValue(ltv).setAfCurrency("USD")
                    .setAfRevenue(ltv)
            )
        }
        if (ltv >= 0.6) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv603dEvent().setCurrency("USD").setValue(ltv).setAfCurrency("USD")
                    .setAfRevenue(ltv)
            )
        }
        if (ltv >= 0.5) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv50d3().setCurrency("USD").setAmount(ltv).setAfCurrency("USD").setAfRevenue(ltv)
            )
        }
        if (ltv >= 0.45) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv450d3().setCurrency("USD").setAmount(ltv).setAfCurrency("USD")
                    .setAfRevenue(ltv)
            )
        }
        if (ltv >= 0.4) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv403dEvent().setCurrency("USD").setValue(ltv)
                    .setAfCurrency("USD").setAfRevenue(ltv)
            )
        }
        if (ltv >= 0.35) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv353dEvent().setCurrency("USD").setValue(ltv).setAfCurrency("USD")
                    .setAfRevenue(ltv)
            )
        }
        if (ltv >= 0.3) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv303d().setCurrency("USD").setValue(ltv).setAfCurrency("USD").setAfRevenue(ltv)
            )
        }
        if (ltv >= 0.25) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv253d().setCurrency("USD").setValue(ltv).setAfCurrency("USD").setAfRevenue(ltv)
            )
        }
        if (ltv >= 0.2) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv203dEvent().setCurrency("USD").setValue(ltv).setAfCurrency("USD")
                    .setAfRevenue(ltv)
            )
        }
        if (ltv >= 0.15) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv15d3().setCurrency("USD").setAmount(ltv).setAfCurrency("USD").setAfRevenue(ltv)
            )
        }
        if (ltv >= 0.1) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv103dEvent().setCurrency("USD").setValue(ltv).setAfCurrency("USD")
                    .setAfRevenue(ltv)
            )
        }
        if (ltv >= 0.05) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv5d3().setCurrency("USD").setAmount(ltv).setAfCurrency("USD").setAfRevenue(ltv)
            )
        }
    }

    private fun sendHighLtvEvents(ltv: Double) {
        // This 2.3 check stands outside the else-if ladder below. So ltv 2.5 sends both
        // GrtLtv2307d and the 2.0 tier event GrtLtv200d7.
        if (ltv >= 2.3) {
            AdAnalyzer.reportAnalyzeOnce(GrtLtv2307d().setCurrency("USD").setValue(ltv))
        }
        // The ladder picks exactly one tier, the highest one met, from 4.0 down to 0.1. An ltv
        // below 0.1 sends nothing here.
        if (ltv >= 4.0) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv4007dEvent().setCurrency("USD").setValue(ltv).setAfCurrency("USD")
                    .setAfRevenue(ltv)
            )
        } else if (ltv >= 3.0) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv3007d().setCurrency("USD").setValue(ltv).setAfCurrency("USD").setAfRevenue(ltv)
            )
        } else if (ltv >= 2.0) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv200d7().setCurrency("USD").setAmount(ltv).setAfCurrency("USD")
                    .setAfRevenue(ltv)
            )
        } else if (ltv >= 1.8) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv180d7().setCurrency("USD").setAmount(ltv).setAfCurrency("USD")
                    .setAfRevenue(ltv)
            )
        } else if (ltv >= 1.5) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv150d7().setCurrency("USD").setAmount(ltv).setAfCurrency("USD")
                    .setAfRevenue(ltv)
            )
        } else if (ltv >= 1.4) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv140d7().setCurrency("USD").setAmount(ltv).setAfCurrency("USD")
                    .setAfRevenue(ltv)
            )
        } else if (ltv >= 1.3) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv1307dEvent().setCurrency("USD").setValue(ltv).setAfCurrency("USD")
                    .setAfRevenue(ltv)
            )
        } else if (ltv >= 1.2) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv1207dEvent().setCurrency("USD").setValue(ltv).setAfCurrency("USD")
                    .setAfRevenue(ltv)
            )
        } else if (ltv >= 1.0) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv1007d().setCurrency("USD").setValue(ltv).setAfCurrency("USD").setAfRevenue(ltv)
            )
        } else if (ltv >= 0.9) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv907d().setCurrency("USD").setValue(ltv).setAfCurrency("USD").setAfRevenue(ltv)
            )
        } else if (ltv >= 0.8) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv807dEvent().setCurrency("USD").setValue(ltv)
                    .setAfCurrency("USD").setAfRevenue(ltv)
            )
        } else if (ltv >= 0.7) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv707dEvent().setCurrency("USD").setValue(ltv).setAfCurrency("USD")
                    .setAfRevenue(ltv)
            )
        } else if (ltv >= 0.6) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv607dEvent().setCurrency("USD").setValue(ltv).setAfCurrency("USD")
                    .setAfRevenue(ltv)
            )
        } else if (ltv >= 0.5) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv50d7().setCurrency("USD").setAmount(ltv).setAfCurrency("USD")
                    .setAfRevenue(ltv)
            )
        } else if (ltv >= 0.4) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv407dEvent().setCurrency("USD").setValue(ltv)
                    .setAfCurrency("USD").setAfRevenue(ltv)
            )
        } else if (ltv >= 0.3) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv307d().setCurrency("USD").setValue(ltv).setAfCurrency("USD").setAfRevenue(ltv)
            )
        } else if (ltv >= 0.2) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv207dEvent().setCurrency("USD").setValue(ltv).setAfCurrency("USD")
                    .setAfRevenue(ltv)
            )
        } else if (ltv >= 0.1) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtv107dEvent().setCurrency("USD").setValue(ltv).setAfCurrency("USD")
                    .setAfRevenue(ltv)
            )
        }


        // 完成画图上报 ltv，根据画图数目
        val coloredCt = BeltaVoMediator.getCompleteCount()
        // The picture blocks are nested but not exclusive. A higher count meets every lower count
        // gate as well, and within each block every LTV threshold met is sent. For example, 12
        // completed pictures with ltv 0.6 send 4 + 1 + 3 + 3 = 11 events. A count below 2 skips
        // this part entirely.
        if (coloredCt >= 2) {
            if (ltv >= 0.1) {
                AdAnalyzer.reportAnalyzeOnce(GrtLtv010Pic27D7Event().setCount(coloredCt))
            }
            if (ltv >= 0.2) {
                AdAnalyzer.reportAnalyzeOnce(GrtLtv020Pic2d7().setCount(coloredCt))
            }
            if (ltv >= 0.3) {
                AdAnalyzer.reportAnalyzeOnce(GrtLtv030Pic27dEvent().setCount(coloredCt))
            }
            if (ltv >= 0.4) {
                AdAnalyzer.reportAnalyzeOnce(GrtLtv040Pic27dEvent().setCount(coloredCt))
            }
        }
        // The 3-picture block has only one LTV threshold, 0.2.
        if (coloredCt >= 3) {
            if (ltv >= 0.2) {
                AdAnalyzer.reportAnalyzeOnce(GrtLtv020Pic37dEvent().setCount(coloredCt))
            }
        }
        // The 5, 10 and 20 picture blocks share the same five LTV thresholds, from 0.1 to 2.0.
        if (coloredCt >= 5) {
            if (ltv >= 0.1) {
                AdAnalyzer.reportAnalyzeOnce(GrtLtv010Pic5d7().setCount(coloredCt))
            }
            if (ltv >= 0.2) {
                AdAnalyzer.reportAnalyzeOnce(GrtLtv020Pic57dEvent().setCount(coloredCt))
            }
            if (ltv >= 0.5) {
                AdAnalyzer.reportAnalyzeOnce(GrtLtv050Pic57d().setCount(coloredCt))
            }
            if (ltv >= 1.0) {
                AdAnalyzer.reportAnalyzeOnce(GrtLtv100Pic57d().setCount(coloredCt))
            }
            if (ltv >= 2.0) {
                AdAnalyzer.reportAnalyzeOnce(GrtLtv200Pic57dEvent().setCount(coloredCt))
            }
        }
        if (coloredCt >= 10) {
            if (ltv >= 0.1) {
                AdAnalyzer.reportAnalyzeOnce(GrtLtv010Pic107dEvent().setCount(coloredCt))
            }
            if (ltv >= 0.2) {
                AdAnalyzer.reportAnalyzeOnce(GrtLtv020Pic10d7().setCount(coloredCt))
            }
            if (ltv >= 0.5) {
                AdAnalyzer.reportAnalyzeOnce(GrtLtv050Pic107dEvent().setCount(coloredCt))
            }
            if (ltv >= 1.0) {
                AdAnalyzer.reportAnalyzeOnce(GrtLtv100Pic107d().setCount(coloredCt))
            }
            if (ltv >= 2.0) {
                AdAnalyzer.reportAnalyzeOnce(GrtLtv200Pic107dEvent().setCount(coloredCt))
            }
        }
        if (coloredCt >= 20) {
            if (ltv >= 0.1) {
                AdAnalyzer.reportAnalyzeOnce(GrtLtv010Pic207dEvent().setCount(coloredCt))
            }
            if (ltv >= 0.2) {
                AdAnalyzer.reportAnalyzeOnce(GrtLtv020Pic20d7().setCount(coloredCt))
            }
            if (ltv >= 0.5) {
                AdAnalyzer.reportAnalyzeOnce(GrtLtv050Pic207dEvent().setCount(coloredCt))
            }
            if (ltv >= 1.0) {
                AdAnalyzer.reportAnalyzeOnce(GrtLtv100Pic207d().setCount(coloredCt))
            }
            if (ltv >= 2.0) {
                AdAnalyzer.reportAnalyzeOnce(GrtLtv200Pic207dEvent().setCount(coloredCt))
            }
        }
        // The 30-picture block only checks the 0.1 and 0.2 thresholds.
        if (coloredCt >= 30) {
            if (ltv >= 0.1) {
                AdAnalyzer.reportAnalyzeOnce(GrtLtv010Pic30d7().setCount(coloredCt))
            }
            if (ltv >= 0.2) {
                AdAnalyzer.reportAnalyzeOnce(GrtLtv020Pic30d7().setCount(coloredCt))
            }
        }

        // 按国家分档上报 ltvtop：美国、主要国家以及其他国家
        if (isUsCountry()) {
            // The US check comes first, so a US code never reaches the topCountries lookup. Every
            // code outside both groups falls through to the T3 thresholds. Exactly one of the
            // three senders runs.
            sendTopLtvEventsUs(ltv)
        } else if (isTopCountry()) {
            sendTopLtvEventsT2(ltv)
        } else {
            sendTopLtvEventsT3(ltv)
        }
    }

    /**
     * Each of the three checks is independent, so an ltv above the highest threshold sends all
     * three top events. The uppercased countryCode goes to reportAnalyzeOnce as a second argument.
     */
    private fun sendTopLtvEventsT2(currentLtv: Double) {
        Log.error("AdGrtAnalyzer", "grt_ltvtop  hit t2 currentLtv=$currentLtv")
        // The thresholds fall from the 30 event to the 70 event. An ltv of 0.05 passes only the 50
        // and 70 checks, so it sends GrtLtvtop507d and GrtLtvtop707d.
        if (currentLtv >= 0.124815) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtvtop307d().setCurrency("USD").setValue(currentLtv).setAfCurrency("USD")
                    .setAfRevenue(currentLtv), countryCode
            )
        }
        if (currentLtv >= 0.027842) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtvtop507d().setCurrency("USD").setValue(currentLtv).setAfCurrency("USD")
                    .setAfRevenue(currentLtv), countryCode
            )
        }
        if (currentLtv >= 0.003197) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtvtop707d().setCurrency("USD").setValue(currentLtv).setAfCurrency("USD")
                    .setAfRevenue(currentLtv), countryCode
            )
        }
    }

    /**
     * This has the same three events and the same cumulative structure as the T2 sender, but with
     * lower thresholds. An ltv of 0.005 sends GrtLtvtop507d and GrtLtvtop707d.
     */
    private fun sendTopLtvEventsT3(currentLtv: Double) {
        Log.error("AdGrtAnalyzer", "grt_ltvtop  hit t3 currentLtv=$currentLtv")
        if (currentLtv >= 0.017642) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtvtop307d().setCurrency("USD").setValue(currentLtv).setAfCurrency("USD")
                    .setAfRevenue(currentLtv), countryCode
            )
        }
        if (currentLtv >= 0.003572) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtvtop507d().setCurrency("USD").setValue(currentLtv).setAfCurrency("USD")
                    .setAfRevenue(currentLtv), countryCode
            )
        }
        if (currentLtv >= 0.000354) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtvtop707d().setCurrency("USD").setValue(currentLtv).setAfCurrency("USD")
                    .setAfRevenue(currentLtv), countryCode
            )
        }
    }

    /**
     * This has the same three events as T2 and T3, with the highest thresholds of the three
     * groups. An ltv of 0.1 passes the 0.062959 and 0.004724 checks but not 0.303177.
     */
    private fun sendTopLtvEventsUs(currentLtv: Double) {
        Log.error("AdGrtAnalyzer", "grt_ltvtop  hit us currentLtv=$currentLtv")
        if (currentLtv >= 0.303177) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtvtop307d().setCurrency("USD").setValue(currentLtv).setAfCurrency("USD")
                    .setAfRevenue(currentLtv), countryCode
            )
        }
        if (currentLtv >= 0.062959) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtvtop507d().setCurrency("USD").setValue(currentLtv).setAfCurrency("USD")
                    .setAfRevenue(currentLtv), countryCode
            )
        }
        if (currentLtv >= 0.004724) {
            AdAnalyzer.reportAnalyzeOnce(
                GrtLtvtop707d().setCurrency("USD").setValue(currentLtv).setAfCurrency("USD")
                    .setAfRevenue(currentLtv), countryCode
            )
        }
    }

    /**
     * The list of country codes that route to the T2 thresholds. Entries must be uppercase,
     * because contains compares exactly and countryCode is uppercased.
     */
    private val topCountries: Array<String> by lazyValue {
        arrayOf("AU", "CA", "JP", "KR", "GB", "DE", "FR", "ES", "IT")
    }

    /**
     * Works only because countryCode is already uppercase. A lowercase entry added to topCountries
     * would never match.
     */
    private fun isTopCountry(): Boolean {
        return topCountries.contains(countryCode)
    }

    /**
     * Compares without regard to case, so this works however countryCode was cased.
     */
    private fun isUsCountry(): Boolean {
        return "us".equals(countryCode, ignoreCase = true)
    }

    /**
     * Read through AbTestModule on first access via the lazyValue delegate. Locale.ROOT keeps the
     * uppercasing independent of the device locale, so codes containing "i" are not changed by
     * locale-specific case rules.
     */
    private val countryCode: String by lazyValue {
        AbTestModule.getCountry3(App.getApplication()).uppercase(Locale.ROOT)
    }
}
