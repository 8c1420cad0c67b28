/*
 * Shows a list of GalleryEntity as a RecyclerView grid: onCreateViewHolder inflates item_gallery,
 * onBindViewHolder loads the thumbnail with Glide and wires the tap to the listener from
 * setOnItemClickListener. The list passed in is the one shown and is public, so outside changes
 * reach the grid only through a notify call or a dispatched ItemDiffCallback result.
 */
package app.gallery2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import happy.paint.number.color.draw.puzzle.R
import app.res.ViewIds
import com.bumptech.glide.Glide
import com.minovex.bussiness.common.uikit.SquareImageView
import gallery.GalleryEntity

/** The My gallery grid: a square thumbnail a picture, faded by its zoom value; a tap hands the picture on as a "shortClick" (what MyGalleryFragment opens). */
class GalleryAdapter(private val context: Context, val items: MutableList<GalleryEntity>) :
    RecyclerView.Adapter<GalleryAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: SquareImageView = view.findViewById(ViewIds.iv_image_show)
    }

    /**
     * Null until setOnItemClickListener runs; taps before then do nothing.
     */
    private var clickListener: ((View, GalleryEntity, String, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (itemView: View, item: GalleryEntity, type: String, index: Int) -> Unit) {
        clickListener = listener
    }

    fun addItems(list: List<GalleryEntity>) {
        // Taken before addAll so it is the first new position: with 10 items and 3 added,
        // positions 10 to 12 are reported.
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    /** Swaps the data only; the caller has dispatched the changes (see ItemDiffCallback). */
    fun replaceItems(list: List<GalleryEntity>) {
        // Without a dispatched DiffUtil result the grid keeps drawing the old rows.
        items.clear()
        items.addAll(list)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.itemView.alpha = item.zoom
        // showThumb wins when set; null falls back to the picture's own thumbnail.
        Glide.with(holder.image).load(item.showThumb ?: item.imgEntity.thumbnail).into(holder.image)
        holder.itemView.setOnClickListener { view ->
            val index = holder.bindingAdapterPosition
            // The position is read at tap time, so it stays right after inserts; NO_POSITION (-1)
            // fails the indices check and the tap is dropped.
            if (index in items.indices) clickListener?.invoke(view, items[index], "shortClick", index)
        }
    }
}

/** Same picture: same id; same content: same thumbnail and progress. */
class ItemDiffCallback(private val oldList: List<GalleryEntity>, private val newList: List<GalleryEntity>) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].imgEntity.id == newList[newItemPosition].imgEntity.id
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        // Other fields are not compared, so changing only them does not rebind the cell; progress
        // 40 to 60 on one id does.
        return old.showThumb == new.showThumb && old.imgEntity.progress == new.imgEntity.progress
    }
}
