package com.lorranix.system

import android.content.Context
import android.text.format.DateFormat
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateFormatter {

    /**
     * Locale.US keeps ASCII digits; pattern "00" pads to two digits, so 5 becomes "05".
     */
    private val decimalFormat = NumberFormat.getInstance(Locale.US) as DecimalFormat

    /**
     * Must stay below decimalFormat, because initializers run in textual order.
     */
    init {
        decimalFormat.applyPattern("00")
    }

    private val builder = StringBuilder()

    /**
     * Форматирует текущую дату в строку вида "08-20 17:45:10".
     *
     * @return отформатированная дата.
     */
    @JvmStatic
    fun currentTimestamp(): String  {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe and must not
        // be shared across threads.
        val formatter = SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault())

        val calendar = Calendar.getInstance()
        return formatter.format(calendar.time)
    }

    /**
     * Форматирует время в миллисекундах в строку вида "27.09.18".
     *
     * @param milliseconds время в [ms].
     *
     * @return отформатированная дата.
     */
    @JvmStatic
    fun formatDate(milliseconds: Long): String  {
        // Uses the default locale and time zone; the two-digit year drops the century.
        val dateFormat = SimpleDateFormat("dd.MM.yy")
        return dateFormat.format(Date(milliseconds))
    }

    /**
     * @param timeMillis время в [ms].
     *
     * @return день недели формата String.
     */
    @JvmStatic
    fun getDayOfWeekName(timeMillis: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMillis
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())
    }

    /**
     *  Форматирует время до минут с учетом настроек мобильных телефонов о формате
     *  отображения времени - 12 или 24 часов.
     *  @param timeMillis время в миллисекундах.
     *  @param context [Context].
     *
     *  @return время, отображающее часы и минуты, разделенные двоеточием, согласно формату
     *  12 или 24 часов.
     */
    @JvmStatic
    fun formatLocalTime(timeMillis: Long, context: Context): String {
        val cSystemLocale: Locale = Locale.getDefault()
        // Follows the user's 12/24-hour setting; uppercasing turns "pm" into "PM".
        return DateFormat.getTimeFormat(context).format(timeMillis).uppercase(cSystemLocale)
    }

    /**
     * Форматирует время до минут.
     *
     * @param milliseconds время в [ms].
     *
     * @return отформатированное время.
     */
    @JvmStatic
    fun formatTimeHourMinute(milliseconds: Long, context: Context): String  {
        // The 12-hour branch has no AM/PM marker, so 09:30 and 21:30 both read "09:30".
        return if (DateFormat.is24HourFormat(context)) {
            SimpleDateFormat("HH:mm", Locale.US).format(milliseconds)
        } else {
            SimpleDateFormat("hh:mm", Locale.US).format(Date(milliseconds))
        }
    }
}
