package com.sysalin.tv.core.network

/**
 * The outcome of a network-backed load: [Loading] while it runs, then [Success] with the data or
 * [Error] with a message (and the HTTP status when there was one).
 */
sealed class NetworkResult<out T> {
    data class Success<out T>(val data: T) : NetworkResult<T>()
    data class Error(val message: String, val code: Int? = null) : NetworkResult<Nothing>()
    data object Loading : NetworkResult<Nothing>()
}
