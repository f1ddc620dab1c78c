package com.sysalin.tv

import android.content.Context
import android.widget.Toast
import com.sysalin.tv.data.local.StartupAuthNotice

/**
 * Shows a toast when the pending startup auth notice says the Sysalin session
 * was logged out, then consumes that notice.
 */
internal suspend fun MainActivity.observeAuthNotices(context: Context) {
    authSessionNoticeDataStore.pendingNotice.collect { notice ->
        if (notice == StartupAuthNotice.SYSALIN) {
            Toast.makeText(
                context,
                context.getString(R.string.auth_notice_sysalin_logged_out),
                Toast.LENGTH_LONG,
            ).show()
            // The notice is consumed only after the toast is shown, and only for SYSALIN. Other
            // notices stay pending and are never consumed here.
            authSessionNoticeDataStore.consumeNotice(notice)
        }
    }
}
