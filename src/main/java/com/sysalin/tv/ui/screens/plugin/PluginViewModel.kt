/*
 * Exposes the plugin manager's repositories, scrapers and two switches to the UI as StateFlows,
 * and forwards each user change to the manager in a coroutine of the view model's scope. The flows
 * start eagerly, so they hold a value before any screen collects them. Each setter returns the
 * launched Job without waiting for the manager's write.
 */
package com.sysalin.tv.ui.screens.plugin

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.core.plugin.PluginManager
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.domain.model.PluginRepository
import com.sysalin.tv.domain.model.ScraperInfo
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The plugin settings of the active profile: its repositories and scrapers and the plugins' switches. */
@HiltViewModel
class PluginViewModel @Inject constructor(
    private val pluginManager: PluginManager,
    private val profileManager: ProfileManager,
    @ApplicationContext private val context: Context,
) : ViewModel() {
    /**
     * Eagerly keeps the flow collected for the view model's whole life; until the manager emits,
     * screens read the empty list.
     */
    val repositories: StateFlow<List<PluginRepository>> =
        pluginManager.repositories.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val scrapers: StateFlow<List<ScraperInfo>> =
        pluginManager.scrapers.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Reads true until the manager's first value arrives, so the switch shows as on before then.
     */
    val pluginsEnabled: StateFlow<Boolean> =
        pluginManager.pluginsEnabled.stateIn(viewModelScope, SharingStarted.Eagerly, true)

    val groupStreamsByRepository: StateFlow<Boolean> =
        pluginManager.groupStreamsByRepository.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Surrounding spaces are trimmed before the manager sees the URL.
     */
    fun addRepository(url: String) = viewModelScope.launch { pluginManager.addRepository(url.trim()) }

    fun removeRepository(repositoryId: String) = viewModelScope.launch { pluginManager.removeRepository(repositoryId) }

    fun setRepositoryEnabled(repositoryId: String, enabled: Boolean) =
        viewModelScope.launch { pluginManager.setRepositoryEnabled(repositoryId, enabled) }

    /**
     * The manager gets the scraper as its repository id together with its own id.
     */
    fun setScraperEnabled(scraper: ScraperInfo, enabled: Boolean) =
        viewModelScope.launch { pluginManager.setScraperEnabled(scraper.repositoryId, scraper.id, enabled) }

    fun setPluginsEnabled(enabled: Boolean) = viewModelScope.launch { pluginManager.setPluginsEnabled(enabled) }

    fun setGroupStreamsByRepository(enabled: Boolean) =
        viewModelScope.launch { pluginManager.setGroupStreamsByRepository(enabled) }
}
