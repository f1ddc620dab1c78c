/*
 * Captures the generic type Map<String, Addon> so Gson can deserialize it.
 */
package com.sysalin.tv.data.repository

import com.google.gson.reflect.TypeToken
import com.sysalin.tv.domain.model.Addon

class ManifestCacheTypeToken internal constructor() : TypeToken<Map<String, Addon>>()
