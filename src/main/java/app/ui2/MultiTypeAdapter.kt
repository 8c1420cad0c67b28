/*
 * Drives a RecyclerView from a flat list of Item entries, each pairing an integer type id with its
 * data. A holder class gets its type id on first use. Each id has a factory, either registered or
 * created by reflection, that builds holders, and may have a comparator that guides DiffUtil. The
 * auto-committing editor changes the list in place and sends a notification for each change. A
 * non-auto editor changes a copy and applies it with one diff in dispatchUpdates. Holders receive
 * bind, attach, detach and unbind calls that follow RecyclerView's callbacks.
 */
package app.ui2

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import inflation.InflaterFactory
import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
class MultiTypeAdapter() : RecyclerView.Adapter<MultiTypeAdapter.ItemViewHolder<*>>() {

  data class Item(val type: Int, val data: Any?)
  interface ItemComparator<TData> {
    fun areItemsTheSame(oldData: TData, newData: TData): Boolean
    fun areContentsTheSame(oldData: TData, newData: TData): Boolean
    /**
     * By default the payload is the old data, so a partial bind receives the previous value.
     */
    fun getChangePayload(oldData: TData, newData: TData): Any? = oldData
  }
  abstract class ItemViewHolder<TData>(view: View) : RecyclerView.ViewHolder(view) {

    private var dataRef: AtomicReference<TData>? = null
    /**
     * Null before the first bind and after unbind.
     */
    protected val data get() = dataRef?.get()

    fun bind(data: TData, payloads: List<Any?>) {
      dataRef = AtomicReference(data)
      // RecyclerView passes no payloads for a full bind, which reaches onBind as a null payload;
      // several payloads cause one onBind call each.
      when (payloads.size) {
        0 -> onBind(data, null)
        1 -> {
          val payload = payloads[0]
          onBind(data, payload)
        }
        else -> payloads.forEach { payload -> onBind(data, payload) }
      }
    }

    // A null payload means a full bind, so it matches every check.
    protected fun payloadMatches(payload: Any?, vararg check: Any?): Boolean {
      return payload == null || check.any { payload == it }
    }

    open fun onBind(data: TData, payload: Any?) {}

    /**
     * Attach, detach and unbind do nothing until bind has stored data.
     */
    fun attach() {
      dataRef?.let { onAttach(it.get()) }
    }

    open fun onAttach(data: TData) {}

    fun detach() {
      dataRef?.let { onDetach(it.get()) }
    }

    open fun onDetach(data: TData) {}

    fun unbind() {
      dataRef?.let { onUnbind(it.get()) }
      // Later attach or detach calls are no-ops until the next bind.
      dataRef = null
    }

    open fun onUnbind(data: TData) {}

  }

  fun interface ViewHolderFactory<out THolder> {
    fun create(parent: ViewGroup): THolder
  }

  interface Editor {
    val items2: MutableList<Item>
    fun clear(): Editor
    fun <TData, THolder : ItemViewHolder<TData>> add(type: KClass<THolder>, data: TData, index: Int? = null): Editor
    fun <TData, THolder : ItemViewHolder<TData>> addAll(
      type: KClass<THolder>,
      data: List<TData>,
      index: Int? = null
    ): Editor
    fun dispatchUpdates(detectMoves: Boolean)
  }

  /**
   * Replaced only by a non-auto editor's dispatchUpdates.
   */
  var items: MutableList<Item> = mutableListOf()
    private set
  /**
   * Ids are handed out from 0 in first-use order and index both sparse arrays.
   */
  private val typeIds = HashMap<Class<out ItemViewHolder<*>>, Int>()
  private val viewHolderFactories = SparseArray<ViewHolderFactory<ItemViewHolder<*>>>(0)
  private val comparators = SparseArray<ItemComparator<*>>(0)
  /**
   * Shared by every edit(true) call; edit(false) builds a fresh editor with its own snapshot.
   */
  private val autoEditor = ItemEditor(true)

  fun edit(autoCommit: Boolean): Editor {
    return if (autoCommit) autoEditor else ItemEditor(false)
  }

  fun <THolder : ItemViewHolder<*>> getTypeId(type: KClass<THolder>): Int {
    val key = type.java
    // An unseen class gets the current map size: the first class 0, the second 1, and so on.
    return typeIds[key] ?: typeIds.size.also { id -> typeIds[key] = id }
  }

  /**
   * RecyclerView never reaches this, because the payload overload below is overridden and does the
   * binding.
   */
  override fun onBindViewHolder(holder: ItemViewHolder<*>, position: Int) = Unit
  override fun getItemCount() = items.size
  override fun getItemViewType(position: Int) = items[position].type
  override fun onBindViewHolder(holder: ItemViewHolder<*>, position: Int, payloads: MutableList<Any>) {
    (holder as ItemViewHolder<Any?>).bind(items[position].data, payloads)
  }

  /**
   * The type id needs a factory, registered or added by an editor; otherwise the lookup yields
   * null and creation throws.
   */
  override fun onCreateViewHolder(parent: ViewGroup, type: Int) = viewHolderFactories[type].create(parent)

  override fun onViewAttachedToWindow(holder: ItemViewHolder<*>) = holder.attach()

  override fun onViewDetachedFromWindow(holder: ItemViewHolder<*>) = holder.detach()

  /**
   * When the context's inflater factory is an InflaterFactory, each direct child of the root is
   * passed to its recycle before unbinding.
   */
  override fun onViewRecycled(holder: ItemViewHolder<*>) {
    val root = holder.itemView
    if (root is ViewGroup) {
      (LayoutInflater.from(root.context)?.factory as? InflaterFactory)?.let { factory ->
        root.children.forEach { view -> factory.recycle(view) }
      }
    }
    holder.unbind()
  }

  fun notifyPayloadChanged(payload: Any) = notifyItemRangeChanged(0, itemCount, payload)

  fun <TData, THolder : ItemViewHolder<TData>> registerComparator(
    type: KClass<THolder>,
    comparator: ItemComparator<TData>?
  ): MultiTypeAdapter {
    // A null comparator makes diffs fall back to data equality for this type.
    comparators.put(getTypeId(type), comparator)
    return this
  }

  fun <THolder : ItemViewHolder<*>> registerFactory(
    type: KClass<THolder>,
    factory: ViewHolderFactory<THolder>
  ): MultiTypeAdapter {
    viewHolderFactories.put(getTypeId(type), factory)
    return this
  }

  /**
   * Needs the holder class to declare a constructor taking one ViewGroup; a private one works,
   * since it is made accessible.
   */
  private class ReflectiveViewHolderFactory<THolder>(
    private val type: Class<out THolder>
  ) : ViewHolderFactory<THolder> {
    private val constructor by lazy {
      type.getDeclaredConstructor(ViewGroup::class.java).apply { isAccessible = true }
    }
    override fun create(parent: ViewGroup): THolder = constructor.newInstance(parent)
  }

  private inner class ItemEditor(private val autoCommit: Boolean) : Editor {

    /**
     * In auto mode this is the adapter list itself; otherwise it is a copy of the list as it stood
     * when the editor was made.
     */
    private val editItems: MutableList<Item> = if (autoCommit) items else items.toMutableList()

    // An auto-committing editor always works on the adapter's current list.
    override val items2: MutableList<Item>
      get() = if (autoCommit) items else editItems

    override fun <TData, THolder : ItemViewHolder<TData>> add(type: KClass<THolder>, data: TData, index: Int?): Editor {
      val t = getTypeId(type)
      if (viewHolderFactories[t] == null) viewHolderFactories.put(t, ReflectiveViewHolderFactory(type.java))
      if(index == null) items2.add(Item(t, data)) else items2.add(index, Item(t, data))
      // Without an index the item was appended, so its position is size minus one.
      if (autoCommit) notifyItemInserted(index ?: (this.items2.size - 1))
      return this
    }

    override fun <TData, THolder : ItemViewHolder<TData>> addAll(
      type: KClass<THolder>,
      data: List<TData>,
      index: Int?
    ): Editor {
      val t = getTypeId(type)
      if (viewHolderFactories[t] == null) viewHolderFactories.put(t, ReflectiveViewHolderFactory(type.java))
      if(index == null) items2.addAll(data.map { Item(t, it) }) else items2.addAll(index, data.map { Item(t, it) })
      // Appending 3 items to a list of 5 gives size 8, so the range starts at 8 - 3 = 5.
      if (autoCommit) notifyItemRangeInserted(index ?: (this.items2.size - data.size), data.size)
      return this
    }

    override fun clear(): Editor {
      val currentSize = items2.size
      if (currentSize > 0) {
        items2.clear()
        if (autoCommit) notifyItemRangeRemoved(0, currentSize)
      }
      return this
    }

    /**
     * Auto editors have already notified each change, so this does nothing for them.
     */
    override fun dispatchUpdates(detectMoves: Boolean) {
      if (!autoCommit) {
        items.let { before ->
          items2.also { after ->
            items = after.toMutableList()
            DiffUtil.calculateDiff(object : DiffUtil.Callback() {
              override fun getOldListSize() = before.size
              override fun getNewListSize() = after.size
              override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val o1 = before[oldItemPosition]
                val o2 = after[newItemPosition]
                // Items of different types never match; without a comparator, data equality
                // decides.
                return if (o1.type != o2.type) false else {
                  val comparator = comparators[o2.type] as ItemComparator<Any?>?
                  comparator?.areItemsTheSame(o1.data, o2.data) ?: (o1.data == o2.data)
                }
              }
              override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val o1 = before[oldItemPosition]
                val o2 = after[newItemPosition]
                val comparator = comparators[o2.type] as ItemComparator<Any?>?
                return comparator?.areContentsTheSame(o1.data, o2.data) ?: true
              }
              override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                val o1 = before[oldItemPosition]
                val o2 = after[newItemPosition]
                val comparator = comparators[o2.type] as ItemComparator<Any?>?
                return comparator?.getChangePayload(o1.data, o2.data)
              }
            }, detectMoves).dispatchUpdatesTo(this@MultiTypeAdapter)
          }
        }
      }
    }
  }

}
