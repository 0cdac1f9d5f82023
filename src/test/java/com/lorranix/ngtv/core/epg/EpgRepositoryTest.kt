package com.lorranix.ngtv.core.epg

import com.lorranix.ngtv.StandInSession
import com.lorranix.standin.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A programme's details, from its detail URL in the guide: description, posters and tags. */
@RunWith(RobolectricTestRunner::class)
class EpgRepositoryTest {

    private val server = ContentServer.start()

    @After
    fun stopServer() = server.stop()

    @Test
    fun programmeDetailsComeWithDescriptionPostersAndTags() {
        val repository = StandInSession(server).guideSource
        val program = repository.loadPage(0, 0, 101).blockingGet().epg.programs.first()

        val info = repository.loadById(program.detailUrl!!).blockingGet().programInfo!!

        assertTrue(info.description.isNotEmpty())
        assertEquals(server.baseUrl() + "img/main/${program.id}.png", info.images.single().mainUrl)
        assertTrue(info.tags.any { it.name == "News" })
    }
}
