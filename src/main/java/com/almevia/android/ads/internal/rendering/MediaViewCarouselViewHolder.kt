/*
 * Holds the image, body and button views of one carousel item and clips the image to rounded
 * corners.
 */
package com.almevia.android.ads.internal.rendering

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import happy.paint.number.color.draw.puzzle.R

class MediaViewCarouselViewHolder(itemView: View):
  RecyclerView.ViewHolder(itemView) {

  val imageView = itemView.findViewById<ImageView>(R.id.image)
  val textView = itemView.findViewById<TextView>(R.id.text)
  val button = itemView.findViewById<TextView>(R.id.button)

  init {
    // The radius is 10 dp. At density 3.0 it is 30 px, and the outline height becomes (height + 30
    // + 0.5).toInt(), which is height + 30.
    val density = itemView.resources.displayMetrics.density
    // The item clips to its own outline, which by default comes from its background.
    itemView.clipToOutline = true
    imageView.outlineProvider = object : ViewOutlineProvider() {
      override fun getOutline(view: View?, outline: Outline?) {
        if (view != null && outline != null) {
          // Extends past the bottom edge so only the top corners are rounded.
          outline.setRoundRect(0, 0, view.width, (view.height + 10 * density + 0.5f).toInt(), 10 * density)
        }
      }
    }
    imageView.clipToOutline = true
  }
}
