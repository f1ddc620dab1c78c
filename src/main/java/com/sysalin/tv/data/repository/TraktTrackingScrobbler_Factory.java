/*
 * Creates TraktTrackingScrobbler objects from a TraktScrobbleService and a
 * TraktEpisodeMappingService. Both providers are stored by create() and resolved only when get()
 * runs, then passed positionally to the constructor through newInstance().
 */
package com.sysalin.tv.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TraktTrackingScrobbler_Factory implements Factory<TraktTrackingScrobbler> {
  private final Provider<TraktScrobbleService> serviceProvider;

  private final Provider<TraktEpisodeMappingService> episodeMappingServiceProvider;

  private TraktTrackingScrobbler_Factory(Provider<TraktScrobbleService> serviceProvider,
      Provider<TraktEpisodeMappingService> episodeMappingServiceProvider) {
    this.serviceProvider = serviceProvider;
    this.episodeMappingServiceProvider = episodeMappingServiceProvider;
  }

  /**
   * The scrobble service is resolved before the episode mapping service. The result is a freshly
   * constructed scrobbler; nothing is reused between calls.
   */
  @Override
  public TraktTrackingScrobbler get() {
    return newInstance(serviceProvider.get(), episodeMappingServiceProvider.get());
  }

  public static TraktTrackingScrobbler_Factory create(
      Provider<TraktScrobbleService> serviceProvider,
      Provider<TraktEpisodeMappingService> episodeMappingServiceProvider) {
    return new TraktTrackingScrobbler_Factory(serviceProvider, episodeMappingServiceProvider);
  }

  public static TraktTrackingScrobbler newInstance(TraktScrobbleService service,
      TraktEpisodeMappingService episodeMappingService) {
    return new TraktTrackingScrobbler(service, episodeMappingService);
  }
}
