package com.sysalin.tv.data.simkl

import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** A PIN login in progress: [userCode] is entered at [verificationUrl] until [expiresAtMs]; poll every [intervalSeconds]. */
data class SimklPinCode(
    val userCode: String,
    val verificationUrl: String,
    val expiresAtMs: Long,
    val intervalSeconds: Int,
)

/** What one poll of a PIN code gave. */
sealed interface SimklPinPoll {
    /** The user approved: the session is stored. */
    data object Approved : SimklPinPoll
    data object Pending : SimklPinPoll
    /** Simkl ended the login without a session, saying [message]. */
    data class Failed(val message: String?) : SimklPinPoll
}

/** The Simkl session of the active profile: the PIN login with the user's client id, and the sign-out. */
@Singleton
class SimklAuthRepository @Inject constructor(
    private val apiClient: SimklApiClient,
    private val configuration: SimklApiConfiguration,
    private val storage: SimklAuthStorage,
) {
    val isAuthenticated: Flow<Boolean> = storage.accessToken.map { it != null }.distinctUntilChanged()

    val userName: Flow<String?> = storage.userName

    /** Whether the user's Simkl client id (Settings, tracking credentials) is set. */
    fun hasClientId(): Boolean = configuration.clientId.isNotBlank()

    /** Asks Simkl for a PIN code; fails without a client id or when Simkl gives none. */
    suspend fun startPinAuth(): Result<SimklPinCode> = runCatching {
        check(hasClientId()) { "No Simkl client id" }
        val pin = apiClient.requestPin()
        SimklPinCode(
            userCode = pin.userCode ?: throw IOException(pin.message ?: "Simkl gave no code"),
            verificationUrl = pin.verificationUrl ?: "https://simkl.com/pin",
            expiresAtMs = System.currentTimeMillis() + (pin.expiresIn ?: 900L) * 1000,
            intervalSeconds = pin.interval ?: 5,
        )
    }

    /** Polls [code] once; on approval stores the token and the account's name for the active profile. */
    suspend fun pollPin(code: SimklPinCode): SimklPinPoll {
        val pin = try {
            apiClient.pollPin(code.userCode)
        } catch (e: SimklApiException) {
            return SimklPinPoll.Failed(e.message)
        } catch (e: IOException) {
            return SimklPinPoll.Pending
        }
        val token = pin.accessToken
        return when {
            pin.result == "OK" && token != null -> {
                val name = runCatching { apiClient.userSettings(token).user?.name }.getOrNull()
                storage.saveSession(token, name)
                SimklPinPoll.Approved
            }
            pin.message.equals("Authorization pending", ignoreCase = true) -> SimklPinPoll.Pending
            else -> SimklPinPoll.Failed(pin.message)
        }
    }

    /** Forgets the active profile's session. */
    suspend fun signOut() = storage.clearSession()
}
