package com.sysalin.tv;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int splash_background = 0x7f06005d;
  }

  public static final class drawable {
    private drawable() {}

    public static int aioplay_banner = 0x7f08004f;

    public static int aioplay_brand = 0x7f080050;

    public static int app_logo_mark = 0x7f080051;

    public static int app_logo_wordmark = 0x7f080052;

    public static int app_logo_wordmark_arctic_blue = 0x7f080053;

    public static int app_logo_wordmark_gold = 0x7f080054;

    public static int app_logo_wordmark_graphite = 0x7f080055;

    public static int app_logo_wordmark_jade = 0x7f080056;

    public static int app_logo_wordmark_rose_gold = 0x7f080057;

    public static int badge_atmos = 0x7f080058;

    public static int badge_bluray = 0x7f080059;

    public static int badge_ch_5_1 = 0x7f08005a;

    public static int badge_ch_7_1 = 0x7f08005b;

    public static int badge_dd = 0x7f08005c;

    public static int badge_ddp = 0x7f08005d;

    public static int badge_dts = 0x7f08005e;

    public static int badge_dts_hd = 0x7f08005f;

    public static int badge_dts_hd_ma = 0x7f080060;

    public static int badge_dts_x = 0x7f080061;

    public static int badge_dv = 0x7f080062;

    public static int badge_dvdrip = 0x7f080063;

    public static int badge_hdr = 0x7f080064;

    public static int badge_hdr10 = 0x7f080065;

    public static int badge_hdr10_plus = 0x7f080066;

    public static int badge_hdtv = 0x7f080067;

    public static int badge_remux = 0x7f080068;

    public static int badge_res_1080 = 0x7f080069;

    public static int badge_res_2160 = 0x7f08006a;

    public static int badge_res_480 = 0x7f08006b;

    public static int badge_res_720 = 0x7f08006c;

    public static int badge_truehd = 0x7f08006d;

    public static int badge_webdl = 0x7f08006e;

    public static int badge_webrip = 0x7f08006f;

    public static int ic_chevron_compact_left = 0x7f0800d2;

    public static int ic_launcher = 0x7f0800d3;

    public static int introdb_favicon = 0x7f0800d5;

    public static int mdblist_audience = 0x7f0800d6;

    public static int mdblist_metacritic = 0x7f0800d7;

    public static int sysalin_text = 0x7f080131;

    public static int rating_tmdb = 0x7f080132;

    public static int splash_screen_background = 0x7f080133;

    public static int trakt_logo_wordmark = 0x7f080137;

    public static int ic_sports_picture_in_picture = 0x7f080138;
  }

  public static final class font {
    private font() {}

    public static int dm_sans_variable = 0x7f090000;

    public static int inter_variable = 0x7f090001;

    public static int opensans_variable = 0x7f090002;
  }

  public static final class id {
    private id() {}

    public static int libass_overlay_bound_player = 0x7f0a00ba;

    public static int libass_overlay_container = 0x7f0a00bb;

    public static int libass_overlay_container_gl = 0x7f0a00bc;

    public static int player_view_aspect_mode_tag = 0x7f0a00d7;

    public static int player_view_sidecar_generation_tag = 0x7f0a00d8;

    public static int player_view_subtitle_style_tag = 0x7f0a00d9;

    public static int trailer_player_view = 0x7f0a0123;
  }

  public static final class layout {
    private layout() {}

    public static int exo_player_view = 0x7f0d0024;

    public static int trailer_player_view = 0x7f0d0047;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int banner = 0x7f0e0000;

    public static int ic_launcher = 0x7f0e0001;
  }

  public static final class plurals {
    private plurals() {}

    public static int cw_airs_in_days = 0x7f0f0000;

    public static int cw_airs_in_days_short = 0x7f0f0001;

    public static int debrid_selection_count_value = 0x7f0f0002;

    public static int player_report_loading_issue_prompt = 0x7f0f0005;
  }

  public static final class raw {
    private raw() {}

    public static int ic_player_aspect_ratio = 0x7f100000;

    public static int ic_player_audio_filled = 0x7f100001;

    public static int ic_player_audio_outline = 0x7f100002;

    public static int ic_player_episodes = 0x7f100003;

    public static int ic_player_pause = 0x7f100004;

    public static int ic_player_play = 0x7f100005;

    public static int ic_player_source = 0x7f100006;

    public static int ic_player_subtitles = 0x7f100007;

    public static int imdb_logo_2016 = 0x7f100008;

    public static int isrg_root_x2 = 0x7f100009;

    public static int isrgrootx1 = 0x7f10000a;

    public static int library_add_plus = 0x7f10000b;

    public static int mdblist_glyph = 0x7f10000c;

    public static int mdblist_letterboxd = 0x7f10000d;

    public static int mdblist_logo = 0x7f10000e;

    public static int mdblist_mal = 0x7f10000f;

    public static int mdblist_tmdb = 0x7f100010;

    public static int mdblist_tomatoes = 0x7f100011;

    public static int mdblist_trakt = 0x7f100012;

    public static int sysalin_loading_indicator = 0x7f100013;

    public static int sidebar_home = 0x7f100014;

    public static int sidebar_library = 0x7f100015;

    public static int sidebar_plugin = 0x7f100016;

    public static int sidebar_search = 0x7f100017;

    public static int sidebar_settings = 0x7f100018;

    public static int simkl_tv_glyph = 0x7f100019;

    public static int simkl_tv_wordmark = 0x7f10001a;

    public static int trailer_play_button = 0x7f10001b;

    public static int trakt_tv_favicon = 0x7f10001c;

    public static int trakt_tv_glyph = 0x7f10001d;
  }

  public static final class string {
    public static int player_p2p_not_allowed = 0x7f112700;
    public static int profile_settings_profiles_subtitle = 0x7f112003;
    public static int profile_settings_profiles = 0x7f112002;
    public static int profile_pin_unavailable = 0x7f112001;
    public static int appearance_theme_supporters_only = 0x7f112000;
    public static int about_check_updates = 0x7f11001b;

    public static int about_check_updates_subtitle = 0x7f11001c;

    public static int about_features_summary = 0x7f11001d;

    public static int about_fork_attribution = 0x7f11001e;

    public static int about_github_custom = 0x7f11001f;

    public static int about_github_custom_subtitle = 0x7f110020;

    public static int about_licenses_attributions = 0x7f110021;

    public static int about_licenses_attributions_subtitle = 0x7f110022;

    public static int about_made_with_love = 0x7f110023;

    public static int about_privacy_policy = 0x7f110024;

    public static int about_privacy_policy_subtitle = 0x7f110025;

    public static int about_subtitle = 0x7f110026;

    public static int about_supporters_contributors = 0x7f110027;

    public static int about_supporters_contributors_subtitle = 0x7f110028;

    public static int about_title = 0x7f110029;

    public static int about_update_banner_subtitle = 0x7f11002a;

    public static int about_update_banner_title = 0x7f11002b;

    public static int about_upstream_fork = 0x7f11002c;

    public static int about_upstream_fork_subtitle = 0x7f11002d;

    public static int about_version = 0x7f11002e;

    public static int account_enter_sync_desc = 0x7f11002f;

    public static int account_error_connection_refused = 0x7f110030;

    public static int account_error_connection_timeout = 0x7f110031;

    public static int account_error_device_already_linked = 0x7f110032;

    public static int account_error_email_already_registered = 0x7f110033;

    public static int account_error_email_not_confirmed = 0x7f110034;

    public static int account_error_generic_retry = 0x7f110035;

    public static int account_error_incorrect_pin = 0x7f110036;

    public static int account_error_invalid_credentials = 0x7f110037;

    public static int account_error_invalid_email = 0x7f110038;

    public static int account_error_invalid_qr_login = 0x7f110039;

    public static int account_error_invalid_request = 0x7f11003a;

    public static int account_error_invalid_sync_code = 0x7f11003b;

    public static int account_error_no_internet = 0x7f11003c;

    public static int account_error_not_authenticated = 0x7f11003d;

    public static int account_error_password_too_short = 0x7f11003e;

    public static int account_error_password_too_weak = 0x7f11003f;

    public static int account_error_qr_login_expired = 0x7f110040;

    public static int account_error_qr_login_invalid_request = 0x7f110041;

    public static int account_error_qr_login_misconfigured = 0x7f110042;

    public static int account_error_qr_login_missing_setup = 0x7f110043;

    public static int account_error_qr_login_other_device = 0x7f110044;

    public static int account_error_qr_login_outdated = 0x7f110045;

    public static int account_error_rate_limited = 0x7f110046;

    public static int account_error_service_unavailable = 0x7f110047;

    public static int account_error_signin_required = 0x7f110048;

    public static int account_error_signup_disabled = 0x7f110049;

    public static int account_error_sync_code_expired = 0x7f11004a;

    public static int account_error_sync_code_not_found = 0x7f11004b;

    public static int account_error_unexpected = 0x7f11004c;

    public static int account_generate_sync_desc = 0x7f11004d;

    public static int account_generate_sync_signed_in_desc = 0x7f11004e;

    public static int account_linked_devices = 0x7f11004f;

    public static int account_loading = 0x7f110050;

    public static int account_loading_sync = 0x7f110051;

    public static int account_no_linked_devices = 0x7f110052;

    public static int account_sign_in_description = 0x7f110053;

    public static int account_sign_out = 0x7f110054;

    public static int account_sign_out_confirm_subtitle = 0x7f110055;

    public static int account_sign_out_confirm_title = 0x7f110056;

    public static int account_signed_in_as = 0x7f110057;

    public static int account_signed_in_label = 0x7f110058;

    public static int account_signin_create_desc = 0x7f110059;

    public static int account_signin_create_title = 0x7f11005a;

    public static int account_signin_email_subtitle = 0x7f11005b;

    public static int account_signin_email_title = 0x7f11005c;

    public static int account_signin_qr_subtitle = 0x7f11005d;

    public static int account_signin_qr_title = 0x7f11005e;

    public static int account_stat_addons = 0x7f11005f;

    public static int account_stat_library = 0x7f110060;

    public static int account_stat_plugins = 0x7f110061;

    public static int account_stat_progress = 0x7f110062;

    public static int account_stat_watched = 0x7f110063;

    public static int account_sync_code_description = 0x7f110064;

    public static int account_sync_code_title = 0x7f110065;

    public static int account_sync_description = 0x7f110066;

    public static int account_sync_restart_note = 0x7f110067;

    public static int account_title = 0x7f110068;

    public static int account_total_label = 0x7f110069;

    public static int account_unknown_device = 0x7f11006a;

    public static int account_unlink = 0x7f11006b;

    public static int action_apply = 0x7f11006c;

    public static int action_back = 0x7f11006d;

    public static int action_cancel = 0x7f11006e;

    public static int action_clear = 0x7f11006f;

    public static int action_close = 0x7f110070;

    public static int action_delete = 0x7f110071;

    public static int action_exit_app = 0x7f110072;

    public static int action_import = 0x7f110073;

    public static int action_load_more = 0x7f110074;

    public static int action_none = 0x7f110075;

    public static int action_remove_anyway = 0x7f110076;

    public static int action_retry = 0x7f110077;

    public static int action_save = 0x7f110078;

    public static int action_saving = 0x7f110079;

    public static int action_see_all = 0x7f11007a;

    public static int action_select = 0x7f11007b;

    public static int action_switch = 0x7f11007c;

    public static int addon_catalogs_types = 0x7f11007d;

    public static int addon_confirm_added = 0x7f11007e;

    public static int addon_confirm_catalog_reordered = 0x7f11007f;

    public static int addon_confirm_catalogs_disabled = 0x7f110080;

    public static int addon_confirm_catalogs_enabled = 0x7f110081;

    public static int addon_confirm_confirm = 0x7f110082;

    public static int addon_confirm_no_changes = 0x7f110083;

    public static int addon_confirm_reject = 0x7f110084;

    public static int addon_confirm_removed = 0x7f110085;

    public static int addon_confirm_subtitle = 0x7f110086;

    public static int addon_confirm_title = 0x7f110087;

    public static int addon_confirm_total_addons = 0x7f110088;

    public static int addon_confirm_total_catalogs = 0x7f110089;

    public static int addon_delete_confirm_message = 0x7f11008a;

    public static int addon_delete_confirm_title = 0x7f11008b;

    public static int addon_delete_no = 0x7f11008c;

    public static int addon_delete_yes = 0x7f11008d;

    public static int addon_empty = 0x7f11008e;

    public static int addon_error_invalid_scheme = 0x7f11008f;

    public static int addon_error_invalid_url = 0x7f110090;

    public static int addon_error_not_found = 0x7f110091;

    public static int addon_install_btn = 0x7f110092;

    public static int addon_install_placeholder = 0x7f110093;

    public static int addon_install_success = 0x7f110094;

    public static int addon_install_title = 0x7f110095;

    public static int addon_installed_section = 0x7f110096;

    public static int addon_health_healthy = 0x7f112a00;

    public static int addon_health_degraded = 0x7f112a01;

    public static int addon_health_down = 0x7f112a02;

    public static int addon_installing = 0x7f110097;

    public static int addon_manage_addons_only_from_phone_subtitle = 0x7f110098;

    public static int addon_manage_collections_from_phone_subtitle = 0x7f110099;

    public static int addon_manage_from_phone_subtitle = 0x7f11009a;

    public static int addon_manage_from_phone_title = 0x7f11009b;

    public static int addon_pending_collections_replace = 0x7f11009c;

    public static int addon_pending_collections_updated = 0x7f11009d;

    public static int addon_qr_addons_only_scan_instruction = 0x7f11009e;

    public static int addon_qr_close = 0x7f11009f;

    public static int addon_qr_collections_scan_instruction = 0x7f1100a0;

    public static int addon_qr_scan_instruction = 0x7f1100a1;

    public static int addon_readonly_notice = 0x7f1100a2;

    public static int addon_refresh_action = 0x7f1100a3;

    public static int addon_refresh_default_subtitle = 0x7f1100a4;

    public static int addon_refresh_done_subtitle = 0x7f1100a5;

    public static int addon_remove = 0x7f1100a6;

    public static int addon_reorder_subtitle = 0x7f1100a7;

    public static int addon_reorder_title = 0x7f1100a8;

    public static int addon_title = 0x7f1100a9;

    public static int addons_badge_disabled = 0x7f1100aa;

    public static int advanced_clear_cw_cache = 0x7f1100ab;

    public static int advanced_clear_cw_cache_done = 0x7f1100ac;

    public static int advanced_clear_cw_cache_subtitle = 0x7f1100ad;

    public static int advanced_clear_image_cache = 0x7f1100ae;

    public static int advanced_clear_image_cache_done = 0x7f1100af;

    public static int advanced_clear_image_cache_subtitle = 0x7f1100b0;

    public static int advanced_clear_image_cache_working = 0x7f1100b1;

    public static int advanced_compose_highlighter = 0x7f1100b2;

    public static int advanced_compose_highlighter_subtitle = 0x7f1100b3;

    public static int advanced_fast_horizontal_navigation = 0x7f1100b4;

    public static int advanced_fast_horizontal_navigation_subtitle = 0x7f1100b5;

    public static int advanced_memory_only_vertical_scroll = 0x7f1100b6;

    public static int advanced_memory_only_vertical_scroll_subtitle = 0x7f1100b7;

    public static int advanced_sysalin_focus_scroll = 0x7f1100b8;

    public static int advanced_sysalin_focus_scroll_subtitle = 0x7f1100b9;

    public static int advanced_sysalin_performance_mode = 0x7f1100ba;

    public static int advanced_sysalin_performance_mode_subtitle = 0x7f1100bb;

    public static int advanced_playback_issue_reports = 0x7f1100bc;

    public static int advanced_playback_issue_reports_subtitle = 0x7f1100bd;

    public static int advanced_remember_last_profile = 0x7f1100be;

    public static int advanced_remember_last_profile_subtitle = 0x7f1100bf;

    public static int advanced_section_cache = 0x7f1100c0;

    public static int advanced_section_diagnostics = 0x7f1100c1;

    public static int advanced_section_dv_diagnostics = 0x7f1100c2;

    public static int advanced_section_performance = 0x7f1100c3;

    public static int advanced_sentry_reports = 0x7f1100c4;

    public static int advanced_sentry_reports_subtitle = 0x7f1100c5;

    public static int animeskip_client_id_subtitle = 0x7f1100c9;

    public static int animeskip_client_id_title = 0x7f1100ca;

    public static int animeskip_dialog_placeholder = 0x7f1100cb;

    public static int animeskip_dialog_subtitle = 0x7f1100cc;

    public static int animeskip_dialog_title = 0x7f1100cd;

    public static int animeskip_enable_subtitle = 0x7f1100ce;

    public static int animeskip_enable_title = 0x7f1100cf;

    public static int animeskip_invalid_client_id = 0x7f1100d0;

    public static int animeskip_subtitle = 0x7f1100d1;

    public static int animeskip_title = 0x7f1100d2;

    public static int app_name = 0x7f1100d3;

    public static int appearance_amoled_mode = 0x7f1100d4;

    public static int appearance_amoled_mode_subtitle = 0x7f1100d5;

    public static int appearance_amoled_surfaces_mode = 0x7f1100d6;

    public static int appearance_amoled_surfaces_mode_subtitle = 0x7f1100d7;

    public static int appearance_app_dimmer_off = 0x7f1100d8;

    public static int appearance_app_dimmer_subtitle = 0x7f1100d9;

    public static int appearance_app_dimmer_title = 0x7f1100da;

    public static int appearance_color_theme = 0x7f1100db;

    public static int appearance_color_theme_subtitle = 0x7f1100dc;

    public static int appearance_font = 0x7f1100dd;

    public static int appearance_font_and_language = 0x7f1100de;

    public static int appearance_font_and_language_subtitle = 0x7f1100df;

    public static int appearance_font_dialog_title = 0x7f1100e0;

    public static int appearance_font_subtitle = 0x7f1100e1;

    public static int appearance_language = 0x7f1100e2;

    public static int appearance_language_dialog_title = 0x7f1100e3;

    public static int appearance_language_restart_hint = 0x7f1100e4;

    public static int appearance_language_subtitle = 0x7f1100e5;

    public static int appearance_language_system = 0x7f1100e6;

    public static int appearance_screensaver_dim = 0x7f1100e7;

    public static int appearance_screensaver_dim_balanced = 0x7f1100e8;

    public static int appearance_screensaver_dim_gentle = 0x7f1100e9;

    public static int appearance_screensaver_dim_option = 0x7f1100ea;

    public static int appearance_screensaver_dim_strong = 0x7f1100eb;

    public static int appearance_screensaver_dim_subtitle = 0x7f1100ec;

    public static int appearance_screensaver_enabled = 0x7f1100ed;

    public static int appearance_screensaver_enabled_subtitle = 0x7f1100ee;

    public static int appearance_screensaver_group_subtitle = 0x7f1100ef;

    public static int appearance_screensaver_group_title = 0x7f1100f0;

    public static int appearance_screensaver_timeout = 0x7f1100f1;

    public static int appearance_screensaver_timeout_option = 0x7f1100f2;

    public static int appearance_screensaver_timeout_subtitle = 0x7f1100f3;

    public static int appearance_settings_style = 0x7f1100f4;

    public static int appearance_settings_style_subtitle = 0x7f1100f5;

    public static int appearance_subtitle = 0x7f1100f6;

    public static int appearance_title = 0x7f1100f7;

    public static int assessment_already_set = 0x7f1100f8;

    public static int assessment_apply_applying = 0x7f1100f9;

    public static int assessment_apply_arm_sub = 0x7f1100fa;

    public static int assessment_apply_confirm_sub = 0x7f1100fb;

    public static int assessment_apply_done_sub = 0x7f1100fc;

    public static int assessment_apply_title = 0x7f1100fd;

    public static int assessment_current_parallel_on = 0x7f1100fe;

    public static int assessment_currently = 0x7f1100ff;

    public static int assessment_dv7_convert = 0x7f110100;

    public static int assessment_dv7_native = 0x7f110101;

    public static int assessment_dv7_strip = 0x7f110102;

    public static int assessment_dv7_strip_besteffort = 0x7f110103;

    public static int assessment_dv7_tonemap = 0x7f110104;

    public static int assessment_error_prefix = 0x7f110105;

    public static int assessment_footer = 0x7f110106;

    public static int assessment_grounds_ac3_hdmi = 0x7f110107;

    public static int assessment_grounds_ac3_unknown = 0x7f110108;

    public static int assessment_grounds_afr_already = 0x7f110109;

    public static int assessment_grounds_afr_on = 0x7f11010a;

    public static int assessment_grounds_afr_single = 0x7f11010b;

    public static int assessment_grounds_allow_large_off = 0x7f11010c;

    public static int assessment_grounds_allow_large_on = 0x7f11010d;

    public static int assessment_grounds_buffer_master = 0x7f11010e;

    public static int assessment_grounds_chunk = 0x7f11010f;

    public static int assessment_grounds_denied_2ch = 0x7f110110;

    public static int assessment_grounds_denied_arc_2ch = 0x7f110111;

    public static int assessment_grounds_denied_multich = 0x7f110112;

    public static int assessment_grounds_denied_unknown = 0x7f110113;

    public static int assessment_grounds_display_unknown = 0x7f110114;

    public static int assessment_grounds_dv5_off_display = 0x7f110115;

    public static int assessment_grounds_dv5_off_nopath = 0x7f110116;

    public static int assessment_grounds_dv5_on = 0x7f110117;

    public static int assessment_grounds_dv7_auto = 0x7f110118;

    public static int assessment_grounds_dv7_unknown = 0x7f110119;

    public static int assessment_grounds_engine_ok = 0x7f11011a;

    public static int assessment_grounds_engine_switch = 0x7f11011b;

    public static int assessment_grounds_http2 = 0x7f11011c;

    public static int assessment_grounds_managed_budget = 0x7f11011d;

    public static int assessment_grounds_max_buffer = 0x7f11011e;

    public static int assessment_grounds_max_buffer_current = 0x7f11011f;

    public static int assessment_grounds_max_buffer_nobitrate = 0x7f110120;

    public static int assessment_grounds_network_master = 0x7f110121;

    public static int assessment_grounds_parallel_cannot = 0x7f110122;

    public static int assessment_grounds_parallel_fastest = 0x7f110123;

    public static int assessment_grounds_parallel_marginal = 0x7f110124;

    public static int assessment_grounds_parallel_off = 0x7f110125;

    public static int assessment_grounds_parallel_rec = 0x7f110126;

    public static int assessment_grounds_parallel_rec_unsafe = 0x7f110127;

    public static int assessment_grounds_parallel_trade = 0x7f110128;

    public static int assessment_grounds_perf_mode = 0x7f110129;

    public static int assessment_grounds_perf_mode_unsupported = 0x7f11012a;

    public static int assessment_grounds_pt_absent = 0x7f11012b;

    public static int assessment_grounds_pt_device_only = 0x7f11012c;

    public static int assessment_grounds_pt_direct = 0x7f11012d;

    public static int assessment_grounds_pt_dtshd_core = 0x7f11012e;

    public static int assessment_grounds_pt_dtshd_multich = 0x7f11012f;

    public static int assessment_grounds_pt_mat = 0x7f110130;

    public static int assessment_grounds_pt_not_exo = 0x7f110131;

    public static int assessment_grounds_pt_unavailable = 0x7f110132;

    public static int assessment_grounds_res_choice = 0x7f110133;

    public static int assessment_grounds_res_inert = 0x7f110134;

    public static int assessment_grounds_res_on = 0x7f110135;

    public static int assessment_grounds_res_single = 0x7f110136;

    public static int assessment_grounds_strip_off = 0x7f110137;

    public static int assessment_grounds_strip_on = 0x7f110138;

    public static int assessment_grounds_target_buffer = 0x7f110139;

    public static int collections_import_paste_json_required=0x7f110406;

    public static int collections_import_url_placeholder=0x7f110407;

    public static int collections_load_file=0x7f110408;

    public static int collections_mode_file=0x7f110409;

    public static int collections_mode_paste=0x7f11040a;

    public static int collections_mode_url=0x7f11040b;

    public static int collections_new=0x7f11040c;

    public static int collections_paste_clipboard=0x7f11040d;

    public static int collections_paste_hint=0x7f11040e;

    public static int collections_saved_downloads=0x7f11040f;

    public static int collections_tab_all=0x7f110410;

    public static int collections_tab_combined=0x7f110411;

    public static int collections_valid_json=0x7f110412;

    public static int collections_valid_summary=0x7f110413;

    public static int collections_validate=0x7f110414;

    public static int continue_watching=0x7f110415;

    public static int contributor_role_maintainer=0x7f110416;

    public static int contributor_role_translator=0x7f110417;

    public static int contributors_empty=0x7f110418;

    public static int contributors_error_api_http=0x7f110419;

    public static int contributors_error_api_not_configured=0x7f11041a;

    public static int contributors_error_load=0x7f11041b;

    public static int contributors_error_title=0x7f11041c;

    public static int contributors_hide_kofi_qr=0x7f11041d;

    public static int contributors_loading=0x7f11041e;

    public static int contributors_open_github=0x7f11041f;

    public static int contributors_profile_unavailable=0x7f110420;

    public static int contributors_show_kofi_qr=0x7f110421;

    public static int contributors_tab=0x7f110422;

    public static int contributors_total_contributions=0x7f110423;

    public static int custom_server_check=0x7f110425;

    public static int custom_server_checking=0x7f110426;

    public static int custom_server_description=0x7f110427;

    public static int custom_server_error_connection=0x7f110428;

    public static int custom_server_error_http=0x7f110429;

    public static int custom_server_error_invalid_document=0x7f11042a;

    public static int custom_server_error_invalid_url=0x7f11042b;

    public static int custom_server_error_missing_configuration=0x7f11042c;

    public static int custom_server_error_no_auth=0x7f11042d;

    public static int custom_server_error_not_self_hosted=0x7f11042e;

    public static int custom_server_error_official_active=0x7f11042f;

    public static int custom_server_error_official_available=0x7f110430;

    public static int custom_server_error_response_too_large=0x7f110431;

    public static int custom_server_error_service=0x7f110432;

    public static int custom_server_error_version=0x7f110433;

    public static int custom_server_key_discovered=0x7f110434;

    public static int custom_server_key_label=0x7f110435;

    public static int custom_server_restart_failed=0x7f110436;

    public static int custom_server_review_description=0x7f110437;

    public static int custom_server_review_title=0x7f110438;

    public static int custom_server_save_failed=0x7f110439;

    public static int custom_server_session_clear_failed=0x7f11043a;

    public static int custom_server_switching=0x7f11043b;

    public static int custom_server_title=0x7f11043c;

    public static int custom_server_trust_action=0x7f11043d;

    public static int custom_server_url_placeholder=0x7f11043e;

    public static int custom_server_verified_label=0x7f11043f;

    public static int custom_server_warning_credentials=0x7f110440;

    public static int custom_server_warning_http=0x7f110441;

    public static int custom_server_warning_private=0x7f110442;

    public static int custom_server_warning_public=0x7f110443;

    public static int custom_server_warning_public_http=0x7f110444;

    public static int custom_server_warning_title=0x7f110445;

    public static int cw_action_go_to_details=0x7f110446;

    public static int cw_action_remove=0x7f110447;

    public static int cw_action_start_from_beginning=0x7f110448;

    public static int cw_airs_date=0x7f110449;

    public static int cw_airs_date_short=0x7f11044a;

    public static int cw_airs_today=0x7f11044b;

    public static int cw_airs_today_short=0x7f11044c;

    public static int cw_airs_tomorrow=0x7f11044d;

    public static int cw_airs_tomorrow_short=0x7f11044e;

    public static int cw_almost_done=0x7f11044f;

    public static int cw_dialog_subtitle=0x7f110450;

    public static int cw_hours_min_left=0x7f110451;

    public static int cw_min_left=0x7f110452;

    public static int cw_new_episode=0x7f110453;

    public static int cw_new_episode_short=0x7f110454;

    public static int cw_new_season=0x7f110455;

    public static int cw_next_up=0x7f110456;

    public static int cw_next_up_short=0x7f110457;

    public static int cw_no_artwork=0x7f110458;

    public static int cw_percent_watched=0x7f110459;

    public static int cw_resume=0x7f11045a;

    public static int cw_upcoming=0x7f11045b;

    public static int debrid_add_key_first=0x7f11045c;

    public static int debrid_api_key_dialog_placeholder=0x7f11045d;

    public static int debrid_api_key_dialog_subtitle=0x7f11045e;

    public static int debrid_api_key_dialog_title=0x7f11045f;

    public static int debrid_api_key_subtitle=0x7f110460;

    public static int debrid_api_key_title=0x7f110461;

    public static int debrid_cloud_library=0x7f110462;

    public static int debrid_cloud_library_description=0x7f110463;

    public static int debrid_connect_provider=0x7f110464;

    public static int debrid_connected=0x7f110465;

    public static int debrid_device_auth_code_copied=0x7f110466;

    public static int debrid_device_auth_connected=0x7f110467;

    public static int debrid_device_auth_expired=0x7f110468;

    public static int debrid_device_auth_failed=0x7f110469;

    public static int debrid_device_auth_instructions=0x7f11046a;

    public static int debrid_device_auth_missing_configuration=0x7f11046b;

    public static int debrid_device_auth_starting=0x7f11046c;

    public static int debrid_device_auth_waiting=0x7f11046d;

    public static int debrid_dialog_placeholder=0x7f11046e;

    public static int debrid_dialog_subtitle=0x7f11046f;

    public static int debrid_dialog_title=0x7f110470;

    public static int debrid_disconnect=0x7f110471;

    public static int debrid_disconnect_provider=0x7f110472;

    public static int debrid_enable_subtitle=0x7f110473;

    public static int debrid_enable_title=0x7f110474;

    public static int debrid_experimental_notice=0x7f110475;

    public static int debrid_filters_reset_subtitle=0x7f110476;

    public static int debrid_filters_reset_title=0x7f110477;

    public static int debrid_filters_show_everything_action=0x7f110478;

    public static int debrid_filters_show_everything_subtitle=0x7f110479;

    public static int debrid_filters_show_everything_title=0x7f11047a;

    public static int debrid_formatter_configure=0x7f11047b;

    public static int debrid_formatter_qr_instruction=0x7f11047c;

    public static int debrid_formatter_reset_subtitle=0x7f11047d;

    public static int debrid_formatter_reset_title=0x7f11047e;

    public static int debrid_formatter_subtitle=0x7f11047f;

    public static int debrid_formatter_title=0x7f110480;

    public static int debrid_invalid_real_debrid_api_key=0x7f110481;

    public static int debrid_invalid_torbox_api_key=0x7f110482;

    public static int debrid_key_invalid=0x7f110483;

    public static int debrid_missing_api_key=0x7f110484;

    public static int debrid_not_cached=0x7f110485;

    public static int debrid_not_set=0x7f110486;

    public static int debrid_picker_excluded_audio_channels_subtitle=0x7f110487;

    public static int debrid_picker_excluded_audio_channels_title=0x7f110488;

    public static int debrid_picker_excluded_audio_tags_subtitle=0x7f110489;

    public static int debrid_picker_excluded_audio_tags_title=0x7f11048a;

    public static int debrid_picker_excluded_encodes_subtitle=0x7f11048b;

    public static int debrid_picker_excluded_encodes_title=0x7f11048c;

    public static int debrid_picker_excluded_languages_subtitle=0x7f11048d;

    public static int debrid_picker_excluded_languages_title=0x7f11048e;

    public static int debrid_picker_excluded_qualities_subtitle=0x7f11048f;

    public static int debrid_picker_excluded_qualities_title=0x7f110490;

    public static int debrid_picker_excluded_release_groups_subtitle=0x7f110491;

    public static int debrid_picker_excluded_release_groups_title=0x7f110492;

    public static int debrid_picker_excluded_resolutions_subtitle=0x7f110493;

    public static int debrid_picker_excluded_resolutions_title=0x7f110494;

    public static int debrid_picker_excluded_visual_tags_subtitle=0x7f110495;

    public static int debrid_picker_excluded_visual_tags_title=0x7f110496;

    public static int debrid_picker_preferred_audio_channels_subtitle=0x7f110497;

    public static int debrid_picker_preferred_audio_channels_title=0x7f110498;

    public static int debrid_picker_preferred_audio_tags_subtitle=0x7f110499;

    public static int debrid_picker_preferred_audio_tags_title=0x7f11049a;

    public static int debrid_picker_preferred_encodes_subtitle=0x7f11049b;

    public static int debrid_picker_preferred_encodes_title=0x7f11049c;

    public static int debrid_picker_preferred_languages_subtitle=0x7f11049d;

    public static int debrid_picker_preferred_languages_title=0x7f11049e;

    public static int debrid_picker_preferred_qualities_subtitle=0x7f11049f;

    public static int debrid_picker_preferred_qualities_title=0x7f1104a0;

    public static int debrid_picker_preferred_release_groups_subtitle=0x7f1104a1;

    public static int debrid_picker_preferred_release_groups_title=0x7f1104a2;

    public static int debrid_picker_preferred_resolutions_subtitle=0x7f1104a3;

    public static int debrid_picker_preferred_resolutions_title=0x7f1104a4;

    public static int debrid_picker_preferred_visual_tags_subtitle=0x7f1104a5;

    public static int debrid_picker_preferred_visual_tags_title=0x7f1104a6;

    public static int debrid_picker_required_audio_channels_subtitle=0x7f1104a7;

    public static int debrid_picker_required_audio_channels_title=0x7f1104a8;

    public static int debrid_picker_required_audio_tags_subtitle=0x7f1104a9;

    public static int debrid_picker_required_audio_tags_title=0x7f1104aa;

    public static int debrid_picker_required_encodes_subtitle=0x7f1104ab;

    public static int debrid_picker_required_encodes_title=0x7f1104ac;

    public static int debrid_picker_required_languages_subtitle=0x7f1104ad;

    public static int debrid_picker_required_languages_title=0x7f1104ae;

    public static int debrid_picker_required_qualities_subtitle=0x7f1104af;

    public static int debrid_picker_required_qualities_title=0x7f1104b0;

    public static int debrid_picker_required_release_groups_subtitle=0x7f1104b1;

    public static int debrid_picker_required_release_groups_title=0x7f1104b2;

    public static int debrid_picker_required_resolutions_subtitle=0x7f1104b3;

    public static int debrid_picker_required_resolutions_title=0x7f1104b4;

    public static int debrid_picker_required_visual_tags_subtitle=0x7f1104b5;

    public static int debrid_picker_required_visual_tags_title=0x7f1104b6;

    public static int debrid_prepare_count_many=0x7f1104b7;

    public static int debrid_prepare_count_one=0x7f1104b8;

    public static int debrid_prepare_instant_playback=0x7f1104b9;

    public static int debrid_prepare_instant_playback_description=0x7f1104ba;

    public static int debrid_prepare_stream_count=0x7f1104bb;

    public static int debrid_prepare_stream_count_warning=0x7f1104bc;

    public static int debrid_provider_available=0x7f1104bd;

    public static int debrid_provider_description=0x7f1104be;

    public static int debrid_provider_device_description=0x7f1104bf;

    public static int debrid_provider_subtitle=0x7f1104c0;

    public static int debrid_provider_title=0x7f1104c1;

    public static int debrid_provider_torbox=0x7f1104c2;

    public static int debrid_real_debrid_api_key_subtitle=0x7f1104c3;

    public static int debrid_real_debrid_api_key_title=0x7f1104c4;

    public static int debrid_real_debrid_dialog_placeholder=0x7f1104c5;

    public static int debrid_real_debrid_dialog_subtitle=0x7f1104c6;

    public static int debrid_real_debrid_dialog_title=0x7f1104c7;

    public static int debrid_resolution_failed=0x7f1104c8;

    public static int debrid_resolve_with=0x7f1104c9;

    public static int debrid_resolve_with_description=0x7f1104ca;

    public static int debrid_resolving_stream=0x7f1104cb;

    public static int debrid_section_account=0x7f1104cc;

    public static int debrid_section_filters=0x7f1104cd;

    public static int debrid_section_formatting=0x7f1104ce;

    public static int debrid_section_instant_playback=0x7f1104cf;

    public static int debrid_selection_count_any=0x7f1104d0;

    public static int debrid_size_range_any=0x7f1104d1;

    public static int debrid_size_range_min_max=0x7f1104d2;

    public static int debrid_size_range_min_plus=0x7f1104d3;

    public static int debrid_size_range_up_to=0x7f1104d4;

    public static int debrid_stale_stream=0x7f1104d5;

    public static int debrid_stream_audio_tags_excluded=0x7f1104d6;

    public static int debrid_stream_audio_tags_preferred=0x7f1104d7;

    public static int debrid_stream_audio_tags_required=0x7f1104d8;

    public static int debrid_stream_channels_excluded=0x7f1104d9;

    public static int debrid_stream_channels_preferred=0x7f1104da;

    public static int debrid_stream_channels_required=0x7f1104db;

    public static int debrid_stream_codec_any=0x7f1104dc;

    public static int debrid_stream_codec_av1=0x7f1104dd;

    public static int debrid_stream_codec_h264=0x7f1104de;

    public static int debrid_stream_codec_hevc=0x7f1104df;

    public static int debrid_stream_codec_subtitle=0x7f1104e0;

    public static int debrid_stream_codec_title=0x7f1104e1;

    public static int debrid_stream_dolby_vision_subtitle=0x7f1104e2;

    public static int debrid_stream_dolby_vision_title=0x7f1104e3;

    public static int debrid_stream_encodes_excluded=0x7f1104e4;

    public static int debrid_stream_encodes_preferred=0x7f1104e5;

    public static int debrid_stream_encodes_required=0x7f1104e6;

    public static int debrid_stream_feature_any=0x7f1104e7;

    public static int debrid_stream_feature_exclude=0x7f1104e8;

    public static int debrid_stream_feature_only=0x7f1104e9;

    public static int debrid_stream_hdr_subtitle=0x7f1104ea;

    public static int debrid_stream_hdr_title=0x7f1104eb;

    public static int debrid_stream_languages_excluded=0x7f1104ec;

    public static int debrid_stream_languages_preferred=0x7f1104ed;

    public static int debrid_stream_languages_required=0x7f1104ee;

    public static int debrid_stream_max_results_all=0x7f1104ef;

    public static int debrid_stream_max_results_count=0x7f1104f0;

    public static int debrid_stream_max_results_subtitle=0x7f1104f1;

    public static int debrid_stream_max_results_title=0x7f1104f2;

    public static int debrid_stream_min_quality_1080=0x7f1104f3;

    public static int debrid_stream_min_quality_2160=0x7f1104f4;

    public static int debrid_stream_min_quality_720=0x7f1104f5;

    public static int debrid_stream_min_quality_any=0x7f1104f6;

    public static int debrid_stream_min_quality_subtitle=0x7f1104f7;

    public static int debrid_stream_min_quality_title=0x7f1104f8;

    public static int debrid_stream_per_quality_limit_subtitle=0x7f1104f9;

    public static int debrid_stream_per_quality_limit_title=0x7f1104fa;

    public static int debrid_stream_per_resolution_limit_subtitle=0x7f1104fb;

    public static int debrid_stream_per_resolution_limit_title=0x7f1104fc;

    public static int debrid_stream_qualities_excluded=0x7f1104fd;

    public static int debrid_stream_qualities_preferred=0x7f1104fe;

    public static int debrid_stream_qualities_required=0x7f1104ff;

    public static int debrid_stream_release_groups_excluded=0x7f110500;

    public static int debrid_stream_release_groups_input_subtitle=0x7f110501;

    public static int debrid_stream_release_groups_preferred=0x7f110502;

    public static int debrid_stream_release_groups_required=0x7f110503;

    public static int debrid_stream_resolutions_excluded=0x7f110504;

    public static int debrid_stream_resolutions_preferred=0x7f110505;

    public static int debrid_stream_resolutions_required=0x7f110506;

    public static int debrid_stream_size_range_subtitle=0x7f110507;

    public static int debrid_stream_size_range_title=0x7f110508;

    public static int debrid_stream_sort_best_audio=0x7f110509;

    public static int debrid_stream_sort_best_quality=0x7f11050a;

    public static int debrid_stream_sort_default=0x7f11050b;

    public static int debrid_stream_sort_language=0x7f11050c;

    public static int debrid_stream_sort_largest=0x7f11050d;

    public static int debrid_stream_sort_original=0x7f11050e;

    public static int debrid_stream_sort_quality=0x7f11050f;

    public static int debrid_stream_sort_size_asc=0x7f110510;

    public static int debrid_stream_sort_size_desc=0x7f110511;

    public static int debrid_stream_sort_smallest=0x7f110512;

    public static int debrid_stream_sort_subtitle=0x7f110513;

    public static int debrid_stream_sort_title=0x7f110514;

    public static int debrid_stream_visual_tags_excluded=0x7f110515;

    public static int debrid_stream_visual_tags_preferred=0x7f110516;

    public static int debrid_stream_visual_tags_required=0x7f110517;

    public static int debrid_subtitle=0x7f110518;

    public static int debrid_title=0x7f110519;

    public static int debug_account_tab_subtitle=0x7f11051a;

    public static int debug_account_tab_title=0x7f11051b;

    public static int debug_buffer_logs_subtitle=0x7f11051c;

    public static int debug_buffer_logs_title=0x7f11051d;

    public static int debug_dismiss=0x7f11051e;

    public static int debug_email_placeholder=0x7f11051f;

    public static int debug_error_dialog_subtitle=0x7f110520;

    public static int debug_error_dialog_title=0x7f110521;

    public static int debug_generate_description=0x7f110522;

    public static int debug_generate_library_button=0x7f110523;

    public static int debug_generate_library_placeholder=0x7f110524;

    public static int debug_generate_library_result_added=0x7f110525;

    public static int debug_generate_library_subtitle=0x7f110526;

    public static int debug_generate_library_title=0x7f110527;

    public static int debug_generate_result_failed=0x7f110528;

    public static int debug_generating_library=0x7f110529;

    public static int debug_manual_signin_subtitle=0x7f11052a;

    public static int debug_manual_signin_title=0x7f11052b;

    public static int debug_member_tier_none=0x7f11052c;

    public static int debug_member_tier_one=0x7f11052d;

    public static int debug_member_tier_subtitle=0x7f11052e;

    public static int debug_member_tier_title=0x7f11052f;

    public static int debug_member_tier_two=0x7f110530;

    public static int debug_password_placeholder=0x7f110531;

    public static int debug_playback_error_subtitle=0x7f110532;

    public static int debug_playback_error_title=0x7f110533;

    public static int debug_progress_indicator_default=0x7f110534;

    public static int debug_progress_indicator_large=0x7f110535;

    public static int debug_progress_indicator_small=0x7f110536;

    public static int debug_progress_indicator_subtitle=0x7f110537;

    public static int debug_progress_indicator_title=0x7f110538;

    public static int debug_section_account=0x7f110539;

    public static int debug_section_features=0x7f11053a;

    public static int debug_section_library=0x7f11053b;

    public static int debug_section_popup=0x7f11053c;

    public static int debug_section_progress=0x7f11053d;

    public static int debug_sign_in=0x7f11053e;

    public static int debug_signin_success=0x7f11053f;

    public static int debug_signing_in=0x7f110540;

    public static int debug_subtitle=0x7f110541;

    public static int debug_sync_code_subtitle=0x7f110542;

    public static int debug_sync_code_title=0x7f110543;

    public static int debug_title=0x7f110544;

    public static int denied_handling_dialog_subtitle=0x7f110548;

    public static int denied_handling_title=0x7f110549;

    public static int denied_mode_ac3=0x7f11054a;

    public static int denied_mode_ac3_desc=0x7f11054b;

    public static int denied_mode_pcm=0x7f11054c;

    public static int denied_mode_pcm_desc=0x7f11054d;

    public static int detail_added_to_library=0x7f11054e;

    public static int detail_all_episodes_watched=0x7f11054f;

    public static int detail_all_previous_seasons_watched=0x7f110550;

    public static int detail_all_previous_watched=0x7f110551;

    public static int detail_btn_next_episode=0x7f110552;

    public static int detail_btn_play=0x7f110553;

    public static int detail_btn_play_episode=0x7f110554;

    public static int detail_btn_resume=0x7f110555;

    public static int detail_btn_resume_episode=0x7f110556;

    public static int detail_comments_back_hint=0x7f110557;

    public static int detail_comments_badge_rating=0x7f110558;

    public static int detail_comments_badge_review=0x7f110559;

    public static int detail_comments_badge_spoiler=0x7f11055a;

    public static int detail_comments_empty=0x7f11055b;

    public static int detail_comments_episode_picker_subtitle=0x7f11055c;

    public static int detail_comments_episode_picker_title=0x7f11055d;

    public static int detail_comments_error=0x7f11055e;

    public static int detail_comments_likes=0x7f11055f;

    public static int detail_comments_mode_episode=0x7f110560;

    public static int detail_comments_mode_episode_change=0x7f110561;

    public static int detail_comments_mode_show=0x7f110562;

    public static int detail_comments_reveal_spoiler=0x7f110563;

    public static int detail_comments_reveal_spoiler_hint=0x7f110564;

    public static int detail_comments_spoiler_hidden=0x7f110565;

    public static int detail_comments_subtitle=0x7f110566;

    public static int detail_comments_subtitle_episode=0x7f110567;

    public static int detail_comments_title=0x7f110568;

    public static int detail_episode_marked_unwatched=0x7f110569;

    public static int detail_episode_marked_watched=0x7f11056a;

    public static int detail_error_load_lists_failed=0x7f11056b;

    public static int detail_error_update_episode_watched_failed=0x7f11056c;

    public static int detail_error_update_library_failed=0x7f11056d;

    public static int detail_error_update_lists_failed=0x7f11056e;

    public static int tmdb_enable_subtitle = 2131823630;

    public static int tmdb_enable_title = 2131823631;

    public static int tmdb_enrich_continue_watching_subtitle = 2131823632;

    public static int tmdb_enrich_continue_watching_title = 2131823633;

    public static int tmdb_entity_empty_subtitle = 2131823634;

    public static int tmdb_entity_empty_title = 2131823635;

    public static int tmdb_entity_error_load = 2131823636;

    public static int tmdb_entity_error_load_named = 2131823637;

    public static int tmdb_entity_kind_company = 2131823638;

    public static int tmdb_entity_kind_network = 2131823639;

    public static int tmdb_entity_rail_most_voted = 2131823640;

    public static int tmdb_entity_rail_popular = 2131823641;

    public static int tmdb_entity_rail_recent = 2131823642;

    public static int tmdb_entity_rail_top_rated = 2131823643;

    public static int tmdb_episodes_subtitle = 2131823644;

    public static int tmdb_episodes_title = 2131823645;

    public static int tmdb_error_collection_not_found = 2131823646;

    public static int tmdb_error_company_not_found = 2131823647;

    public static int tmdb_error_discover_no_data = 2131823648;

    public static int tmdb_error_list_not_found = 2131823649;

    public static int tmdb_error_load_source = 2131823650;

    public static int tmdb_error_missing_collection_id = 2131823651;

    public static int tmdb_error_missing_list_id = 2131823652;

    public static int tmdb_error_missing_person_id = 2131823653;

    public static int tmdb_error_network_not_found = 2131823654;

    public static int tmdb_error_person_credits_not_found = 2131823655;

    public static int tmdb_error_person_not_found = 2131823656;

    public static int tmdb_language_dialog_title = 2131823657;

    public static int tmdb_language_subtitle = 2131823658;

    public static int tmdb_language_title = 2131823659;

    public static int tmdb_modern_home_subtitle = 2131823660;

    public static int tmdb_modern_home_title = 2131823661;

    public static int tmdb_more_like_this_subtitle = 2131823662;

    public static int tmdb_more_like_this_title = 2131823663;

    public static int tmdb_networks_subtitle = 2131823664;

    public static int tmdb_networks_title = 2131823665;

    public static int tmdb_productions_subtitle = 2131823666;

    public static int tmdb_productions_title = 2131823667;

    public static int tmdb_release_dates_subtitle = 2131823668;

    public static int tmdb_release_dates_title = 2131823669;

    public static int tmdb_subtitle = 2131823670;

    public static int tmdb_title = 2131823671;

    public static int tmdb_trailers_subtitle = 2131823672;

    public static int tmdb_trailers_title = 2131823673;

    public static int tmdb_unknown_entity = 2131823674;

    public static int torrent_error_add_failed = 2131823677;

    public static int torrent_error_binary_missing = 2131823678;

    public static int torrent_error_process_died = 2131823679;

    public static int torrent_error_start_timeout = 2131823680;

    public static int tracking_accounts_subtitle = 2131823681;

    public static int tracking_accounts_title = 2131823682;

    public static int tracking_connecting_provider = 2131823683;

    public static int tracking_credentials_configured = 2131823684;

    public static int tracking_credentials_dialog_subtitle = 2131823685;

    public static int tracking_credentials_not_set = 2131823686;

    public static int tracking_credentials_saved = 2131823687;

    public static int tracking_credentials_saved_secret = 2131823688;

    public static int tracking_credentials_simkl_id = 2131823689;

    public static int tracking_credentials_subtitle = 2131823690;

    public static int tracking_credentials_title = 2131823691;

    public static int tracking_credentials_trakt_id = 2131823692;

    public static int tracking_credentials_trakt_secret = 2131823693;

    public static int tracking_finish_connection = 2131823694;

    public static int tracking_library_source_dialog_subtitle = 2131823695;

    public static int tracking_mdblist_dialog_subtitle = 2131823696;

    public static int tracking_mdblist_integration_off = 2131823697;

    public static int tracking_mdblist_key_required = 2131823698;

    public static int tracking_mdblist_tracking_as = 2131823699;

    public static int tracking_mdblist_tracking_off = 2131823700;

    public static int tracking_mdblist_tracking_on = 2131823701;

    public static int tracking_removal_impact_history = 2131823702;

    public static int tracking_removal_impact_history_rating = 2131823703;

    public static int tracking_removal_impact_rating = 2131823704;

    public static int tracking_removal_message = 2131823705;

    public static int tracking_removal_title = 2131823706;

    public static int tracking_simkl_anime_id_imdb = 2131823707;

    public static int tracking_simkl_anime_id_kitsu = 2131823708;

    public static int tracking_simkl_anime_id_mal = 2131823709;

    public static int tracking_simkl_anime_id_subtitle = 2131823710;

    public static int tracking_simkl_anime_id_title = 2131823711;

    public static int tracking_simkl_features_subtitle = 2131823712;

    public static int tracking_simkl_features_title = 2131823713;

    public static int tracking_sources_subtitle = 2131823714;

    public static int tracking_sources_title = 2131823715;

    public static int tracking_status_connected = 2131823716;

    public static int tracking_status_connecting = 2131823717;

    public static int tracking_status_disconnected = 2131823718;

    public static int tracking_status_waiting = 2131823719;

    public static int tracking_trakt_features_subtitle = 2131823720;

    public static int tracking_trakt_features_title = 2131823721;

    public static int tracking_trakt_progress_required = 2131823722;

    public static int tracking_watch_progress_dialog_subtitle = 2131823723;

    public static int trakt_account_login = 2131823724;

    public static int trakt_all_history = 2131823725;

    public static int trakt_awaiting_instruction = 2131823726;

    public static int trakt_back = 2131823727;

    public static int trakt_cached_label = 2131823728;

    public static int trakt_code_expires = 2131823729;

    public static int trakt_comments_dialog_subtitle = 2131823730;

    public static int trakt_comments_dialog_title = 2131823731;

    public static int trakt_comments_error_request_failed = 2131823732;

    public static int trakt_comments_now_hidden = 2131823733;

    public static int trakt_comments_now_shown = 2131823734;

    public static int trakt_comments_subtitle = 2131823735;

    public static int trakt_comments_title = 2131823736;

    public static int trakt_connected_as = 2131823737;

    public static int trakt_continue_watching_subtitle = 2131823738;

    public static int trakt_continue_watching_window = 2131823739;

    public static int trakt_cw_window_subtitle = 2131823740;

    public static int trakt_cw_window_title = 2131823741;

    public static int trakt_days_format = 2131823742;

    public static int trakt_description = 2131823743;

    public static int trakt_disconnect = 2131823744;

    public static int trakt_disconnect_subtitle = 2131823745;

    public static int trakt_disconnect_title = 2131823746;

    public static int trakt_error_auth_required = 2131823747;

    public static int trakt_error_code_expired = 2131823748;

    public static int trakt_error_code_used = 2131823749;

    public static int trakt_error_denied = 2131823750;

    public static int trakt_error_failed_start = 2131823751;

    public static int trakt_error_failed_start_code = 2131823752;

    public static int trakt_error_insufficient_ids_mark_watched = 2131823753;

    public static int trakt_error_invalid_device_code = 2131823754;

    public static int trakt_error_list_not_found_or_private = 2131823755;

    public static int trakt_error_mark_watched_failed = 2131823756;

    public static int trakt_error_missing_credentials = 2131823757;

    public static int trakt_error_network_retry = 2131823758;

    public static int trakt_error_network_will_retry = 2131823759;

    public static int trakt_error_no_active_device_code = 2131823760;

    public static int trakt_error_public_request_failed = 2131823761;

    public static int trakt_error_rate_limit_reached = 2131823762;

    public static int trakt_error_rate_limited_minutes = 2131823763;

    public static int trakt_error_request_failed = 2131823764;

    public static int trakt_error_token_polling_failed_code = 2131823765;

    public static int trakt_hide_unaired = 2131823766;

    public static int trakt_library_error_add_to_list_failed = 2131823767;

    public static int trakt_library_error_add_watchlist_failed = 2131823768;

    public static int trakt_library_error_auth_expired = 2131823769;

    public static int trakt_library_error_create_list_failed = 2131823770;

    public static int trakt_library_error_delete_list_failed = 2131823771;

    public static int trakt_library_error_fetch_list_items = 2131823772;

    public static int trakt_library_error_fetch_personal_lists = 2131823773;

    public static int trakt_library_error_fetch_watchlist_movies = 2131823774;

    public static int trakt_library_error_fetch_watchlist_shows = 2131823775;

    public static int trakt_library_error_list_limit_reached = 2131823776;

    public static int trakt_library_error_list_not_found = 2131823777;

    public static int trakt_library_error_missing_compatible_ids = 2131823778;

    public static int trakt_library_error_paginated_fetch_failed = 2131823779;

    public static int trakt_library_error_remove_from_list_failed = 2131823780;

    public static int trakt_library_error_remove_watchlist_failed = 2131823781;

    public static int trakt_library_error_reorder_lists_failed = 2131823782;

    public static int trakt_library_error_request_failed = 2131823783;

    public static int trakt_library_error_update_list_failed = 2131823784;

    public static int trakt_library_source_dialog_subtitle = 2131823785;

    public static int trakt_library_source_dialog_title = 2131823786;

    public static int trakt_library_source_sysalin = 2131823787;

    public static int trakt_library_source_sysalin_selected = 2131823788;

    public static int trakt_library_source_subtitle = 2131823789;

    public static int trakt_library_source_title = 2131823790;

    public static int trakt_library_source_trakt = 2131823791;

    public static int trakt_library_source_trakt_selected = 2131823792;

    public static int trakt_login = 2131823793;

    public static int trakt_login_instruction = 2131823794;

    public static int trakt_missing_credentials = 2131823795;

    public static int trakt_more_like_this_source_dialog_subtitle = 2131823796;

    public static int trakt_more_like_this_source_dialog_title = 2131823797;

    public static int trakt_more_like_this_source_subtitle = 2131823798;

    public static int trakt_more_like_this_source_title = 2131823799;

    public static int trakt_more_like_this_source_tmdb = 2131823800;

    public static int trakt_more_like_this_source_trakt = 2131823801;

    public static int trakt_name = 2131823802;

    public static int trakt_related_error_request_failed = 2131823803;

    public static int trakt_retry = 2131823804;

    public static int trakt_setting_off = 2131823805;

    public static int trakt_setting_on = 2131823806;

    public static int trakt_show_unaired = 2131823807;

    public static int trakt_stat_episodes = 2131823808;

    public static int trakt_stat_movies = 2131823809;

    public static int trakt_stat_shows = 2131823810;

    public static int trakt_stat_watched_hours = 2131823811;

    public static int trakt_status_cw_window_updated = 2131823812;

    public static int trakt_status_disconnected = 2131823813;

    public static int trakt_status_enter_activation_code = 2131823814;

    public static int trakt_status_rate_limited_slowing_polling = 2131823815;

    public static int trakt_status_sync_completed = 2131823816;

    public static int trakt_status_syncing = 2131823817;

    public static int trakt_token_refreshes = 2131823818;

    public static int trakt_unaired_dialog_subtitle = 2131823819;

    public static int trakt_unaired_dialog_title = 2131823820;

    public static int trakt_unaired_hidden = 2131823821;

    public static int trakt_unaired_next_up = 2131823822;

    public static int trakt_unaired_next_up_subtitle = 2131823823;

    public static int trakt_unaired_now_hidden = 2131823824;

    public static int trakt_unaired_now_shown = 2131823825;

    public static int trakt_unaired_shown = 2131823826;

    public static int trakt_user_fallback = 2131823827;

    public static int trakt_waiting_approval = 2131823828;

    public static int trakt_watch_progress_dialog_subtitle = 2131823829;

    public static int trakt_watch_progress_dialog_title = 2131823830;

    public static int trakt_watch_progress_mdblist_selected = 2131823831;

    public static int trakt_watch_progress_sysalin_selected = 2131823832;

    public static int trakt_watch_progress_source_mdblist = 2131823833;

    public static int trakt_watch_progress_source_sysalin = 2131823834;

    public static int trakt_watch_progress_source_trakt = 2131823835;

    public static int trakt_watch_progress_subtitle = 2131823836;

    public static int trakt_watch_progress_title = 2131823837;

    public static int trakt_watch_progress_trakt_selected = 2131823838;

    public static int tv_channel_continue_watching = 2131823839;

    public static int type_movie = 2131823840;

    public static int type_movies = 2131823841;

    public static int type_series = 2131823842;

    public static int type_series_plural = 2131823843;

    public static int type_unknown = 2131823844;

    public static int ui_scale_group_subtitle = 2131823845;

    public static int ui_scale_title = 2131823846;

    public static int unit_size_b = 2131823847;

    public static int unit_size_gb = 2131823848;

    public static int unit_size_kb = 2131823849;

    public static int unit_size_mb = 2131823850;

    public static int unit_speed_b_s = 2131823851;

    public static int unit_speed_kb_s = 2131823852;

    public static int unit_speed_mb_s = 2131823853;

    public static int upcoming_section_title = 2131823854;

    public static int update_available = 2131823855;

    public static int update_checking = 2131823856;

    public static int update_close = 2131823857;

    public static int update_download = 2131823858;

    public static int update_download_complete = 2131823859;

    public static int update_downloading = 2131823860;

    public static int update_downloading_ellipsis = 2131823861;

    public static int update_downloading_progress = 2131823862;

    public static int update_error_apk_missing = 2131823863;

    public static int update_error_check_failed = 2131823864;

    public static int update_error_download_failed = 2131823865;

    public static int update_ignore = 2131823866;

    public static int update_install = 2131823867;

    public static int update_latest_version = 2131823868;

    public static int update_no_release_notes = 2131823869;

    public static int update_open_settings = 2131823870;

    public static int update_preparing_download = 2131823871;

    public static int update_release_notes = 2131823872;

    public static int update_title = 2131823873;

    public static int update_unknown_sources = 2131823874;

    public static int update_up_to_date = 2131823875;

    public static int video_section = 2131823876;

    public static int watchlist_added = 2131823877;

    public static int watchlist_removed = 2131823878;

    public static int web_add_addon_url = 2131823879;

    public static int web_add_repo_url = 2131823880;

    public static int web_badge_collection = 2131823881;

    public static int web_badge_disabled = 2131823882;

    public static int web_badge_new = 2131823883;

    public static int web_btn_add = 2131823884;

    public static int web_btn_disable = 2131823885;

    public static int web_btn_disable_all = 2131823886;

    public static int web_btn_dismiss = 2131823887;

    public static int web_btn_enable = 2131823888;

    public static int web_btn_enable_all = 2131823889;

    public static int web_btn_export = 2131823890;

    public static int web_btn_hide_all = 2131823891;

    public static int web_btn_import = 2131823892;

    public static int web_btn_new_collection = 2131823893;

    public static int web_btn_remove = 2131823894;

    public static int web_btn_save = 2131823895;

    public static int web_btn_show_all = 2131823896;

    public static int web_connection_lost = 2131823897;

    public static int web_debrid_description_template = 2131823898;

    public static int web_debrid_error_templates_required = 2131823899;

    public static int web_debrid_intro_copy = 2131823900;

    public static int web_debrid_intro_title = 2131823901;

    public static int web_debrid_max_size_gb = 2131823902;

    public static int web_debrid_min_size_gb = 2131823903;

    public static int web_debrid_name_template = 2131823904;

    public static int web_debrid_per_quality = 2131823905;

    public static int web_debrid_per_resolution = 2131823906;

    public static int web_debrid_restore_default = 2131823907;

    public static int web_debrid_save_settings = 2131823908;

    public static int web_debrid_status_load_error = 2131823909;

    public static int web_debrid_stream_rules = 2131823910;

    public static int web_debrid_tab_formatter = 2131823911;

    public static int web_debrid_tab_rules = 2131823912;

    public static int web_debrid_template_fields = 2131823913;

    public static int web_debrid_title = 2131823914;

    public static int web_error_addon_exists = 2131823915;

    public static int web_error_failed_save = 2131823916;

    public static int web_error_invalid_request_body = 2131823917;

    public static int web_error_repo_exists = 2131823918;

    public static int web_home_catalogs = 2131823919;

    public static int web_import_collections_title = 2131823920;

    public static int web_import_empty_array = 2131823921;

    public static int web_import_enter_url = 2131823922;

    public static int web_import_error_collection_folders_array = 2131823923;

    public static int web_import_error_collection_invalid_id = 2131823924;

    public static int web_import_error_collection_invalid_title = 2131823925;

    public static int web_import_error_folder_invalid_format = 2131823926;

    public static int web_import_error_folder_missing_id = 2131823927;

    public static int web_import_error_folder_missing_title = 2131823928;

    public static int web_import_error_invalid_tile_shape = 2131823929;

    public static int web_import_error_source_invalid_format = 2131823930;

    public static int web_import_error_source_missing_addon_fields = 2131823931;

    public static int web_import_error_source_missing_tmdb_type = 2131823932;

    public static int web_import_error_source_missing_trakt_id = 2131823933;

    public static int web_import_error_sources_array = 2131823934;

    public static int web_import_expected_array = 2131823935;

    public static int web_import_failed_fetch_url = 2131823936;

    public static int web_import_file_select = 2131823937;

    public static int web_import_invalid_json = 2131823938;

    public static int web_import_no_json = 2131823939;

    public static int web_import_paste_placeholder = 2131823940;

    public static int web_import_select_file_first = 2131823941;

    public static int web_import_success = 2131823942;

    public static int web_import_tab_file = 2131823943;

    public static int web_import_tab_paste = 2131823944;

    public static int web_import_tab_url = 2131823945;

    public static int web_installed = 2131823946;

    public static int web_installed_addons = 2131823947;

    public static int web_issue_plural = 2131823948;

    public static int web_issue_singular = 2131823949;

    public static int web_manage_addons_only_subtitle = 2131823950;

    public static int web_manage_addons_subtitle = 2131823951;

    public static int web_manage_addons_title = 2131823952;

    public static int web_manage_collections_subtitle = 2131823953;

    public static int web_manage_collections_title = 2131823954;

    public static int web_manage_repos_subtitle = 2131823955;

    public static int web_manage_repos_title = 2131823956;

    public static int web_no_addons = 2131823957;

    public static int web_no_catalogs = 2131823958;

    public static int web_no_collections = 2131823959;

    public static int web_no_repos = 2131823960;

    public static int web_no_sources_added = 2131823961;

    public static int web_order_send_to_bottom = 2131823962;

    public static int web_order_send_to_top = 2131823963;

    public static int web_placeholder_url = 2131823964;

    public static int web_source_added = 2131823965;

    public static int web_source_plural = 2131823966;

    public static int web_source_singular = 2131823967;

    public static int web_status_changes_applied = 2131823968;

    public static int web_status_changes_rejected = 2131823969;

    public static int web_status_could_not_save = 2131823970;

    public static int web_status_error = 2131823971;

    public static int web_status_msg_addon_updated = 2131823972;

    public static int web_status_msg_changes_rejected = 2131823973;

    public static int web_status_msg_collections_updated = 2131823974;

    public static int web_status_msg_connection_lost = 2131823975;

    public static int web_status_msg_repo_updated = 2131823976;

    public static int web_status_msg_timeout = 2131823977;

    public static int web_status_msg_waiting_tv = 2131823978;

    public static int web_status_saved_streams = 2131823979;

    public static int web_status_saving = 2131823980;

    public static int web_status_timeout = 2131823981;

    public static int web_status_waiting_tv = 2131823982;

    public static int web_stream_badge_deleted = 2131823983;

    public static int web_stream_badge_error_import_limit = 2131823984;

    public static int web_stream_badge_error_url_required = 2131823985;

    public static int web_stream_badge_error_url_scheme = 2131823986;

    public static int web_stream_badge_import_error = 2131823987;

    public static int web_stream_badge_imported = 2131823988;

    public static int web_stream_badge_importing = 2131823989;

    public static int web_stream_badge_load_error = 2131823990;

    public static int web_tab_addons = 2131823991;

    public static int web_tab_collections = 2131823992;

    public static int web_tab_home_layout = 2131823993;

    public static int web_title_hide = 2131823994;

    public static int web_title_show = 2131823995;

    public static int web_tmdb_collection_fallback = 2131823996;

    public static int web_tmdb_company_fallback = 2131823997;

    public static int action_done = 0x7f110d7e;

    public static int addon_failed_export = 0x7f110d7f;

    public static int addon_failed_fetch = 0x7f110d80;

    public static int addon_failed_import = 0x7f110d81;

    public static int addon_failed_install = 0x7f110d82;

    public static int assessment_section_calculated = 0x7f110d83;

    public static int assessment_section_header = 0x7f110d84;

    public static int assessment_section_measured = 0x7f110d85;

    public static int assessment_section_priority = 0x7f110d86;

    public static int assessment_section_verify = 0x7f110d87;

    public static int audio_advanced_section = 0x7f110d88;

    public static int audio_advanced_warning = 0x7f110d89;

    public static int audio_passthrough_info = 0x7f110d8a;

    public static int audio_section = 0x7f110d8b;

    public static int auth_notice_sysalin_logged_out = 0x7f110d8c;

    public static int auth_signin_qr_btn = 0x7f110d8d;

    public static int catalog_order_empty = 0x7f110d8e;

    public static int cd_delete = 0x7f110d8f;

    public static int cd_edit = 0x7f110d90;

    public static int cd_imdb = 0x7f110d91;

    public static int cd_loading_backdrop = 0x7f110d92;

    public static int cd_loading_logo = 0x7f110d93;

    public static int cd_move_down = 0x7f110d94;

    public static int cd_move_up = 0x7f110d95;

    public static int cd_refresh = 0x7f110d96;

    public static int cd_selected = 0x7f110d97;

    public static int cd_unlink = 0x7f110d98;

    public static int cloud_library_connect_message = 0x7f110d99;

    public static int cloud_library_connect_title = 0x7f110d9a;

    public static int cloud_library_disabled_message = 0x7f110d9b;

    public static int cloud_library_disabled_title = 0x7f110d9c;

    public static int cloud_library_empty_message = 0x7f110d9d;

    public static int cloud_library_empty_title = 0x7f110d9e;

    public static int cloud_library_search_clear = 0x7f110d9f;

    public static int collections_cancel = 0x7f110da0;

    public static int collections_confirm_import = 0x7f110da1;

    public static int collections_delete_confirm = 0x7f110da2;

    public static int collections_editor_all_genres = 0x7f110da3;

    public static int collections_editor_back = 0x7f110da4;

    public static int collections_editor_select_genre = 0x7f110da5;

    public static int collections_editor_tmdb_collection = 0x7f110da6;

    public static int collections_editor_tmdb_collection_fallback = 0x7f110da7;

    public static int collections_editor_tmdb_company_fallback = 0x7f110da8;

    public static int collections_editor_tmdb_mode_production = 0x7f110da9;

    public static int collections_editor_tmdb_search = 0x7f110daa;

    public static int collections_editor_trakt_popular = 0x7f110dab;

    public static int collections_editor_trakt_search_results = 0x7f110dac;

    public static int collections_editor_trakt_trending = 0x7f110dad;

    public static int collections_import = 0x7f110dae;

    public static int detail_marked_episodes_unwatched = 0x7f110daf;

    public static int detail_marked_episodes_watched = 0x7f110db0;

    public static int detail_marked_previous_watched = 0x7f110db1;

    public static int detail_no_watched_episodes = 0x7f110db2;

    public static int diag_last_playback_title = 0x7f110db3;

    public static int diag_no_data = 0x7f110db4;

    public static int enter_url_error = 0x7f110db5;

    public static int episodes_episode = 0x7f110db6;

    public static int episodes_season = 0x7f110db7;

    public static int episodes_specials = 0x7f110db8;

    public static int essential_addon_continue_for_now = 0x7f110db9;

    public static int essential_addon_show_qr = 0x7f110dba;

    public static int essential_playback_header_subtitle = 0x7f110dbb;

    public static int essential_playback_header_title = 0x7f110dbc;

    public static int experience_mode_confirm_advanced_subtitle = 0x7f110dbd;

    public static int experience_mode_confirm_advanced_title = 0x7f110dbe;

    public static int experience_mode_confirm_essential_subtitle = 0x7f110dbf;

    public static int experience_mode_confirm_essential_title = 0x7f110dc0;

    public static int experience_mode_switch_to_advanced = 0x7f110dc1;

    public static int experience_mode_switch_to_essential = 0x7f110dc2;

    public static int hero_press_back_trailer = 0x7f110dc3;

    public static int invalid_url_error = 0x7f110dc4;

    public static int layout_reset_default = 0x7f110dc5;

    public static int library_list_description_label = 0x7f110dc6;

    public static int library_list_name_label = 0x7f110dc7;

    public static int library_manage_lists = 0x7f110dc8;

    public static int library_sort_added_asc = 0x7f110dc9;

    public static int library_sort_added_desc = 0x7f110dca;

    public static int library_sort_provider_order = 0x7f110dcb;

    public static int library_sort_title_asc = 0x7f110dcc;

    public static int library_sort_title_desc = 0x7f110dcd;

    public static int library_type_all = 0x7f110dce;

    public static int library_watched_filter_all = 0x7f110dcf;

    public static int library_watched_filter_unwatched = 0x7f110dd0;

    public static int library_watched_filter_watched = 0x7f110dd1;

    public static int mdblist_ratings_heading = 0x7f110dd2;

    public static int network_error_addon_timeout = 0x7f110dd3;

    public static int network_error_unknown = 0x7f110dd4;

    public static int official_server_action = 0x7f110dd5;

    public static int official_server_description = 0x7f110dd6;

    public static int official_server_title = 0x7f110dd7;

    public static int play_manually = 0x7f110dd8;

    public static int playback_buffer_header = 0x7f110dd9;

    public static int playback_buffer_warning = 0x7f110dda;

    public static int playback_cache_header = 0x7f110ddb;

    public static int playback_reset_to_default = 0x7f110ddc;

    public static int player_error_placeholder_stream = 0x7f110ddd;

    public static int player_loading_buffering = 0x7f110dde;

    public static int player_post_play_return_to_player = 0x7f110ddf;

    public static int player_speed_normal = 0x7f110de0;

    public static int player_sync_line = 0x7f110de1;

    public static int player_torrent_buffered_status = 0x7f110de2;

    public static int player_torrent_connecting_peers = 0x7f110de3;

    public static int player_torrent_peer_info = 0x7f110de4;

    public static int player_torrent_stats = 0x7f110de5;

    public static int profile_delete = 0x7f110de6;

    public static int profile_delete_btn = 0x7f110de7;

    public static int profile_edit_label = 0x7f110de8;

    public static int profile_pin_remove = 0x7f110de9;

    public static int ratings_loading = 0x7f110dea;

    public static int ratings_season_summary = 0x7f110deb;

    public static int ratings_unavailable = 0x7f110dec;

    public static int server_options_change_custom = 0x7f110ded;

    public static int server_options_connect_custom = 0x7f110dee;

    public static int server_options_content_description = 0x7f110def;

    public static int server_options_use_official = 0x7f110df0;

    public static int sponsors_open_channel = 0x7f110df1;

    public static int stream_error_detail_addon_request_failed = 0x7f110df2;

    public static int stream_error_detail_addon_timeout = 0x7f110df3;

    public static int stream_error_fetch_failed = 0x7f110df4;

    public static int sub_advanced_section = 0x7f110df5;

    public static int sub_libass_mode = 0x7f110df6;

    public static int subtitle_delay_reset = 0x7f110df7;

    public static int subtitle_reset_defaults = 0x7f110df8;

    public static int subtitle_style_reset = 0x7f110df9;

    public static int subtitle_timing_sync_button = 0x7f110dfa;

    public static int supporters_contributors_back_button = 0x7f110dfb;

    public static int supporters_open_donations = 0x7f110dfc;

    public static int sync_claim_done = 0x7f110dfd;

    public static int sync_generate_code_btn = 0x7f110dfe;

    public static int sync_generate_code_label = 0x7f110dff;

    public static int sync_generate_done = 0x7f110e00;

    public static int sync_generate_generating = 0x7f110e01;

    public static int sync_generate_instruction = 0x7f110e02;

    public static int sync_generate_pin_label = 0x7f110e03;

    public static int sync_generate_pin_placeholder = 0x7f110e04;

    public static int sync_generate_subtitle = 0x7f110e05;

    public static int sync_generate_title = 0x7f110e06;

    public static int web_addon_sources_invalid = 0x7f110e07;
    public static int nav_home = 0x7f110e08;
    public static int nav_search = 0x7f110e09;
    public static int nav_discover = 0x7f110e0a;
    public static int nav_library = 0x7f110e0b;
    public static int nav_settings = 0x7f110e0c;
    public static int catalog_order_follow_addons = 0x7f110e0d;
    public static int essential_addon_setup_title = 0x7f110e0e;
    public static int essential_addon_setup_subtitle = 0x7f110e0f;
    public static int card_action_remove_from_library = 0x7f110e10;
    public static int card_action_add_to_library = 0x7f110e11;
    public static int card_action_mark_watched = 0x7f110e12;
    public static int experience_selection_title = 0x7f110e30;
    public static int layout_selection_title = 0x7f110e31;
    public static int layout_selection_subtitle = 0x7f110e32;
    public static int streams_unplayable = 0x7f110e60;
    public static int streams_empty = 0x7f110e5f;
    public static int streams_filter_all = 0x7f110e59;
    public static int detail_season_mark_previous_watched = 0x7f110e5e;
    public static int detail_season_mark_unwatched = 0x7f110e5d;
    public static int detail_season_mark_watched = 0x7f110e5c;
    public static int detail_episode_mark_previous_watched = 0x7f110e5b;
    public static int detail_episode_mark_unwatched = 0x7f110e5a;
    public static int detail_episodes_title = 0x7f110e58;
    public static int detail_ratings_title = 0x7f110e57;
    public static int detail_cast_title = 0x7f110e56;
    public static int detail_btn_watched = 0x7f110e55;
    public static int detail_btn_mark_watched = 0x7f110e54;
    public static int detail_btn_remove_from_library = 0x7f110e53;
    public static int detail_btn_add_to_library = 0x7f110e52;
    public static int detail_removed_from_library = 0x7f110e51;
    public static int detail_error_load_meta = 0x7f110e50;
    public static int player_aspect_ratio = 0x7f110e88;
    public static int player_aspect_fit = 0x7f110e89;
    public static int player_aspect_zoom = 0x7f110e8a;
    public static int player_aspect_stretch = 0x7f110e8b;
    public static int player_loading_stream = 0x7f110e70;
    public static int player_error_network = 0x7f110e71;
    public static int player_error_http = 0x7f110e72;
    public static int player_error_format = 0x7f110e73;
    public static int player_error_decoder = 0x7f110e74;
    public static int player_error_generic = 0x7f110e75;
    public static int player_error_no_stream_for_episode = 0x7f110e76;
    public static int player_subtitles = 0x7f110e77;
    public static int player_subtitles_off = 0x7f110e78;
    public static int player_speed = 0x7f110e79;
    public static int player_sources = 0x7f110e7a;
    public static int player_sources_all = 0x7f110e7b;
    public static int player_episodes = 0x7f110e7c;
    public static int player_episode_watched = 0x7f110e7d;
    public static int player_episode_progress = 0x7f110e7e;
    public static int cd_player_play = 0x7f110e7f;
    public static int cd_player_pause = 0x7f110e80;
    public static int player_skip_intro = 0x7f110e81;
    public static int player_skip_recap = 0x7f110e82;
    public static int player_skip_credits = 0x7f110e83;
    public static int player_skip_segment = 0x7f110e84;
    public static int player_next_episode_countdown = 0x7f110e85;
    public static int player_still_watching_title = 0x7f110e86;
    public static int player_still_watching_continue = 0x7f110e87;
    public static int licenses_section_data = 0x7f110eae;
    public static int licenses_section_playback = 0x7f110eaf;
    public static int settings_layout_title = 0x7f110e90;
    public static int settings_layout_subtitle = 0x7f110e91;
    public static int layout_modern_sidebar = 0x7f110e92;
    public static int layout_modern_sidebar_subtitle = 0x7f110e93;
    public static int layout_discover_location = 0x7f110e94;
    public static int layout_discover_location_subtitle = 0x7f110e95;
    public static int layout_discover_in_search = 0x7f110e96;
    public static int layout_discover_sidebar = 0x7f110e97;
    public static int layout_card_depth_posters = 0x7f110e98;
    public static int settings_off = 0x7f110e99;
    public static int settings_playback_subtitle = 0x7f110e9a;
    public static int playback_player_preference = 0x7f110e9b;
    public static int playback_player_internal = 0x7f110e9c;
    public static int playback_player_external = 0x7f110e9d;
    public static int playback_player_ask = 0x7f110e9e;
    public static int playback_frame_rate_matching = 0x7f110e9f;
    public static int playback_frame_rate_start = 0x7f110ea0;
    public static int playback_frame_rate_start_stop = 0x7f110ea1;
    public static int playback_autoplay_next_episode = 0x7f110ea2;
    public static int playback_forced_subtitles = 0x7f110ea3;
    public static int playback_post_play_recommendations = 0x7f110ea4;
    public static int settings_experience_mode = 0x7f110ea5;
    public static int experience_mode_essential = 0x7f110ea6;
    public static int experience_mode_advanced = 0x7f110ea7;
    public static int settings_profiles_title = 0x7f110ea8;
    public static int settings_integrations_title = 0x7f110ea9;
    public static int settings_integrations_subtitle = 0x7f110eaa;
    public static int appearance_settings_style_classic = 0x7f110eab;
    public static int appearance_settings_style_modern = 0x7f110eac;
    public static int settings_advanced_title = 0x7f110ead;
    public static int search_placeholder = 0x7f110eb0;
    public static int search_no_results = 0x7f110eb1;
    public static int search_recent = 0x7f110eb2;
    public static int search_voice = 0x7f110eb3;
    public static int search_voice_no_speech = 0x7f110eb4;
    public static int search_voice_mic_permission = 0x7f110eb5;
    public static int search_voice_failed = 0x7f110eb6;
    public static int search_hint = 0x7f110eb7;
    public static int discover_no_catalogs = 0x7f110eb8;
    public static int discover_empty = 0x7f110eb9;
    public static int library_empty_title = 0x7f110eba;
    public static int library_empty_message = 0x7f110ebb;
    public static int calendar_empty_title = 0x7f110ebc;
    public static int calendar_empty_message = 0x7f110ebd;
    public static int calendar_episode_code = 0x7f110ebe;
    public static int collections_folder_default = 0x7f110ebf;
    public static int collections_new_folder = 0x7f110ec0;
    public static int collections_name_label = 0x7f110ec1;
    public static int collections_folder_title_label = 0x7f110ec2;
    public static int collections_add_catalog = 0x7f110ec3;
    public static int collections_delete_title = 0x7f110ec5;
    public static int collections_folder_sources = 0x7f110ec6;
    public static int folder_empty = 0x7f110ec7;
    public static int collections_invalid_source = 0x7f110ec8;
    public static int profile_selection_title = 0x7f110ed0;
    public static int profile_management_title = 0x7f110ed1;
    public static int profile_add = 0x7f110ed2;
    public static int profile_name_placeholder = 0x7f110ed3;
    public static int profile_avatar_color = 0x7f110ed4;
    public static int profile_avatar_catalog = 0x7f110ed5;
    public static int profile_pin_set = 0x7f110ed6;
    public static int profile_pin_change = 0x7f110ed7;
    public static int profile_pin_unlock_title = 0x7f110ed8;
    public static int profile_pin_create_title = 0x7f110ed9;
    public static int profile_pin_confirm_title = 0x7f110eda;
    public static int profile_pin_current_title = 0x7f110edb;
    public static int profile_pin_wrong = 0x7f110edc;
    public static int profile_pin_mismatch = 0x7f110edd;
    public static int profile_pin_backspace = 0x7f110ede;
    public static int profile_pin_locked = 0x7f110edf;
    public static int profile_delete_confirm = 0x7f110ee0;
    public static int account_email_placeholder = 0x7f110f10;
    public static int account_password_placeholder = 0x7f110f11;
    public static int account_sign_in_btn = 0x7f110f12;
    public static int account_signing_in = 0x7f110f13;
    public static int onboarding_qr_skip = 0x7f111a00;
    public static int sync_claim_title = 0x7f111a01;
    public static int sync_claim_code_placeholder = 0x7f111a02;
    public static int sync_claim_btn = 0x7f111a03;
    public static int sync_claim_linking = 0x7f111a04;
    public static int sync_claim_success = 0x7f111a05;
    public static int account_open_account_screen = 0x7f111a06;
    public static int collections_editor_tmdb_mode_presets = 0x7f111400;
    public static int collections_editor_tmdb_mode_list = 0x7f111401;
    public static int collections_editor_tmdb_mode_network = 0x7f111402;
    public static int collections_editor_tmdb_mode_collection = 0x7f111403;
    public static int collections_editor_tmdb_mode_person = 0x7f111404;
    public static int collections_editor_tmdb_mode_director = 0x7f111405;
    public static int collections_editor_tmdb_mode_discover = 0x7f111406;
    public static int p2p_consent_title = 0x7f111500;
    public static int p2p_consent_message = 0x7f111501;
    public static int p2p_consent_accept = 0x7f111502;
    public static int player_subtitle_style = 0x7f113c00;
    public static int player_audio_delay_value = 0x7f113c01;
    public static int playback_section_p2p = 0x7f113c02;
    public static int playback_p2p_enabled = 0x7f113c03;
    public static int playback_p2p_upload = 0x7f113c04;
    public static int playback_p2p_hide_stats = 0x7f113c05;
    public static int addon_follow_addons_onboarding = 0x7f1114a0;
    public static int simkl_login = 0x7f111900;
    public static int simkl_login_instruction = 0x7f111901;
    public static int simkl_connected_as = 0x7f111902;
    public static int simkl_missing_client_id = 0x7f111903;
    public static int simkl_error_failed = 0x7f111904;
    public static int simkl_error_code_expired = 0x7f111905;
    public static int simkl_synced = 0x7f111906;
    public static int simkl_disconnect = 0x7f111907;
    public static int simkl_list_plan_to_watch = 0x7f114300;
    public static int simkl_list_watching = 0x7f114301;
    public static int simkl_list_completed = 0x7f114302;
    public static int simkl_list_on_hold = 0x7f114303;
    public static int simkl_list_dropped = 0x7f114304;
    public static int mdblist_enable_title = 0x7f111908;
    public static int mdblist_api_key_title = 0x7f111909;
    public static int mdblist_tracking_title = 0x7f11190a;
    public static int mdblist_key_invalid = 0x7f11190b;
    public static int nav_aioplay = 0x7f110ef0;
    public static int library_list_new = 0x7f111480;
    public static int collections_add_trakt_list = 0x7f111481;
    public static int advanced_speed_test = 0x7f113300;
    public static int advanced_speed_test_subtitle = 0x7f113301;
    public static int advanced_speed_test_latency = 0x7f113302;
    public static int advanced_speed_test_download = 0x7f113303;
    public static int advanced_speed_test_result = 0x7f113304;
    public static int advanced_speed_test_failed = 0x7f113305;
    public static int assessment_open = 0x7f113306;
    public static int assessment_open_subtitle = 0x7f113307;
    public static int assessment_memory = 0x7f113308;
    public static int assessment_display = 0x7f113309;
    public static int assessment_display_value = 0x7f11330a;
    public static int assessment_download_speed = 0x7f11330b;
    public static int assessment_stream_bitrate = 0x7f11330c;
    public static int assessment_not_measured = 0x7f11330d;
    public static int assessment_rec_large_buffer = 0x7f11330e;
    public static int assessment_rec_managed_budget = 0x7f11330f;
    public static int assessment_rec_target_size = 0x7f113310;
    public static int assessment_rec_max_buffer = 0x7f113311;
    public static int assessment_intent = 0x7f113312;
    public static int assessment_intent_quick_start = 0x7f113313;
    public static int assessment_intent_smooth = 0x7f113314;
    public static int diag_host = 0x7f113315;
    public static int diag_result = 0x7f113316;
    public static int diag_video = 0x7f113317;
    public static int diag_first_frame = 0x7f113318;
    public static int diag_rebuffers = 0x7f113319;
    public static int diag_bitrate = 0x7f11331a;
    public static int library_transfer_header = 0x7f11331b;
    public static int library_transfer_export = 0x7f11331c;
    public static int library_transfer_export_done = 0x7f11331d;
    public static int library_transfer_import = 0x7f11331e;
    public static int library_transfer_import_done = 0x7f11331f;
    public static int library_transfer_failed = 0x7f113320;
    public static int playback_section_general = 0x7f113321;
    public static int playback_section_stream_selection = 0x7f113322;
    public static int playback_section_subtitles = 0x7f113323;
    public static int playback_section_network = 0x7f113324;
    public static int playback_internal_engine = 0x7f113325;
    public static int playback_auto_switch_engine = 0x7f113326;
    public static int playback_external_forward_subtitles = 0x7f113327;
    public static int playback_external_send_skip_segments = 0x7f113328;
    public static int playback_decoder_priority = 0x7f113329;
    public static int playback_decoder_device = 0x7f11332a;
    public static int playback_decoder_device_first = 0x7f11332b;
    public static int playback_decoder_app_first = 0x7f11332c;
    public static int playback_mpv_hardware_decode = 0x7f11332d;
    public static int playback_tunneling = 0x7f11332e;
    public static int playback_resolution_matching = 0x7f11332f;
    public static int playback_dv5_to_dv81 = 0x7f113330;
    public static int playback_dv7_handling = 0x7f113331;
    public static int playback_dv7_libdovi_mode = 0x7f113332;
    public static int playback_strip_hdr10_plus = 0x7f113333;
    public static int playback_inject_hdr10_metadata = 0x7f113334;
    public static int playback_loading_overlay = 0x7f113335;
    public static int playback_loading_status = 0x7f113336;
    public static int playback_pause_overlay = 0x7f113337;
    public static int playback_osd_clock = 0x7f113338;
    public static int playback_parental_guide = 0x7f113339;
    public static int playback_still_watching = 0x7f11333a;
    public static int playback_still_watching_episodes = 0x7f11333b;
    public static int playback_skip_intro = 0x7f11333c;
    public static int playback_skip_button_for = 0x7f11333d;
    public static int playback_auto_skip = 0x7f11333e;
    public static int playback_skip_source = 0x7f11333f;

    public static int playback_skip_source_policy = 0x7f112a03;
    public static int playback_introdb_key = 0x7f113340;
    public static int playback_theintrodb_key = 0x7f113341;
    public static int playback_publicmetadb_key = 0x7f113342;
    public static int playback_seek_preview_key = 0x7f113343;
    public static int playback_autoplay_mode = 0x7f113344;
    public static int playback_autoplay_manual = 0x7f113345;
    public static int playback_autoplay_first_stream = 0x7f113346;
    public static int playback_autoplay_regex = 0x7f113347;
    public static int playback_autoplay_pattern = 0x7f113348;
    public static int playback_autoplay_addons = 0x7f113349;
    public static int playback_autoplay_plugins = 0x7f11334a;
    public static int playback_autoplay_all_sources = 0x7f11334b;
    public static int playback_autoplay_no_sources = 0x7f11334c;
    public static int playback_autoplay_timeout = 0x7f11334d;
    public static int playback_autoplay_eager_ready = 0x7f11334e;
    public static int playback_autoplay_reuse_binge_group = 0x7f11334f;
    public static int playback_next_episode_fallback = 0x7f113350;
    public static int playback_next_episode_binge_group = 0x7f113351;
    public static int playback_next_episode_percent = 0x7f113352;
    public static int playback_next_episode_minutes = 0x7f113353;
    public static int playback_reuse_last_link = 0x7f113354;
    public static int playback_reuse_last_link_hours = 0x7f113355;
    public static int playback_post_play_source = 0x7f113356;
    public static int playback_audio_language = 0x7f113357;
    public static int playback_secondary_audio_language = 0x7f113358;
    public static int playback_audio_channels = 0x7f113359;
    public static int playback_downmix = 0x7f11335a;
    public static int playback_downmix_keep_original = 0x7f11335b;
    public static int playback_skip_silence = 0x7f11335c;
    public static int playback_audio_delay_per_device = 0x7f11335d;
    public static int playback_mat_passthrough = 0x7f11335e;
    public static int playback_force_optical = 0x7f11335f;
    public static int playback_subtitle_language = 0x7f113361;
    public static int playback_subtitle_only_preferred = 0x7f113362;
    public static int playback_subtitle_strip_sdh = 0x7f113363;
    public static int playback_addon_subtitles = 0x7f113364;
    public static int playback_subtitle_size = 0x7f113365;
    public static int playback_subtitle_offset = 0x7f113366;
    public static int playback_subtitle_bold = 0x7f113367;
    public static int playback_subtitle_background = 0x7f113368;
    public static int playback_subtitle_outline = 0x7f113369;
    public static int playback_subtitle_outline_color = 0x7f11336a;
    public static int playback_color_none = 0x7f11336b;
    public static int playback_color_black = 0x7f11336c;
    public static int playback_color_white = 0x7f11336d;
    public static int playback_color_yellow = 0x7f11336e;
    public static int playback_use_libass = 0x7f11336f;
    public static int playback_libass_render_type = 0x7f113370;
    public static int playback_buffer_engine = 0x7f113371;
    public static int playback_buffer_min = 0x7f113372;
    public static int playback_buffer_max = 0x7f113373;
    public static int playback_buffer_for_playback = 0x7f113374;
    public static int playback_buffer_after_rebuffer = 0x7f113375;
    public static int playback_buffer_target_size = 0x7f113376;
    public static int playback_parallel_network = 0x7f113377;
    public static int playback_parallel_connections = 0x7f113378;
    public static int playback_parallel_count = 0x7f113379;
    public static int playback_parallel_chunk = 0x7f11337a;
    public static int layout_home_layout = 0x7f11337b;
    public static int layout_hero_section = 0x7f11337c;
    public static int layout_poster_labels = 0x7f11337d;
    public static int layout_poster_corner_radius = 0x7f11337e;
    public static int layout_home_imdb_ratings = 0x7f11337f;
    public static int layout_cw_sort = 0x7f113380;
    public static int layout_cw_card_style = 0x7f113381;
    public static int layout_menu_position = 0x7f113382;
    public static int layout_menu_side = 0x7f113383;
    public static int layout_menu_top = 0x7f113384;
    public static int layout_sidebar_blur = 0x7f113385;
    public static int layout_card_depth_style = 0x7f113386;
    public static int layout_stream_file_size_badges = 0x7f113387;
    public static int layout_poster_width = 0x7f113540;
    public static int layout_hide_unreleased = 0x7f113541;
    public static int layout_focused_poster_expand = 0x7f113542;
    public static int layout_focused_poster_trailer = 0x7f113543;
    public static int layout_focused_poster_pause_on_focus = 0x7f113544;
    public static int layout_focused_poster_trailer_target = 0x7f113545;
    public static int layout_trailer_mute_button_size = 0x7f113546;
    public static int layout_trailer_mute_icon_size = 0x7f113547;
    public static int layout_trailer_action_button_size = 0x7f113548;
    public static int layout_detail_imdb_ratings = 0x7f113549;
    public static int layout_episode_options_style = 0x7f11354a;
    public static int layout_card_depth_continue_watching = 0x7f11354b;
    public static int layout_card_depth_episode_cards = 0x7f11354c;
    public static int layout_card_depth_cast = 0x7f11354d;
    public static int layout_blur_unwatched_episodes = 0x7f11354e;
    public static int cd_trailer_muted = 0x7f11354f;
    public static int cd_trailer_sound_on = 0x7f113550;
    public static int cd_trailer_open_details = 0x7f113551;

    public static int player_report_failed = 0x7f110f86;

    public static int player_report_sent = 0x7f110f85;

    public static int player_report_issue = 0x7f110f84;

    public static int player_stats = 0x7f110f83;

    public static int detail_btn_trailer = 0x7f110f82;

    public static int player_post_play_label = 0x7f110f81;

    public static int subtitle_delay_value = 0x7f110f80;
  }

  public static final class style {
    private style() { }
    public static int Theme_MyApplication = 2131886394;
    public static int Theme_MyApplication_Launcher = 2131886395;
  }

  public static final class xml {
    private xml() { }
    public static int file_paths = 2132017152;
    public static int locale_config = 2132017154;
    public static int network_security_config = 2132017155;
  }
}
