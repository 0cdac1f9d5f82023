package com.lorranix.ngtv.ui.homemenu

import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.lorranix.ngtv.NGTVApplication
import com.lorranix.ngtv.ui.activity.GuideActivity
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
import tv.hls.omegatv.boy.R

/** Issue 10's home menu jobs on a set-top box: the menu, its Settings, About and Parental control pages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NGTVApplication::class, qualifiers = "dpad")
class HomeMenuJobsTest {

    private lateinit var tv: PlaybackHarness

    @Before
    fun start() {
        tv = PlaybackHarness()
    }

    @After
    fun stop() = tv.stop()

    @Test
    fun theHomeMenuOpensWithItsThreeItems() {
        tv.openHomeMenu()
        assertTrue(tv.shown(R.id.home_menu))
        val list = tv.view<RecyclerView>(R.id.menu_item_recycler_view)
        assertEquals(listOf("Parental control", "Settings", "About"),
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_title_menu_item).text.toString() })
    }

    /** Back closes the open page together with the menu (the pages' handleBack takes no key). */
    @Test
    fun rightOrOkOpensAPageAndBackClosesItWithTheMenu() {
        tv.openHomeMenu()
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue(tv.shown(R.id.fragment_parental_btn_save))
        tv.press(KeyEvent.KEYCODE_BACK)
        assertFalse(tv.shown(R.id.home_menu))
        tv.openHomeMenu()
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(tv.shown(R.id.fragment_settings_btn_reset_to_default))
        assertFalse(tv.shown(R.id.fragment_parental_btn_save))
    }

    @Test
    fun eachSwitchIsSavedUnderItsKeyAndFullScreenSwitchesImmersiveMode() {
        tv.openPage(1)
        tv.click(R.id.fragment_settings_switch_auto_start)
        tv.click(R.id.fragment_settings_switch_show_current_program)
        tv.click(R.id.fragment_settings_switch_full_screen)
        assertTrue(tv.prefs().getBoolean("start_after_boot_enabled", false))
        assertFalse(tv.prefs().getBoolean("show_current_program_enabled", true))
        assertTrue(tv.prefs().getBoolean("full_screen_enabled", false))
        assertNotEquals(0, tv.activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN)
        tv.click(R.id.fragment_settings_switch_full_screen)
        assertFalse(tv.prefs().getBoolean("full_screen_enabled", true))
        assertEquals(0, tv.activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    @Test
    fun channelRowsFollowTheShowCurrentProgrammeSwitch() {
        val title = tv.currentProgrammeTitle(tv.channels().getChannelAt(0)!!)
        tv.openChannelMenu()
        assertTrue(title in tv.texts(R.id.channel_menu))
        tv.press(KeyEvent.KEYCODE_BACK)
        tv.openPage(1)
        tv.click(R.id.fragment_settings_switch_show_current_program)
        tv.press(KeyEvent.KEYCODE_BACK)
        tv.openChannelMenu()
        assertFalse(title in tv.texts(R.id.channel_menu))
    }

    @Test
    fun resetBringsTheDefaultsBackAndSaysSo() {
        tv.openPage(1)
        tv.click(R.id.fragment_settings_switch_auto_start)
        tv.click(R.id.fragment_settings_switch_full_screen)
        tv.click(R.id.fragment_settings_switch_show_current_program)
        tv.click(R.id.fragment_settings_btn_reset_to_default)
        assertEquals("Settings reset to default", tv.toast())
        assertFalse(tv.prefs().getBoolean("start_after_boot_enabled", true))
        assertFalse(tv.prefs().getBoolean("full_screen_enabled", true))
        assertTrue(tv.prefs().getBoolean("show_current_program_enabled", false))
        assertFalse(tv.view<SwitchCompat>(R.id.fragment_settings_switch_auto_start).isChecked)
        assertTrue(tv.view<SwitchCompat>(R.id.fragment_settings_switch_show_current_program).isChecked)
    }

    @Test
    fun aboutShowsTheSerialAndTheVersion() {
        tv.openPage(2)
        assertEquals("abcd - efgh - ijkl - mnop", tv.text(R.id.fragment_about_tv_un))
        assertEquals("1.2.6.7", tv.text(R.id.fragment_about_tv_version))
    }

    @Test
    fun theTutorialButtonOpensTheTutorial() {
        tv.openPage(2)
        tv.click(R.id.fragment_about_btn_show_guide)
        assertEquals(GuideActivity::class.java.name, shadowOf(tv.app).nextStartedActivity.component!!.className)
    }

    @Test
    fun theParentalPageSetsAPin() {
        tv.openPage(0)
        tv.type(R.id.fragment_parental_et_new_pin, "1234")
        tv.type(R.id.fragment_parental_et_confirm_pin, "1234")
        tv.click(R.id.fragment_parental_btn_save)
        assertEquals("1234".sha256(), tv.prefs().getString("parent_password", null))
        assertEquals("New password saved", tv.toast())
    }

    @Test
    fun changingThePinNeedsTheTwoNewEntriesToMatch() {
        tv.prefs().edit().putString("parent_password", "1234".sha256()).commit()
        tv.openPage(0)
        tv.type(R.id.fragment_parental_et_current_pin, "1234")
        tv.type(R.id.fragment_parental_et_new_pin, "5678")
        tv.type(R.id.fragment_parental_et_confirm_pin, "5679")
        tv.click(R.id.fragment_parental_btn_save)
        assertEquals("The two new PINs do not match", tv.text(R.id.fragment_parental_tv_error))
        assertEquals("1234".sha256(), tv.prefs().getString("parent_password", null))
        tv.type(R.id.fragment_parental_et_confirm_pin, "5678")
        tv.click(R.id.fragment_parental_btn_save)
        assertEquals("5678".sha256(), tv.prefs().getString("parent_password", null))
    }
}
