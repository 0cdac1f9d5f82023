/*
 * Combines a main image, a thumbnail strip and left/right arrows. The adapter reports focus and
 * clicks back to this view, which loads that image's full URL into the main ImageView. The arrows
 * make the strip select and focus the neighbouring position. scrollToFirstItem sets a flag that
 * onLayout consumes to focus the first thumbnail once the strip is visible, and a one-image list
 * hides the strip.
 */
package com.lorranix.ngtv.widgets.gallery

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.lorranix.ngtv.widgets.multileveldrawer.recyclerview.LayoutConfig
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import tv.hls.omegatv.boy.R

class GalleryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), GalleryAdapter.Listener {

    /**
     * Set by scrollToFirstItem and cleared only after the first item gets focus, so it survives
     * layouts while the strip is hidden.
     */
    private var scrollPending: Boolean = false

    @BindView(R.id.gallery_view_arrow_left)
    lateinit var arrowLeft: ImageView
    @BindView(R.id.gallery_view_arrow_right)
    lateinit var arrowRight: ImageView
    @BindView(R.id.gallery_view_recycler_holder)
    lateinit var recyclerViewHolder: RelativeLayout
    @BindView(R.id.gallery_view_recycler_view)
    lateinit var recyclerView: GalleryRecyclerView
    @BindView(R.id.gallery_view_main_image)
    lateinit var mainImageView: ImageView
    @BindView(R.id.gallery_view_main_download_progress)
    lateinit var mainDownloadProgressBar: ProgressBar

    /**
     * Created with this view as its listener before init runs, because init attaches it to
     * recyclerView.
     */
    internal var adapter: GalleryAdapter = GalleryAdapter( this)

    init {
        View.inflate(context, R.layout.gallery_view, this)
        isFocusable = true
        // Binding must follow the inflate so the @BindView ids exist; the lateinit fields cannot
        // be used before it.
        ButterKnife.bind(this)

        val galleryLayoutConfig = LayoutConfig()
            .setFlag(false)
            .setMode(0)
            .setRatio(0.5f)

        recyclerView.setLayoutConfig(galleryLayoutConfig)
        recyclerView.setAdapter(adapter)
        // Replaces the strip's FOCUS_BEFORE_DESCENDANTS, so thumbnails get focus first and the
        // strip itself only when none takes it.
        recyclerView.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        // Turns the remember-last-focus flag off.
        recyclerView.setRememberLastFocus(false)
    }

    @OnClick(R.id.gallery_view_arrow_left)
    fun scrollLeft() {
        // At the first item previousPosition equals the current one, so the arrow re-focuses the
        // same item.
        recyclerView.focusItemAfterLayout(adapter.previousPosition)
    }

    @OnClick(R.id.gallery_view_arrow_right)
    fun scrollRight() {
        recyclerView.focusItemAfterLayout(adapter.nextPosition)
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // Passes focus on to the selected thumbnail. Nothing happens when no item has been
        // selected yet or its holder is not laid out.
        if (gainFocus && adapter.selectedPosition != -1) {
            val holder = recyclerView.findViewHolderForAdapterPosition(adapter.selectedPosition)
            if (holder != null && holder.itemView != null) {
                holder.itemView.requestFocus()
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (scrollPending) {
            if (recyclerViewHolder.isShown) {
                // Relies on position 0 having a holder once the strip is shown; scrollToFirstItem
                // sets the flag only when the adapter has items.
                val holder = recyclerView.findViewHolderForAdapterPosition(0)!!
                holder.itemView.requestFocus()
                scrollPending = false
            }
        }
    }

    /**
     * Focus and click both show the progress bar and load the full image the same way.
     */
    override fun onItemFocused(position: Int, image: GalleryImage) {
        mainDownloadProgressBar.visibility = View.VISIBLE
        loadMainImage(image)
    }

    override fun onItemClicked(position: Int, image: GalleryImage) {
        mainDownloadProgressBar.visibility = View.VISIBLE
        loadMainImage(image)
    }

    /**
     * centerInside keeps the whole image visible within the fitted bounds; error517 is shown if
     * the load fails.
     */
    private fun loadMainImage(image: GalleryImage) {
        val picasso = Picasso.get()
            .load(image.imageUrl)
            .fit()
            .centerInside()
            .error(R.drawable.error517)

        picasso.into(mainImageView, object : Callback {
            override fun onSuccess() {
                mainDownloadProgressBar.visibility = View.GONE
            }

            override fun onError(e: Exception) {
                mainDownloadProgressBar.visibility = View.GONE
            }
        })
        // A null URL starts no request, so neither callback runs.
        if (image.imageUrl == null) mainDownloadProgressBar.visibility = View.GONE
    }

    /**
     * Hides the strip and loads the error drawable into the main view, fitted and centred.
     */
    fun showPlaceholder() {
        recyclerViewHolder.visibility = View.GONE
        val picasso = Picasso.get()
            .load(R.drawable.error517)
            .fit()
            .centerInside()
        picasso.into(mainImageView)
    }

    /**
     * A one-item list hides the strip, yet the adapter reports that item as focused, so the main
     * image still loads. An empty list leaves the strip visible.
     */
    fun setData(newData: ArrayList<GalleryImage>) {
        adapter.setItems(newData)
        if (adapter.itemCount == 1) {
            recyclerViewHolder.visibility = View.GONE
        } else {
            recyclerViewHolder.visibility = View.VISIBLE
        }
    }

    /**
     * Selects position 0 now; focus moves to it in onLayout once the strip is shown.
     */
    fun scrollToFirstItem() {
        if (adapter.itemCount > 0) {
            scrollPending = true
            recyclerView.setSelectedPosition(0)
        }
    }

    /**
     * Empties the adapter and resets its selection; the main image and the strip's visibility are
     * left unchanged.
     */
    fun clearData() {
        adapter.setItems(null)
    }
}
