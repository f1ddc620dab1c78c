package com.sysalin.tv.data.local

/** The channel layout audio is decoded to; AUTO follows the output device. */
enum class AudioOutputChannels {
    AUTO,
    STEREO,
    SURROUND_5_1,
    SURROUND_7_1,
}
