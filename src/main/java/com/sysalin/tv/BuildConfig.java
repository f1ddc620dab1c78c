package com.sysalin.tv;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.example.aioplay";

  public static final String BUILD_TYPE = "debug";

  public static final boolean IS_DEBUG_BUILD = true;

  public static final String FLAVOR = "aioplay";

  public static final String GITHUB_OWNER = "example-owner";

  public static final String GITHUB_REPO = "SysalinTV-Custom";

  public static final String AIOPLAY_API_BASE_URL = "https://aioplay.example";

  public static final String SUPPORT_URL = "https://app.example/support";

  public static final boolean AIOPLAY_MODE = true;

  public static final boolean FEATURE_PLUGINS_ENABLED = false;

  public static final boolean FEATURE_IN_APP_TRAILERS_ENABLED = false;

  public static final boolean FEATURE_EXTERNAL_TRAILERS_ENABLED = false;

  public static final boolean FEATURE_IN_APP_UPDATES_ENABLED = false;

  public static final boolean UPDATE_CHECK_ENABLED = true;

  public static final boolean FEATURE_CUSTOM_SERVER_CONNECTIONS_ENABLED = false;

  public static final boolean FEATURE_EXTERNAL_PLAYBACK_KEEP_ALIVE_ENABLED = false;

  public static final String SIMKL_CLIENT_ID = "";

  public static final String SIMKL_APP_NAME = "example-app";

  public static final String PREMIUMIZE_CLIENT_ID = "";

  public static final String INTRODB_API_URL = "";

  public static final String TRAILER_API_URL = "";

  public static final String PARENTAL_GUIDE_API_URL = "";

  public static final String AVATAR_PUBLIC_BASE_URL = "";

  public static final String TRAKT_API_URL = "https://api.trakt.tv/";

  public static final String TRAKT_REDIRECT_URI = "urn:ietf:wg:oauth:2.0:oob";

  public static final String TV_LOGIN_WEB_BASE_URL = "https://app.example/tv-login";

  public static final String SUPPORTERS_API_BASE_URL = "https://app.example/";

  public static final String IMDB_TAPFRAME_API_BASE_URL = "";

  public static final String IMDB_RATINGS_API_BASE_URL = "";

  public static final String UNIQUE_CONTRIBUTIONS_BASE_URL = "";

  public static final String PLAYBACK_REPORTS_BASE_URL = "";

  public static final String SPONSOR_NAMES = "example-sponsor.";

  public static final int VERSION_CODE = 1361;

  public static final String VERSION_NAME = "1.0.0-custom-aioplay";

  public static final boolean DOVI_NATIVE_ENABLED = true;

  public static final boolean DOVI_EXTRACTOR_HOOK_READY = true;

  public static final String TMDB_API_KEY = "";

  public static final String SUPABASE_URL = "https://ci.invalid.example";

  public static final String SUPABASE_ANON_KEY = "ci-placeholder";

  public static final String SUPABASE_FALLBACK_URL = "";

  public static final String TRAKT_CLIENT_ID = "";

  public static final String TRAKT_CLIENT_SECRET = "";
}
