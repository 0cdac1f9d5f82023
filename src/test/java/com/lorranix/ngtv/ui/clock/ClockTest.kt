package com.lorranix.ngtv.ui.clock

import android.view.View
import android.widget.TextClock
import com.lorranix.ngtv.mvp.stage.StageView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The clock as a stage: shown on stopStage, hidden on startStage, and each change reported. */
@RunWith(RobolectricTestRunner::class)
class ClockTest {

    @Test
    fun stopStageShowsTheClockAndStartStageHidesIt() {
        val clock = TextClock(RuntimeEnvironment.getApplication()).apply { visibility = View.GONE }
        val presenter = ClockPresenter()
        val changes = ArrayList<Boolean>()
        presenter.setOnStageChangedListener(object : StageView.OnStageChangedListener {
            override fun onStageChanged(active: Boolean) {
                changes.add(active)
            }
        })
        presenter.attachView(ClockView(clock))

        presenter.stopStage()
        assertEquals(View.VISIBLE, clock.visibility)
        assertEquals(true, presenter.isStageActive())

        presenter.startStage()
        assertEquals(View.GONE, clock.visibility)
        assertEquals(false, presenter.isStageActive())
        assertEquals(listOf(true, false), changes)
    }
}
