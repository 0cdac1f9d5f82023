package com.lorranix.ngtv.domain.playlist.error

/**
 * The local playlist file could not be opened, and no cached playlist could stand in for it.
 */
class OpenPlaylistFileException : Exception()
