/*
 * Builds DeviceSessionRegistration for Dagger from a Context, the AuthManager, the Postgrest
 * client and a SyncClientIdentity, each held as a provider. get() reads all four providers and
 * passes the values to newInstance, which calls the constructor in the same order. create() wraps
 * the providers in a new factory.
 */
package com.sysalin.tv.core.auth;

import android.content.Context;

import com.sysalin.tv.core.sync.SyncClientIdentity;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.postgrest.Postgrest;

public final class DeviceSessionRegistration_Factory implements Factory<DeviceSessionRegistration> {
  private final Provider<Context> contextProvider;

  /**
   * Because this is held as a provider, AuthManager is obtained only when get() runs, not when
   * this factory is created.
   */
  private final Provider<AuthManager> authManagerProvider;

  private final Provider<Postgrest> postgrestProvider;

  private final Provider<SyncClientIdentity> syncClientIdentityProvider;

  private DeviceSessionRegistration_Factory(Provider<Context> contextProvider,
      Provider<AuthManager> authManagerProvider, Provider<Postgrest> postgrestProvider,
      Provider<SyncClientIdentity> syncClientIdentityProvider) {
    this.contextProvider = contextProvider;
    this.authManagerProvider = authManagerProvider;
    this.postgrestProvider = postgrestProvider;
    this.syncClientIdentityProvider = syncClientIdentityProvider;
  }

  @Override
  public DeviceSessionRegistration get() {
    return newInstance(contextProvider.get(), authManagerProvider.get(), postgrestProvider.get(), syncClientIdentityProvider.get());
  }

  public static DeviceSessionRegistration_Factory create(Provider<Context> contextProvider,
      Provider<AuthManager> authManagerProvider, Provider<Postgrest> postgrestProvider,
      Provider<SyncClientIdentity> syncClientIdentityProvider) {
    return new DeviceSessionRegistration_Factory(contextProvider, authManagerProvider, postgrestProvider, syncClientIdentityProvider);
  }

  /**
   * Static so code that already holds the four dependencies can create the registration directly,
   * without providers.
   */
  public static DeviceSessionRegistration newInstance(Context context, AuthManager authManager,
      Postgrest postgrest, SyncClientIdentity syncClientIdentity) {
    return new DeviceSessionRegistration(context, authManager, postgrest, syncClientIdentity);
  }
}
