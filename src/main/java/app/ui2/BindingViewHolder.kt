/*
 * Adapts a data-binding object into an adapter item holder built on its root view, plus a
 * parent-context inflater shortcut.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding

open class BindingViewHolder<TBinding : ViewDataBinding, TData>(
  protected val binding: TBinding
) : MultiTypeAdapter.ItemViewHolder<TData>(
  binding.root
) {

  companion object {
    val ViewGroup.inflater: LayoutInflater get() = LayoutInflater.from(context)
  }

}
