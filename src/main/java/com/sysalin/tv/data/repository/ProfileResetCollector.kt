/*
 * Ignores the first emitted value, then on each later emission clears the service's profile-scoped
 * state and signals a refresh.
 */
package com.sysalin.tv.data.repository

import kotlin.jvm.internal.Ref

class ProfileResetCollector(private val isInitialEmission: Ref.BooleanRef, private val service: TraktProgressService) {

    suspend fun invoke(value: Int) {
        if (isInitialEmission.element) {
            isInitialEmission.element = false
            return
        }
        service.resetProfileScopedState()
        service.refreshSignals.tryEmit(Unit)
    }
}
