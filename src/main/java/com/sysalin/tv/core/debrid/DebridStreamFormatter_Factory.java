/*
 * Supplies DebridStreamFormatter objects: get() obtains a DebridStreamTemplateEngine from the held
 * provider and passes it to newInstance, so each formatter is built around whatever engine that
 * provider returns.
 */
package com.sysalin.tv.core.debrid;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DebridStreamFormatter_Factory implements Factory<DebridStreamFormatter> {
  private final Provider<DebridStreamTemplateEngine> engineProvider;

  private DebridStreamFormatter_Factory(Provider<DebridStreamTemplateEngine> engineProvider) {
    this.engineProvider = engineProvider;
  }

  @Override
  public DebridStreamFormatter get() {
    // Every call constructs a new formatter; whether the engine is shared depends on the provider.
    return newInstance(engineProvider.get());
  }

  public static DebridStreamFormatter_Factory create(
      Provider<DebridStreamTemplateEngine> engineProvider) {
    return new DebridStreamFormatter_Factory(engineProvider);
  }

  public static DebridStreamFormatter newInstance(DebridStreamTemplateEngine engine) {
    return new DebridStreamFormatter(engine);
  }
}
