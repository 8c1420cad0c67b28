/*
 * RecyclerView adapter for a carousel of items. Each item binds an image loaded by Glide, a body
 * text and a call-to-action label. The owner sets items and onItemClick. Assigning items sends no
 * change notification by itself.
 */
package com.almevia.android.ads.internal.rendering

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import happy.paint.number.color.draw.puzzle.R
import com.almevia.android.ads.internal.domain.CarouselItem

class MediaViewCarouselAdapter : RecyclerView.Adapter<MediaViewCarouselViewHolder>() {

  var items: List<CarouselItem>? = null
  var onItemClick: ((View, CarouselItem, Int) -> Unit)? = null

  private fun getItem(position: Int): CarouselItem? {
    // A null list or an out-of-range position yields null. Binding then passes null values to
    // Glide and both labels, and the click does nothing.
    return if(items != null && position in items!!.indices) {
      items?.get(position)
    } else null
  }

  override fun getItemCount(): Int {
    return items?.size ?: 0
  }

  override fun onBindViewHolder(holder: MediaViewCarouselViewHolder, position: Int) {
    val item = getItem(position)

    Glide.with(holder.imageView)
      .load(item?.image?.url)
      .into(holder.imageView)
    holder.textView.text = item?.body
    holder.button.text = item?.callToAction

    // The position is captured at bind time. If the list shifts without a rebind, the callback
    // gets the old index.
    holder.itemView.setOnClickListener { v ->
      item?.let {
        onItemClick?.invoke(v, it, position)
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewCarouselViewHolder {
    val itemView = LayoutInflater.from(parent.context)
      .inflate(R.layout._nova_native_media_carousel_item, parent, false)

    return MediaViewCarouselViewHolder(itemView)
  }
}
