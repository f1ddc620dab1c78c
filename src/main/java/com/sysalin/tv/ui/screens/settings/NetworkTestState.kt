package com.sysalin.tv.ui.screens.settings

/**
 * Private, so these states can only be used within this file.
 */
private enum class NetworkTestState {
    Idle, TestingLatency, TestingDownload, Done, Error
}
