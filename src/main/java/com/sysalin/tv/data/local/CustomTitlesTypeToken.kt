/*
 * Subclassing TypeToken keeps Map<String, String> available at runtime for Gson despite erasure.
 */
package com.sysalin.tv.data.local

import com.google.gson.reflect.TypeToken

internal class CustomTitlesTypeToken : TypeToken<Map<String, String>>()
