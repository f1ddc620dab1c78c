/*
 * Decides what the player should do each time playback reports ready, as a pure function from a
 * snapshot of flags to updated flags plus an action. The caller passes a ReadyState to
 * onStateReady, carries out the returned action on the player, and must keep nextState for the
 * next ready event, because the first-ready enforcement flag is cleared only through it.
 */
package com.sysalin.tv.ui.screens.player

internal object PlayerStartupPlaybackPolicy {
    data class ReadyState(
        val shouldEnforceAutoplayOnFirstReady: Boolean,
        val hasRenderedFirstFrame: Boolean,
        val userPausedManually: Boolean,
        val startPaused: Boolean,
        val isTunneledPlayback: Boolean,
    )

    data class ReadyTransition(
        val nextState: ReadyState,
        val action: ReadyAction,
    )

    /**
     * Each action carries the flags the caller should apply to the player; None asks for nothing.
     */
    sealed class ReadyAction {
        data class ColdStartPrime(
            val setPlayWhenReady: Boolean,
            val callPlay: Boolean,
        ) : ReadyAction()

        data class TunneledFirstReady(
            val setPlayWhenReady: Boolean,
            val callPlay: Boolean,
        ) : ReadyAction()

        data class PreFirstFrameResume(
            val setPlayWhenReady: Boolean,
            val callPlay: Boolean,
        ) : ReadyAction()

        data class PostFirstFrameResume(
            val callPlay: Boolean,
        ) : ReadyAction()

        data object None : ReadyAction()
    }

    fun onStateReady(state: ReadyState): ReadyTransition {
        if (state.shouldEnforceAutoplayOnFirstReady) {
            // Autoplay is only enforced on the first ready event.
            val nextState = state.copy(
                shouldEnforceAutoplayOnFirstReady = false,
            )
            // Tunneled playback marks the first frame as rendered at once, so later ready events
            // take the post-first-frame path; both flags are true only when neither startPaused
            // nor userPausedManually is set.
            if (state.isTunneledPlayback) {
                return ReadyTransition(
                    nextState = nextState.copy(
                        hasRenderedFirstFrame = true,
                    ),
                    action = ReadyAction.TunneledFirstReady(
                        setPlayWhenReady = !state.startPaused && !state.userPausedManually,
                        callPlay = !state.startPaused && !state.userPausedManually,
                    ),
                )
            }
            // A non-tunneled first ready only primes play-when-ready and does not call play.
            return if (!state.startPaused && !state.userPausedManually) {
                ReadyTransition(
                    nextState = nextState,
                    action = ReadyAction.ColdStartPrime(
                        setPlayWhenReady = true,
                        callPlay = false,
                    ),
                )
            } else {
                ReadyTransition(nextState = nextState, action = ReadyAction.None)
            }
        }

        // Later ready events resume only when neither pause flag is set; for example,
        // hasRenderedFirstFrame true yields PostFirstFrameResume(callPlay = true).
        if (!state.userPausedManually && !state.startPaused) {
            return if (state.hasRenderedFirstFrame) {
                ReadyTransition(
                    nextState = state,
                    action = ReadyAction.PostFirstFrameResume(callPlay = true),
                )
            } else {
                ReadyTransition(
                    nextState = state,
                    action = ReadyAction.PreFirstFrameResume(
                        setPlayWhenReady = true,
                        callPlay = true,
                    ),
                )
            }
        }

        // Any pause flag leaves the state unchanged and requests no action.
        return ReadyTransition(nextState = state, action = ReadyAction.None)
    }
}
