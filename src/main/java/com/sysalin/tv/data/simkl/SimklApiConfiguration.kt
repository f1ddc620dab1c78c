package com.sysalin.tv.data.simkl

/**
 * Identifies the app to the Simkl API: [clientId] is the user's own Simkl client id (blank when
 * none is set), read from [clientIdSource] on each use so an edited id applies at once, and
 * [appName] the app name Simkl asks for with each call.
 */
class SimklApiConfiguration(
    private val clientIdSource: () -> String,
    val appName: String,
) {
    val clientId: String get() = clientIdSource()
}
