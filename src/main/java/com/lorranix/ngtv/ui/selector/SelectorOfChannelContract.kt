/*
 * The presenter drives the view through ChannelSelectorView, and the presenter is itself the
 * StageView that the screen starts and stops. Key and touch events go to the presenter, and clicks
 * and focus changes in the list arrive at onItemClick and onItemSelected.
 */
package com.lorranix.ngtv.ui.selector

import android.content.Context
import android.view.KeyEvent
import android.view.MotionEvent
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.mvp.base.BaseView
import com.lorranix.ngtv.mvp.stage.StageView

/**
 * The channel number selector: digits typed on the playback screen, the channel whose number they
 * make, and OK to play it. startStage() shows the selector, stopStage() hides it.
 */
interface SelectorOfChannelContract {

    interface Presenter : StageView {
        fun attachView(view: ChannelSelectorView)

        fun onItemClick(item: Channel, position: Int)

        fun onItemSelected(item: Channel, position: Int)

        fun handleTouchEvent(event: MotionEvent)

        /**
         * True when the key was taken: digits, DEL and OK.
         */
        fun handleKeyEvent(event: KeyEvent): Boolean
    }

    interface ChannelSelectorView : BaseView {
        val viewContext: Context

        fun isDisplayed(): Boolean

        fun show()

        fun hide()

        /**
         * The number comes as an Int, so typed leading zeros cannot reach the view: 0, 0, 7
         * arrives as 7.
         */
        fun setKeyCodeText(number: Int)

        fun setSelectedItem(selectedItem: Channel)

        fun showSearchResult(result: ChannelSearchResult)

        fun setOnStageChangedListener(listener: StageView.OnStageChangedListener?)
    }
}
