/*
 * Sign-in status: loading, signed out, or a full account with id and email.
 */
package com.sysalin.tv.domain.model

sealed class AuthState {
    data object Loading : AuthState()
    data object SignedOut : AuthState()
    data class FullAccount(val userId: String, val email: String) : AuthState()
}
