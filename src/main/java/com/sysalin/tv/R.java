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
  }
}
