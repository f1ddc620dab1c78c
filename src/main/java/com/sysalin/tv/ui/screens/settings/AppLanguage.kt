package com.sysalin.tv.ui.screens.settings

import android.app.LocaleManager
import android.content.Context
import android.os.Build
import android.os.LocaleList
import com.sysalin.tv.R
import java.util.Locale
import org.xmlpull.v1.XmlPullParser

/**
 * The languages the app offers (R.xml.locale_config) as BCP 47 tags; none before Android 13,
 * where the platform keeps no per-app language.
 */
internal fun appLanguageTags(context: Context): List<String> {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return emptyList()
    val parser = context.resources.getXml(R.xml.locale_config)
    val tags = mutableListOf<String>()
    try {
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "locale") {
                parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name")?.let(tags::add)
            }
        }
    } finally {
        parser.close()
    }
    return tags
}

/** The app's own language as the platform's LocaleManager keeps it (SysalinApplication reads it at start); "" for the system's. */
internal fun currentAppLanguageTag(context: Context): String =
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        ""
    } else {
        context.getSystemService(LocaleManager::class.java)?.applicationLocales?.toLanguageTags().orEmpty()
    }

/** Sets the app's language ([tag], "" for the system's); the platform restarts the app's screens in it. */
internal fun setAppLanguage(context: Context, tag: String) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
    context.getSystemService(LocaleManager::class.java)?.applicationLocales = LocaleList.forLanguageTags(tag)
}

/** "fr" as "Français": a language in its own words. */
internal fun appLanguageName(tag: String): String {
    val locale = Locale.forLanguageTag(tag)
    return locale.getDisplayName(locale).replaceFirstChar { it.titlecase(locale) }
}
