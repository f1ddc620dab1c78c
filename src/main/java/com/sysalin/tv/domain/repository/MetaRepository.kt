package com.sysalin.tv.domain.repository

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Meta
import kotlinx.coroutines.flow.Flow

/** The details of titles, from the add-ons that serve meta. */
interface MetaRepository {
    /** The meta of [id] from the add-on at [addonBaseUrl]: Loading, then Success or Error. */
    fun getMeta(addonBaseUrl: String, type: String, id: String): Flow<NetworkResult<Meta>>

    /**
     * The meta of [id] from the first enabled add-on, in the installed order, that serves meta for
     * [type] and the id's prefix: Loading, then Success or Error. An item listed by the catalog of
     * [sourceAddonBaseUrl] ends the search at that add-on (its catalog entry suffices), as an Error.
     */
    fun getMetaFromAllAddons(
        type: String,
        id: String,
        sourceAddonBaseUrl: String? = null
    ): Flow<NetworkResult<Meta>>
}
