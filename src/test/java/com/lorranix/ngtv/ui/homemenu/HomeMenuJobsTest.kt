/*
 * Drives the home menu with key presses on a playback screen and checks its pages through their
 * views and the default shared preferences. start builds a fresh harness, makes the real display
 * 48 pixels taller than the app's area, and starts playback. openPage, savePin and click wrap the
 * steps; click idles the harness after each click so preference writes and toasts are in place for
 * the next assertion. Preferences are read by their key strings, so the assertions follow what the
 * screens write under those keys.
 */
package com.lorranix.ngtv.ui.homemenu

import android.preference.PreferenceManager
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.lorranix.ngtv.AppHarness
import com.lorranix.ngtv.contract.MainScreenContract
import com.lorranix.ngtv.domain.epg.EpgCache
import com.lorranix.ngtv.ui.activity.GuideActivity
import com.lorranix.ngtv.ui.activity.WebViewActivity
import com.lorranix.ngtv.ui.main.PlaybackActivity
import com.lorranix.util.sha256
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDisplay
import tv.hls.omegatv.boy.R

/**
 * The home menu on a set-top box with an on-screen navigation bar (so Settings offers full
 * screen): the menu (Right opens it), its Parental control, Settings and About pages.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "dpad")
class HomeMenuJobsTest {

    private lateinit var tv: AppHarness
    private lateinit var activity: PlaybackActivity
    /**
     * A getter, as tv is only assigned in start.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(tv.app)

    @Before
    fun start() {
        tv = AppHarness()
        val display = ShadowDisplay.getDefaultDisplay()
        shadowOf(display).setRealHeight(display.height + 48)
        activity = tv.startPlayback()
    }

    @After
    fun stop() = tv.stop()

    @Test
    fun theHomeMenuOpensWithItsThreeItems() {
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue(shown(R.id.home_menu))
        // The item texts in order, from the menu's recycler view.
        assertEquals(listOf("Parental control", "Settings", "About"), tv.texts(view(R.id.menu_item_recycler_view)))
    }

    /** The pages take no Back of their own (handleBack is false), so Back closes the page with the menu. */
    @Test
    fun rightOrOkOpensAPageAndBackClosesItWithTheMenu() {
        openPage(0)
        assertTrue(shown(R.id.fragment_parental_btn_save))
        tv.press(KeyEvent.KEYCODE_BACK)
        assertFalse(shown(R.id.home_menu))
        // Right reopens the menu, Down moves to Settings and OK opens it, so OK opens a page as
        // Right does.
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(shown(R.id.fragment_settings_btn_reset_to_default))
        // The earlier page is gone.
        assertFalse(shown(R.id.fragment_parental_btn_save))
    }

    @Test
    fun eachSwitchIsSavedUnderItsKeyAndFullScreenSwitchesImmersiveMode() {
        openPage(1)
        click(R.id.fragment_settings_switch_auto_start)
        click(R.id.fragment_settings_switch_show_current_program)
        click(R.id.fragment_settings_switch_full_screen)
        // Each default passed to getBoolean is the opposite of the expected value, so an assertion
        // fails if the key was never written.
        assertTrue(prefs.getBoolean("start_after_boot_enabled", false))
        assertFalse(prefs.getBoolean("show_current_program_enabled", true))
        assertTrue(prefs.getBoolean("full_screen_enabled", false))
        // Full screen sets SYSTEM_UI_FLAG_FULLSCREEN on the decor view, and the second click
        // clears it.
        assertNotEquals(0, activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN)
        click(R.id.fragment_settings_switch_full_screen)
        assertFalse(prefs.getBoolean("full_screen_enabled", true))
        assertEquals(0, activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    @Test
    fun channelRowsFollowTheShowCurrentProgrammeSwitch() {
        // Services are taken from the app graph by provider name.
        val channels = tv.graph<MainScreenContract.ChannelListModel>("channelManagerProvider")
        tv.waitUntil { channels.getChannelAt(0) != null }
        val guide = tv.graph<EpgCache>("epgClockProvider")
        // The first channel's current programme must be known before its title is looked for.
        tv.waitUntil { guide.getCurrentProgram(channels.getChannelAt(0)) != null }
        val title = guide.getCurrentProgram(channels.getChannelAt(0))!!.displayTitle
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER)
        // With the switch on, the channel menu's rows show the current programme's title.
        assertTrue(title in tv.texts(view(R.id.channel_menu)))
        // The channel menu's first Back goes up to its categories, the second closes it.
        tv.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK)
        openPage(1)
        click(R.id.fragment_settings_switch_show_current_program)
        // Back closes the settings page with the menu, and OK opens the channel menu again.
        tv.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(shown(R.id.channel_menu))
        // With the switch off, the title is gone from the rows.
        assertFalse(title in tv.texts(view(R.id.channel_menu)))
    }

    @Test
    fun resetBringsTheDefaultsBackAndSaysSo() {
        openPage(1)
        click(R.id.fragment_settings_switch_auto_start)
        click(R.id.fragment_settings_switch_full_screen)
        click(R.id.fragment_settings_switch_show_current_program)
        // The three switches are all turned away from their defaults before the reset.
        click(R.id.fragment_settings_btn_reset_to_default)
        assertEquals("Settings reset to default", tv.toast())
        // Defaults are again the opposite of the expected values, so only stored values pass.
        assertFalse(prefs.getBoolean("start_after_boot_enabled", true))
        assertFalse(prefs.getBoolean("full_screen_enabled", true))
        assertTrue(prefs.getBoolean("show_current_program_enabled", false))
        // The switches are redrawn to match the restored values.
        assertFalse(view<SwitchCompat>(R.id.fragment_settings_switch_auto_start).isChecked)
        assertFalse(view<SwitchCompat>(R.id.fragment_settings_switch_full_screen).isChecked)
        assertTrue(view<SwitchCompat>(R.id.fragment_settings_switch_show_current_program).isChecked)
    }

    @Test
    fun aboutShowsTheSerialAndTheVersionAndItsButtonsOpenTheTutorialAndThePrivacyPage() {
        openPage(2)
        // Compared as exact text, separators and spaces included.
        assertEquals("abcd - efgh - ijkl - mnop", text(R.id.fragment_about_tv_un))
        assertEquals("1.2.6.7", text(R.id.fragment_about_tv_version))
        click(R.id.fragment_about_btn_show_guide)
        // nextStartedActivity takes the recorded start off the queue, so the next call sees the
        // privacy page's start.
        assertEquals(GuideActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(shown(R.id.fragment_about_btn_privacy_policy))
        click(R.id.fragment_about_btn_privacy_policy)
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        // The page's address travels as the url extra.
        assertEquals("https://operator.example/privacy", web.getStringExtra("url"))
    }

    @Test
    fun theParentalPageSetsAPin() {
        openPage(0)
        savePin(new = "1234", confirm = "1234")
        // The PIN is stored as its sha256 hash under parent_password; with none stored, no current
        // PIN is given.
        assertEquals("1234".sha256(), prefs.getString("parent_password", null))
        assertEquals("New password saved", tv.toast())
    }

    @Test
    fun changingThePinNeedsTheTwoNewEntriesToMatch() {
        // commit writes the hash before the page opens.
        prefs.edit().putString("parent_password", "1234".sha256()).commit()
        openPage(0)
        savePin(current = "1234", new = "5678", confirm = "5679")
        // A mismatch shows the error and leaves the stored hash unchanged.
        assertEquals("The two new PINs do not match", text(R.id.fragment_parental_tv_error))
        assertEquals("1234".sha256(), prefs.getString("parent_password", null))
        savePin(current = "1234", new = "5678", confirm = "5678")
        assertEquals("5678".sha256(), prefs.getString("parent_password", null))
    }

    /** The page's other refusals: a wrong current PIN, and a new PIN left out. */
    @Test
    fun changingThePinNeedsTheCurrentOneAndANewOne() {
        prefs.edit().putString("parent_password", "1234".sha256()).commit()
        openPage(0)
        savePin(current = "0000", new = "5678", confirm = "5678")
        assertEquals("Incorrect PIN", text(R.id.fragment_parental_tv_error))
        // An empty new PIN is refused even with a matching current one.
        savePin(current = "1234", new = "", confirm = "5678")
        assertEquals("Enter the new PIN in both fields", text(R.id.fragment_parental_tv_error))
        // Neither refusal changed the stored hash.
        assertEquals("1234".sha256(), prefs.getString("parent_password", null))
    }

    /** Opens the home menu's page [index] (0 Parental control, 1 Settings, 2 About) with Right. */
    private fun openPage(index: Int) {
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        // The Down count is the page's index.
        repeat(index) { tv.press(KeyEvent.KEYCODE_DPAD_DOWN) }
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT)
    }

    /**
     * current defaults to empty, for a first PIN; all three fields are filled before save is
     * clicked.
     */
    private fun savePin(current: String = "", new: String, confirm: String) {
        view<EditText>(R.id.fragment_parental_et_current_pin).setText(current)
        view<EditText>(R.id.fragment_parental_et_new_pin).setText(new)
        view<EditText>(R.id.fragment_parental_et_confirm_pin).setText(confirm)
        click(R.id.fragment_parental_btn_save)
    }

    /**
     * Throws when the view is absent, where shown returns false instead.
     */
    private fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!
    private fun shown(id: Int) = activity.findViewById<View>(id)?.isShown == true
    private fun text(id: Int) = view<TextView>(id).text.toString()
    private fun click(id: Int) {
        view<View>(id).performClick()
        tv.idle()
    }
}
