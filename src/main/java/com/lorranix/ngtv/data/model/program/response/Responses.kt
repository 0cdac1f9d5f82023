package com.lorranix.ngtv.data.model.program.response

import com.lorranix.ngtv.data.program.Epg
import com.lorranix.ngtv.data.program.ProgramInfo
import com.lorranix.ngtv.domain.epg.EpgMode

/**
 * The guide of the playlist's channels, with how much of it was asked for.
 */
class DetailsItem(val mode: EpgMode, val epgList: List<Epg>?)

/**
 * A programme's details, as its detail URL gives them.
 */
class ContentItem(val programInfo: ProgramInfo?)

/**
 * The guide of one channel.
 */
class PlaybackInfo(val epg: Epg)
