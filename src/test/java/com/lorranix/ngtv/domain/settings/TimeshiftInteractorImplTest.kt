/*
 * Checks catch-up through the timeshift interactor. A programme that ended over an hour ago on the
 * first channel is playable, and its link is built from the server base, the channel id and the
 * programme's start second. A programme of the same kind on the third channel is refused with a
 * DomainException.
 */
package com.lorranix.ngtv.domain.settings

import com.lorranix.ngtv.AppHarness
import com.lorranix.ngtv.contract.DataContract
import com.lorranix.ngtv.contract.TimeshiftContracts
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.data.program.Program
import com.lorranix.ngtv.domain.fault.DomainException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Catch-up: a past programme of a channel with catch-up can be played and gets a stream link for
 * its start; one of a channel without catch-up cannot (the server answers 404).
 */
@RunWith(RobolectricTestRunner::class)
class TimeshiftInteractorImplTest {

    private val harness = AppHarness()

    @After
    fun stop() = harness.stop()

    @Test
    fun pastProgrammeOfACatchUpChannelHasALinkAndOneOfAnotherChannelHasNone() {
        val channels = harness.loadPlaylist()
        val guide = harness.graph<DataContract.PlaybackSource>("epgInteractorProvider")
        val interactor = harness.graph<TimeshiftContracts.TimeshiftInteractor>("streamResolverProvider")
        // Takes the last programme that stopped more than 3600 seconds before now; last throws if
        // the guide has none.
        fun pastProgramme(channel: Channel): Program = guide.loadForChannel(channel).blockingGet().epg.programs
            .last { it.stopAt < System.currentTimeMillis() / 1000 - 3600 }
        // The stand-in's playlist starts 101 (catch-up), 105, 110 (no catch-up).
        val withCatchUp = channels.getChannelAt(0)!!
        val without = channels.getChannelAt(2)!!

        val past = pastProgramme(withCatchUp)
        interactor.isPlayable(past).test().await().assertValue(true)
        // For channel 101 and a programme starting at second 1000 the link would be baseUrl +
        // ts/101/1000/index.m3u8.
        assertEquals(harness.server.baseUrl() + "ts/101/${past.startAt}/index.m3u8",
            interactor.getTimeshiftUrl(withCatchUp, past.startAt).blockingGet())

        // The refusal arrives as an error from isPlayable with this exact message, not as the
        // value false.
        interactor.isPlayable(pastProgramme(without)).test().await()
            .assertError { it is DomainException && it.message == "Catch-up is not available for this channel" }
    }
}
