/*
 * Captures the generic type Map<String, WatchProgress> for Gson deserialization.
 */
package com.sysalin.tv.data.local

import com.google.gson.reflect.TypeToken
import com.sysalin.tv.domain.model.WatchProgress

internal class ParseProgressMapFallbackType : TypeToken<Map<String, WatchProgress>>()
