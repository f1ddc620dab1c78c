/*
 * Names the stages a network test can be in, including a failed end.
 */
package com.sysalin.tv.ui.screens.settings

internal enum class NetworkTestState {
    Idle, TestingLatency, TestingDownload, Done, Error
}
