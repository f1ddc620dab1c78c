package com.sysalin.tv.data.simkl

/**
 * Identifies the app to the Simkl API: [clientId] is the user's own Simkl client id (blank when
 * none is set) and [appName] the app name Simkl asks for with each call.
 */
data class SimklApiConfiguration(
    val clientId: String,
    val appName: String,
)
