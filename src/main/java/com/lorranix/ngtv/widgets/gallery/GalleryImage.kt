/*
 * Holds a thumbnail URL for the strip and a full-size URL for the main image; either may be null.
 */
package com.lorranix.ngtv.widgets.gallery

class GalleryImage {
    var thumbUrl: String? = null
    var imageUrl: String? = null
}
