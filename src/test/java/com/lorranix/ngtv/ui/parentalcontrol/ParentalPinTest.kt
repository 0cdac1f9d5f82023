package com.lorranix.ngtv.ui.parentalcontrol

import android.app.Activity
import com.lorranix.ngtv.contract.PlayerContract.PlayerView
import com.lorranix.ngtv.contract.PlayerContract.PlayerView.ChannelAction
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.ui.homemenu.parental.SettingParentalControlContract
import com.lorranix.ngtv.ui.homemenu.parental.SettingParentalControlPresenter
import com.lorranix.util.sha256
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import tv.hls.omegatv.boy.R

/**
 * The PIN rules of the parental page and of the PIN prompt, over a PlayerView that keeps the PIN's
 * hash as ParentalControlManager does.
 */
class ParentalPinTest {

    private val store = PinStore()
    private val events = mutableListOf<String>()

    @Test
    fun pageSetsAPinWhenNoneIsStored() {
        val page = page()
        page.changePassword(null, "1234", "1234")
        assertEquals("1234".sha256(), store.hash.value)
        assertEquals(listOf("current field false", "current field true", "changed"), events)
    }

    @Test
    fun changingThePinNeedsTheCurrentOneAndTwoMatchingNewEntries() {
        store.setCurrentUrl("1234")
        val page = page()
        page.changePassword("1234", "5678", "5679")
        page.changePassword("0000", "5678", "5678")
        page.changePassword("1234", "5678", "5678")
        assertEquals("5678".sha256(), store.hash.value)
        assertEquals(listOf("current field true", "error ${R.string.error_confirm_password}",
            "error ${R.string.error_incorrect_password}", "current field true", "changed"), events)
    }

    @Test
    fun promptAnswersTrueOnlyForTheRightPin() {
        store.setCurrentUrl("1234")
        val prompt = ParentalControlPresenter(store).apply {
            setRequestType(ChannelAction.Play)
            setTargetId("Midnight Club")
        }
        prompt.attachView(Prompt())
        prompt.verifyPassword("0000")
        prompt.verifyPassword("1234")
        assertEquals(listOf("prompt ${R.string.enter_parent_control_password_to_play_channel} Midnight Club",
            "message ${R.string.error_incorrect_password}", "dismissed", "verified"), events)
        assertEquals(listOf("Play Midnight Club true"), store.answers)
    }

    private fun page() = SettingParentalControlPresenter(store).apply {
        attachView(object : SettingParentalControlContract.View {
            override fun showCurrentPasswordField(visible: Boolean) { events += "current field $visible" }
            override fun showError(message: Int) { events += "error $message" }
            override fun onPasswordChanged() { events += "changed" }
        })
    }

    private inner class Prompt : ParentalControlContract.View2 {
        override fun showPasswordRequired() { events += "required" }
        override fun showMessage(message: Int) { events += "message $message" }
        override fun showPasswordPrompt(resourceId: Int, id: String?) { events += "prompt $resourceId $id" }
        override fun onPasswordChanged() { events += "changed" }
        override fun showNewPasswordError(resourceId: Int) { events += "new error $resourceId" }
        override fun dismiss() { events += "dismissed" }
        override fun showSameNewPasswordError(resourceId: Int) { events += "same error $resourceId" }
        override fun onPasswordVerified() { events += "verified" }
    }

    private class PinStore : PlayerView {
        val hash: BehaviorSubject<String> = BehaviorSubject.createDefault("")
        val answers = mutableListOf<String>()
        override fun observeUrl() = hash
        override fun setCurrentUrl(url: String) = hash.onNext(url.sha256())
        override fun isPlaylistAllowed(channelId: String?, trackUrl: String?) =
            !channelId.isNullOrEmpty() && channelId.sha256() == trackUrl
        override fun onAction(action: ChannelAction?, channelId: String?, state: Boolean) { answers += "$action $channelId $state" }
        override fun attach(activity: Activity?) = Unit
        override fun pause() = Unit
        override fun stop() = Unit
        override fun observePlaying() = TODO()
        override fun isBlocked() = TODO()
        override fun isChannelLocked(channelId: String?) = TODO()
        override fun requestBlock(channel: Channel?): Single<Boolean> = TODO()
        override fun requestPlay(channel: Channel?): Single<Boolean> = TODO()
        override fun canPlay(channel: Channel?): Single<Boolean> = TODO()
    }
}
