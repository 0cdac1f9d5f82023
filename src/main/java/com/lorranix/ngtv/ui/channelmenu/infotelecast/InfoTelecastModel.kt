/*
 * Holds what the programme details view shows. Only the nested Builder can create and fill one,
 * because the constructor and every setter are private.
 */
package com.lorranix.ngtv.ui.channelmenu.infotelecast

import com.lorranix.ngtv.widgets.gallery.GalleryImage
import com.lorranix.ngtv.widgets.tagview.TagView

/**
 * What the details view shows of a programme.
 */
class InfoTelecastModel private constructor() {

    /**
     * Defaults are empty text, false flags and empty lists, so a builder given nothing still
     * builds a model the view can show.
     */
    var title: String = ""
        private set
    var reminderSet = false
        private set
    var description: String = ""
        private set
    var singlePosterWithoutDescription = false
        private set
    var atMostOnePoster = false
        private set
    /**
     * The has-flags are set apart from the data, so a builder must keep them in step:
     * ViewInfoTelecast shows each part by its flag, not by whether the data is empty.
     */
    var hasDescription = false
        private set
    var hasPosters = false
        private set
    var posters = ArrayList<GalleryImage>()
        private set
    var hasTags = false
        private set
    var tags = ArrayList<TagView.Item>()
        private set

    class Builder {
        /**
         * Every call writes to this one model and returns the same builder. So build() gives the
         * same object each time, and later builder calls change a model that was already built.
         */
        private val model = InfoTelecastModel()

        fun title(title: String) = apply { model.title = title }
        fun reminderSet(reminderSet: Boolean) = apply { model.reminderSet = reminderSet }
        fun description(description: String) = apply { model.description = description }
        fun singlePosterWithoutDescription(value: Boolean) = apply { model.singlePosterWithoutDescription = value }
        fun atMostOnePoster(value: Boolean) = apply { model.atMostOnePoster = value }
        fun hasDescription(value: Boolean) = apply { model.hasDescription = value }
        fun hasPosters(value: Boolean) = apply { model.hasPosters = value }
        /**
         * The list itself is stored, not a copy of it.
         */
        fun posters(posters: ArrayList<GalleryImage>) = apply { model.posters = posters }
        fun hasTags(value: Boolean) = apply { model.hasTags = value }
        fun tags(tags: ArrayList<TagView.Item>) = apply { model.tags = tags }
        fun build() = model
    }
}
