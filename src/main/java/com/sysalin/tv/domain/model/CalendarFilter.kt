package com.sysalin.tv.domain.model

/**
 * Which episodes the calendar lists.
 */
enum class CalendarFilter {
    ALL,
    LIBRARY,
    WATCHING
}
