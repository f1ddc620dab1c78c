package com.sysalin.tv.data.simkl

/**
 * Where the Simkl account token is kept; [AndroidSimklAuthStorage] keeps it per profile.
 */
interface SimklAuthStorage
