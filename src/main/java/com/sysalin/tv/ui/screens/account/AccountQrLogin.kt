/*
 * Constants and helpers for the account screen's QR login flow, merged into the AccountViewModelKt
 * facade: relative endpoint paths to start, poll and exchange a login session, a shared trace
 * counter, a log tag, and auth-state log names.
 */
@file:JvmName("AccountViewModelKt")
@file:JvmMultifileClass

package com.sysalin.tv.ui.screens.account

import com.sysalin.tv.core.logging.rawForLog
import com.sysalin.tv.domain.model.AuthState
import java.util.concurrent.atomic.AtomicLong

internal const val QR_ENDPOINT_START = "/rest/v1/rpc/start_tv_login_session"

internal const val QR_ENDPOINT_POLL = "/rest/v1/rpc/poll_tv_login_session"

internal const val QR_ENDPOINT_EXCHANGE = "/functions/v1/tv-logins-exchange"

internal val qrLoginTraceCounter = AtomicLong(0)

/**
 * The when is an expression, so it must be exhaustive. Adding an AuthState subtype stops this from
 * compiling until a case is added. Only FullAccount includes its id, formatted by rawForLog.
 */
internal fun nameForLog(state: AuthState): String = when (state) {
    is AuthState.Loading -> "Loading"
    is AuthState.SignedOut -> "SignedOut"
    is AuthState.FullAccount -> "FullAccount(${rawForLog(state.userId)})"
}

internal const val TAG = "AccountViewModel"
