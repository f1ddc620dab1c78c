/*
 * Defines skip-segment categories, each persisted under its storedValue string.
 * fromSkipIntervalType folds the looser labels of skip intervals onto the same categories.
 */
package com.sysalin.tv.data.local

enum class AutoSkipSegmentType(val storedValue: String) {
    INTRO("intro"),
    RECAP("recap"),
    OUTRO("outro"),
    PREVIEW("preview"),
    JUMPSCARE("jumpscare"),
    NUDITY("nudity"),
    SEX("sex"),
    GORE("gore"),
    VIOLENCE("violence"),
    PROFANITY("profanity"),
    CUSTOM("custom");

    companion object {
        /**
         * Matches storedValue exactly and is case-sensitive, so an unknown or differently cased
         * string returns null rather than throwing.
         */
        fun fromStoredValue(value: String): AutoSkipSegmentType? =
            entries.firstOrNull { it.storedValue == value }

        /**
         * The label is trimmed and lowercased first, so " OP " becomes "op" and gives INTRO.
         * Synonyms collapse onto one entry: "ed" and "credits" both give OUTRO, and "drugs" falls
         * into CUSTOM. Unlisted labels return null.
         */
        fun fromSkipIntervalType(type: String): AutoSkipSegmentType? =
            when (type.trim().lowercase()) {
                "intro" -> INTRO
                "op" -> INTRO
                "mixed-op" -> INTRO
                "opening" -> INTRO
                "recap" -> RECAP
                "outro" -> OUTRO
                "ed" -> OUTRO
                "mixed-ed" -> OUTRO
                "credits" -> OUTRO
                "ending" -> OUTRO
                "preview" -> PREVIEW
                "filler" -> PREVIEW
                "jumpscare" -> JUMPSCARE
                "scare" -> JUMPSCARE
                "frightening" -> JUMPSCARE
                "intense" -> JUMPSCARE
                "nudity" -> NUDITY
                "sex" -> SEX
                "gore" -> GORE
                "violence" -> VIOLENCE
                "profanity" -> PROFANITY
                "language" -> PROFANITY
                "drugs" -> CUSTOM
                "substance" -> CUSTOM
                "custom" -> CUSTOM
                "other" -> CUSTOM
                else -> null
            }
    }
}
