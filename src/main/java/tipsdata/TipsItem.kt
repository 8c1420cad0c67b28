package tipsdata

/** One line of a home page's tips popup (see tips.TipsPopup). */
data class TipsItem(val text: CharSequence)
