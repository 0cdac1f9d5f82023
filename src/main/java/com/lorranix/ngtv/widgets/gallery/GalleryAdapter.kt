/*
 * Binds a list of GalleryImage thumbnails into RecyclerView items, loading each with Picasso and
 * dimming items that lack focus. A focus gain records selectedPosition and reports the image to
 * the Listener, which loads the full image. nextPosition and previousPosition derive neighbours
 * from selectedPosition, clamped to the list bounds. setItems replaces the list, or on null clears
 * it and resets the selection.
 */
package com.lorranix.ngtv.widgets.gallery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import tv.hls.omegatv.boy.R

class GalleryAdapter internal constructor(private val listener: Listener) :
    RecyclerView.Adapter<GalleryAdapter.ItemViewHolder>() {

    /**
     * Only a focus gain sets a real position, clicks do not; setItems(null) puts it back to
     * NO_POSITION, which is also -1.
     */
    internal var selectedPosition: Int = -1 // -1, 0, ..., n-1
        private set

    private var items: ArrayList<GalleryImage> = ArrayList<GalleryImage>()

    /**
     * Steps forward but stays put at the end: with 5 items and selectedPosition 4, pos 5 is past
     * index 4, so 4 is returned. With -1 and items present it yields 0, and with an empty list it
     * stays -1.
     */
    internal val nextPosition: Int
        get() {
            var pos = selectedPosition + 1
            if (itemCount - 1 < pos) {
                pos = selectedPosition
            }
            return pos
        }

    /**
     * Steps back but stays put at the start: selectedPosition 0 gives -1, so 0 is returned, and -1
     * likewise returns -1.
     */
    internal val previousPosition: Int
        get() {
            var pos = selectedPosition
            pos--
            if (pos < 0) {
                pos = selectedPosition
            }
            return pos
        }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryAdapter.ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.gallery_view_item,
            parent, false)
        return GalleryAdapter.ItemViewHolder(view)
    }

    /**
     * fit() delays the load until imageView has a measured size, and the progress bar is hidden on
     * either outcome.
     */
    override fun onBindViewHolder(holder: GalleryAdapter.ItemViewHolder, position: Int) {
        val picasso = Picasso.get()
            .load(items[position].thumbUrl)
            .error(R.drawable.error176)
            .fit()

        picasso.into(holder.imageView, object : Callback {
            override fun onSuccess() {
                holder.progressBar.visibility = View.GONE
            }

            override fun onError(e: Exception) {
                holder.progressBar.visibility = View.GONE
            }
        })

        // The listener captures the bound position; the adapter calls notifyDataSetChanged on
        // every list change, so holders are rebound with fresh positions.
        holder.rootView.onFocusChangeListener = View.OnFocusChangeListener {
            view, hasFocus ->
            if (!hasFocus) {
                view.alpha = unfocusedAlpha
                view.findViewById<View>(R.id.item_gallery_outline_focus).visibility = View.INVISIBLE
            } else {
                selectedPosition = position
                view.alpha = focusedAlpha
                view.findViewById<View>(R.id.item_gallery_outline_focus).visibility = View.VISIBLE
                listener.onItemFocused(position, items[position])
            }
        }

        // A click shows the focus styling and notifies the listener, but leaves selectedPosition
        // unchanged.
        holder.rootView.setOnClickListener {
            it.alpha = focusedAlpha
            it.findViewById<View>(R.id.item_gallery_outline_focus).visibility = View.VISIBLE
            listener.onItemClicked(position, items[position])
        }
    }

    /**
     * Restores the loading indicator and hides the outline, so a reused holder looks like a fresh
     * one until its next bind.
     */
    override fun onViewRecycled(holder: GalleryAdapter.ItemViewHolder) {
        holder.progressBar.visibility = View.VISIBLE
        holder.outlineView.visibility = View.INVISIBLE
        super.onViewRecycled(holder)
    }

    /**
     * A non-null list is kept by reference, not copied, and selectedPosition is left as it was. A
     * single item is reported as focused at once, so its full image loads without any user focus.
     */
    fun setItems(items: ArrayList<GalleryImage>?) {
        if (items != null) {
            this.items = items
            notifyDataSetChanged()
            if (this.items.size == 1) {
                listener.onItemFocused(0, this.items[0])
            }
        } else {
            // Clears the list object currently held, which may be the very list an earlier caller
            // passed in.
            this.items.clear()
            this.selectedPosition = RecyclerView.NO_POSITION
            notifyDataSetChanged()
        }
    }

    interface Listener {
        fun onItemFocused(position: Int, image: GalleryImage)
        fun onItemClicked(position: Int, image: GalleryImage)
    }

    class ItemViewHolder constructor(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val imageView: ImageView
        val progressBar: ProgressBar
        val outlineView: View

        init
        {
            imageView = rootView.findViewById(R.id.im_view)
            progressBar = rootView.findViewById(R.id.download_progressBar)
            outlineView = rootView.findViewById(R.id.item_gallery_outline_focus)
            // Every new holder starts dimmed; only the focus and click listeners raise it to full
            // opacity.
            rootView.alpha = unfocusedAlpha
        }
    }

    companion object  {
        private val focusedAlpha = 1.0f
        private val unfocusedAlpha = 0.3f

    }
}
