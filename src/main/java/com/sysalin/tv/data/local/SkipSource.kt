package com.sysalin.tv.data.local

/**
 * The providers asked for skip segments (intro, recap, credits, ...). storedValue is the persisted
 * form.
 */
enum class SkipSource(val storedValue: String) {
    SKIP_ME("skip_me"),
    INTRO_DB("intro_db"),
    THE_INTRO_DB("the_intro_db"),
    PUBLIC_META_DB("public_meta_db"),
    MOVIE_HAVEN_DB("movie_haven_db"),
    VIDEO_SKIP("video_skip"),
    NOT_SCARE("not_scare"),
}
