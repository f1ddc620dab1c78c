/*
 * Subclassing Gson's TypeToken keeps the List<String> type available at runtime despite erasure.
 */
package com.sysalin.tv.data.local

import com.google.gson.reflect.TypeToken

internal class CatalogKeysTypeToken : TypeToken<List<String>>()
