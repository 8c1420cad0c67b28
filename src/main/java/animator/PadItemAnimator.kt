package animator

import androidx.recyclerview.widget.DefaultItemAnimator

/** Item animator of the pad panel: completed colours leave the list with the default fade. */
class PadItemAnimator : DefaultItemAnimator()
