/*
 * Stores each emitted value as the service's continue-watching window, in days.
 */
package com.sysalin.tv.data.repository

class ContinueWatchingWindowCollector(private val service: TraktProgressService) {

    suspend fun invoke(value: Int) {
        service.continueWatchingWindowDays = value
    }
}
