/*
 * Finds the channel whose keycode equals a typed number and records its position in a channel
 * list. The lookup runs once at construction, and index stays 0 when nothing matches.
 */
package com.lorranix.ngtv.ui.selector

import com.lorranix.ngtv.data.channel.Channel

class ChannelSearchResult(number: Int, channels: ArrayList<Channel>) {

    var index: Int = 0
        private set
    val items: ArrayList<Channel> = channels
    /**
     * Must stay after items: property initializers run in order, and findItemIndex reads items.
     */
    val isFound: Boolean = findItemIndex(number)

    private fun findItemIndex(number: Int): Boolean {
        items.forEachIndexed { index, it ->
            if (it.keycode.toInt() == number) {
                this.index = index
                return true
            }
        }
        return false
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is ChannelSearchResult) return false
        // Equal when both items and index match, or when both refer to the same object.
        return items == other.items && index == other.index || super.equals(other)
    }

    override fun hashCode(): Int {
        return (items.hashCode() + index.hashCode()) * 31
    }
}
