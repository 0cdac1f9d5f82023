package com.lorranix.system

import android.os.SystemClock.elapsedRealtime

/**
 * Производит измерение времени выполнения различных процессов.
 *
 * @param mTag тэг таймера.
 * @param enabled состояние активности таймера. По-умолчанию включено.
 */
class DurationTimer(private var mTag: String = DEFAULT_TAG, private val enabled: Boolean = true) {

    /**
     * -1 means not started; getElapsedMillis and stop return -1 in that state.
     */
    private var startTime: Long = NOT_STARTED

    /**
     * Статус запуска таймера.
     */
    fun isRunning(): Boolean = startTime != NOT_STARTED

    /**
     * @return количество [ms], которые прошли с момента запуска таймера.
     */
    fun getElapsedMillis(): Long = if (isRunning()) elapsedRealtime() - startTime else NOT_STARTED

    /**
     * Запускает таймер.
     */
    fun start() {
        // Calling again restarts from now. elapsedRealtime is monotonic, counts deep sleep and
        // ignores wall-clock changes.
        startTime = elapsedRealtime()
    }

    /**
     * Останавливает таймер.
     *
     * @return прошедшее время в [ms].
     */
    fun stop(): Long {
        // Reads before resetting, so a second stop in a row returns -1.
        val lastMeasuredTime = getElapsedMillis()
        startTime = NOT_STARTED
        return lastMeasuredTime
    }

    companion object {

        private var DEFAULT_TAG: String = "DurationTimer"

        private var NOT_STARTED: Long = -1L
    }
}
