package com.zalviren.carbon.provider.enums

/**
 * How many minutes before a session starts its reminder fires. NO_REMINDER (-1) means none.
 */
enum class ReminderOption(val value: Int) {
    NO_REMINDER(-1),
    FIVE_MINUTES(5),
    TEN_MINUTES(10),
    FIFTEEN_MINUTES(15),
    THIRTY_MINUTES(30),
    ONE_HOUR(60);

    companion object {
        /**
         * The option with this many minutes, or NO_REMINDER for null or an unknown value.
         */
        @JvmStatic
        fun fromInt(value: Int?): ReminderOption {
            return values().firstOrNull { it.value == value } ?: NO_REMINDER
        }
    }
}
