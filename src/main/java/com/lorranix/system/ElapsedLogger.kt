package com.lorranix.system

/**
 * Производит измерение времени выполнения различных процессов.
 *
 * @param logTag тэг сообщений.
 */
class ElapsedLogger(private val logTag: String) {

    /**
     * Fixed at construction, so every call measures from creation, not from the previous call.
     */
    private val startTime = System.currentTimeMillis()

    /**
     * Формирует сообщение с временем, прошедшим с момента создания объекта,
     * и передаёт его на вывод.
     *
     * @param message текст сообщения.
     */
    fun logWithElapsed(message: String) {
        // Uses wall-clock time, so a clock change can skew this value, even below zero.
        val elapsedTime = System.currentTimeMillis() - startTime
        print(logTag, "[${elapsedTime}ms] $message")
    }

    private fun print(tagName: String, text: String) {
        // Вывод отключён.
    }
}
