/*
 * Supplies DebridStreamTemplateEngine objects, which need no dependencies. One stateless factory
 * is shared through a holder, while get() still constructs a new engine per call.
 */
package com.sysalin.tv.core.debrid;

import dagger.internal.Factory;

public final class DebridStreamTemplateEngine_Factory implements Factory<DebridStreamTemplateEngine> {
  @Override
  public DebridStreamTemplateEngine get() {
    return newInstance();
  }

  public static DebridStreamTemplateEngine_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DebridStreamTemplateEngine newInstance() {
    return new DebridStreamTemplateEngine();
  }

  /**
   * The JVM initializes this nested class on the first use of create(), so the shared factory is
   * created lazily and only once.
   */
  private static final class InstanceHolder {
    static final DebridStreamTemplateEngine_Factory INSTANCE = new DebridStreamTemplateEngine_Factory();
  }
}
