/*
 * Produces TraktScrobbleService objects from the API client, the auth service, the progress
 * service and the profile manager. Because one input is TraktProgressService, the type built by
 * TraktProgressService_Factory, each get() here also resolves whatever that provider returns. The
 * providers are stored by create() and read only inside get().
 */
package com.sysalin.tv.data.repository;

import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.data.remote.api.TraktApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TraktScrobbleService_Factory implements Factory<TraktScrobbleService> {
  private final Provider<TraktApi> traktApiProvider;

  private final Provider<TraktAuthService> traktAuthServiceProvider;

  /**
   * This provider is called only inside get(), so this factory can exist before any
   * TraktProgressService has been built.
   */
  private final Provider<TraktProgressService> traktProgressServiceProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private TraktScrobbleService_Factory(Provider<TraktApi> traktApiProvider,
      Provider<TraktAuthService> traktAuthServiceProvider,
      Provider<TraktProgressService> traktProgressServiceProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.traktApiProvider = traktApiProvider;
    this.traktAuthServiceProvider = traktAuthServiceProvider;
    this.traktProgressServiceProvider = traktProgressServiceProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  /**
   * Resolves the four providers in the order api, auth, progress, profile, then builds a fresh
   * TraktScrobbleService. Nothing is cached between calls.
   */
  @Override
  public TraktScrobbleService get() {
    return newInstance(traktApiProvider.get(), traktAuthServiceProvider.get(), traktProgressServiceProvider.get(), profileManagerProvider.get());
  }

  public static TraktScrobbleService_Factory create(Provider<TraktApi> traktApiProvider,
      Provider<TraktAuthService> traktAuthServiceProvider,
      Provider<TraktProgressService> traktProgressServiceProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new TraktScrobbleService_Factory(traktApiProvider, traktAuthServiceProvider, traktProgressServiceProvider, profileManagerProvider);
  }

  /**
   * Accepts ready objects and passes them straight to the TraktScrobbleService constructor in
   * parameter order.
   */
  public static TraktScrobbleService newInstance(TraktApi traktApi,
      TraktAuthService traktAuthService, TraktProgressService traktProgressService,
      ProfileManager profileManager) {
    return new TraktScrobbleService(traktApi, traktAuthService, traktProgressService, profileManager);
  }
}
