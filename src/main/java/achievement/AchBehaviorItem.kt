package achievement

import android.content.Context
import android.text.TextWatcher
import androidx.core.widget.doAfterTextChanged
import app.binding.UserInfoBinding
import app.res.LayoutRes
import app.ui2.ListItem
import com.minovex.bussiness.achievement.entity.UserAchBehaviorEntity

/**
 * One row of the achievement debug list: a stored behavior row and the count edited for it, which
 * [saveCount] writes back into the row before the screen stores it.
 */
class AchBehaviorItem(data: UserAchBehaviorEntity, context: Context) :
    ListItem<UserAchBehaviorEntity, UserInfoBinding>(data, context) {

    val realData: UserAchBehaviorEntity
        get() = data

    var editedCount: Int = data.count

    override fun getLayoutId(): Int = LayoutRes.item_ach_behavior

    override fun bind(binding: UserInfoBinding, data: UserAchBehaviorEntity, position: Int) {
        binding.keyText.text = data.key
        // A reused row drops the watcher of the item it showed before.
        binding.countEdit.removeTextChangedListener(binding.countEdit.tag as? TextWatcher)
        binding.countEdit.setText(editedCount.toString())
        binding.countEdit.tag = binding.countEdit.doAfterTextChanged { editedCount = it.toString().toIntOrNull() ?: editedCount }
    }

    fun saveCount() {
        realData.count = editedCount
    }
}
