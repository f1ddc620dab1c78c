package com.sysalin.tv

import android.app.Application
import android.app.LocaleManager
import android.os.Build
import androidx.startup.AppInitializer
import com.russhwolf.settings.SettingsInitializer
import com.sysalin.tv.core.sync.StartupSyncService
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.simkl.SimklAnimeIdPreferenceHolder
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp(Application::class)
class SysalinApplication : Hilt_SysalinApplication() {
    @Inject lateinit var startupSyncService: StartupSyncService
    @Inject lateinit var playerSettingsDataStore: PlayerSettingsDataStore
    @Inject lateinit var simklAnimeIdPreferenceHolder: SimklAnimeIdPreferenceHolder

    override fun onCreate() {
        // The Supabase session store's settings need their context before the graph is built. On a
        // device the manifest's InitializationProvider gives it before onCreate; a host that installs
        // no content providers (Robolectric) needs it here. It runs once.
        AppInitializer.getInstance(this).initializeComponent(SettingsInitializer::class.java)
        // The per-app language (R.xml.locale_config) is set through the platform's LocaleManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val tags = getSystemService(LocaleManager::class.java)?.applicationLocales?.toLanguageTags()
            LocaleCache.localeTag = tags?.ifBlank { null } ?: "__UNSET__"
        }
        super.onCreate()
    }
}
