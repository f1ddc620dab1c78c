/*
 * Builds one Supabase client from the ServerConfiguration that ServerConfigurationStore reports as
 * active. It exposes that client's Auth, Postgrest and Storage plugins as separate singletons. The
 * chain runs store, then configuration, then client, then plugins, so every plugin comes from the
 * same client.
 */
package com.sysalin.tv.core.di

import com.sysalin.tv.data.local.ServerConfigurationStore
import com.sysalin.tv.domain.model.ServerConfiguration
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.storage.Storage
import io.github.jan.supabase.storage.storage
import javax.inject.Singleton

/**
 * The Supabase backend (accounts, sync, avatars). The server is read once per process: switching
 * servers restarts the app.
 */
@Module
@InstallIn(SingletonComponent::class)
object SupabaseModule {

    @Provides
    @Singleton
    fun provideActiveServerConfiguration(configurationStore: ServerConfigurationStore): ServerConfiguration =
        configurationStore.activeConfiguration()

    @Provides
    @Singleton
    fun provideSupabaseClient(serverConfiguration: ServerConfiguration): SupabaseClient =
        createSupabaseClient(
            supabaseUrl = serverConfiguration.backendUrl,
            supabaseKey = serverConfiguration.anonKey,
        ) {
            // The three providers below read these plugins from the client, so anything they
            // return has to be installed in this block.
            install(Auth)
            install(Postgrest)
            install(Storage)
        }

    /**
     * Separate bindings let a class inject only the plugin it uses, and all three still come from
     * the one singleton client.
     */
    @Provides
    @Singleton
    fun provideAuth(client: SupabaseClient): Auth = client.auth

    @Provides
    @Singleton
    fun providePostgrest(client: SupabaseClient): Postgrest = client.postgrest

    @Provides
    @Singleton
    fun provideStorage(client: SupabaseClient): Storage = client.storage
}
