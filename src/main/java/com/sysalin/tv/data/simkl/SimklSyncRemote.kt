package com.sysalin.tv.data.simkl

/**
 * The remote side of the Simkl sync; [SimklApiSyncRemote] reads it through the Simkl API.
 */
interface SimklSyncRemote
