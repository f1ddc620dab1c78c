package com.sysalin.tv.data.local

/** The engine of the app's own player; AUTO lets the app pick one for the device. */
enum class InternalPlayerEngine {
    AUTO,
    EXOPLAYER,
    MPV,
}
