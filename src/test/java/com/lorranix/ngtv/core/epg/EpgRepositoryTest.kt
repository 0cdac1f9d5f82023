package com.lorranix.ngtv.core.epg

import com.lorranix.ngtv.AppHarness
import com.lorranix.ngtv.contract.DataContract
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A programme's details, from its detail URL in the guide: description, posters and tags. */
@RunWith(RobolectricTestRunner::class)
class EpgRepositoryTest {

    private val harness = AppHarness()

    @After
    fun stop() = harness.stop()

    @Test
    fun programmeDetailsComeWithDescriptionPostersAndTags() {
        harness.signIn()
        val repository = harness.graph<DataContract.ContentSource>("epgRepositoryProvider")
        val program = repository.loadDays(0, 0, 101).blockingGet().epg.programs.first()

        // A programme without detailUrl fails here with a null-pointer error.
        val info = repository.loadById(program.detailUrl!!).blockingGet().programInfo!!

        assertTrue(info.description.isNotEmpty())
        assertEquals(harness.server.baseUrl() + "img/main/${program.id}.png", info.images.single().mainUrl)
        assertTrue(info.tags.any { it.name == "News" })
    }
}
