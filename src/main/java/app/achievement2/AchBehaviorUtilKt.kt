/*
 * Three helpers that each take a possibly null behavior record, create a zeroed one of the given
 * type when it is null, change it in place and return it. Every record they return has updateTime
 * set to the current epoch seconds and syncState reset to "none". Because the argument itself is
 * changed, callers that must keep the stored record intact pass a copy.
 */
package app.achievement2

import app.storage.DateUtils
import com.minovex.bussiness.achievement.entity.UserAchBehaviorEntity

fun incrementBehavior(type : String,
                      userAchBehavior: UserAchBehaviorEntity?)
: UserAchBehaviorEntity? {
    val current = System.currentTimeMillis()
    // Outside the DateUtils.isWithinPeriod window this returns null without creating or touching
    // any record.
    if(!DateUtils.isWithinPeriod(current)) return null
    val newBehavior = userAchBehavior
        ?: UserAchBehaviorEntity(type, 0, null, "none", 0, 0, null)

    newBehavior.apply {
        // A new record starts at 0, so the first call gives count 1.
        count++
        updateTime = (current / 1000).toInt()
        syncState = "none"
    }
    return newBehavior
}

fun updateBehavior(type : String,
                   count: Int = 1,
                   userAchBehavior: UserAchBehaviorEntity?,
                   setValue : Boolean = false)
: UserAchBehaviorEntity {
    val newBehavior = userAchBehavior
        ?: UserAchBehaviorEntity(type, 0, null, "none", 0, 0, null)
    val current = System.currentTimeMillis()
    newBehavior.apply {
        updateTime = (current / 1000).toInt()
        syncState = "none"
        // With setValue false the argument is added, e.g. stored 4 and count 2 give 6; with
        // setValue true the result is 2.
        if(!setValue) {
            this.count += count
        } else {
            this.count = count
        }
    }
    return newBehavior
}


fun appendRepeatTime(type: String,
                      userAchBehavior: UserAchBehaviorEntity?)
: UserAchBehaviorEntity? {
    val newBehavior = userAchBehavior
        ?: UserAchBehaviorEntity(type, 0, null, "none", 0, 0, null)
    // Entries are epoch milliseconds kept as strings; when the record already has a list, that
    // same list is changed.
    val newRepeatInfo = newBehavior.repeatInfo ?: ArrayList()
    val current = System.currentTimeMillis()

    when (newRepeatInfo.size) {
        0 -> newRepeatInfo.add(current.toString())
        else -> {
            // Only the last stamp is compared: -1 replaces the whole history with the current
            // time, 0 returns null and leaves the record unchanged, and any other result appends.
            when (DateUtils.compareToToday(newRepeatInfo[newRepeatInfo.size - 1].toLong())) {
                -1 -> {
                    newRepeatInfo.clear()
                    newRepeatInfo.add(current.toString())
                }
                0 -> return null
                else -> {
                    newRepeatInfo.add(current.toString())
                }
            }
        }
    }
    //重新构造 UserBehavior
    newBehavior.apply {
        // The clock is read a second time here, so updateTime can differ slightly from the
        // appended stamp.
        updateTime = (System.currentTimeMillis() / 1000).toInt()
        syncState = "none"
        repeatInfo = newRepeatInfo
    }

    return newBehavior
}
