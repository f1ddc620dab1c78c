package com.sysalin.tv.ui.screens.addon

import com.sysalin.tv.core.server.ConfigServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The configuration server of a Manage from phone QR dialog (the add-on manager's and the debrid
 * settings'), while the dialog shows; closing it, or clearing its view model, stops it.
 */
internal class PhoneServerSession : AutoCloseable {
    var server: ConfigServer? = null
        private set

    /** Starts [server] off the main thread: [onListening] gets its address once it listens, [onFailure] why it could not. */
    fun open(scope: CoroutineScope, server: ConfigServer, onListening: (String) -> Unit, onFailure: (Throwable) -> Unit) {
        this.server = server
        scope.launch {
            runCatching { withContext(Dispatchers.IO) { server.start() } }.onSuccess { onListening(server.url) }.onFailure(onFailure)
        }
    }

    override fun close() {
        server?.stop()
        server = null
    }
}
