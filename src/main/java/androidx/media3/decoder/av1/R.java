package androidx.media3.decoder.av1;

public final class R {
  private R() {}

  public static final class attr {
    public static int alpha = 2130968622;
    public static int font = 2130968742;
    public static int fontProviderAuthority = 2130968744;
    public static int fontProviderCerts = 2130968745;
    public static int fontProviderFetchStrategy = 2130968747;
    public static int fontProviderFetchTimeout = 2130968748;
    public static int fontProviderPackage = 2130968749;
    public static int fontProviderQuery = 2130968750;
    public static int fontProviderSystemFontFamily = 2130968751;
    public static int fontStyle = 2130968752;
    public static int fontVariationSettings = 2130968753;
    public static int fontWeight = 2130968754;
    public static int lStar = 2130968778;
    public static int nestedScrollViewStyle = 2130968834;
    public static int queryPatterns = 2130968868;
    public static int shortcutMatchRequired = 2130968896;
    public static int ttcIndex = 2130968995;
    private attr() {}
  }

  public static final class color {
    public static int androidx_core_ripple_material_light = 2131099675;
    public static int androidx_core_secondary_text_default_material_light = 2131099676;
    public static int notification_action_color_filter = 2131099724;
    public static int notification_icon_bg_color = 2131099725;
    private color() {}
  }

  public static final class dimen {
    public static int compat_button_inset_horizontal_material = 2131165267;
    public static int compat_button_inset_vertical_material = 2131165268;
    public static int compat_button_padding_horizontal_material = 2131165269;
    public static int compat_button_padding_vertical_material = 2131165270;
    public static int compat_control_corner_material = 2131165271;
    public static int compat_notification_large_icon_max_height = 2131165272;
    public static int compat_notification_large_icon_max_width = 2131165273;
    public static int notification_action_icon_size = 2131165324;
    public static int notification_action_text_size = 2131165325;
    public static int notification_big_circle_margin = 2131165326;
    public static int notification_content_margin_start = 2131165327;
    public static int notification_large_icon_height = 2131165328;
    public static int notification_large_icon_width = 2131165329;
    public static int notification_main_column_padding_top = 2131165330;
    public static int notification_media_narrow_margin = 2131165331;
    public static int notification_right_icon_size = 2131165332;
    public static int notification_right_side_padding_top = 2131165333;
    public static int notification_small_icon_background_padding = 2131165334;
    public static int notification_small_icon_size_as_large = 2131165335;
    public static int notification_subtext_size = 2131165336;
    public static int notification_top_pad = 2131165337;
    public static int notification_top_pad_large_text = 2131165338;
    private dimen() {}
  }

  public static final class drawable {
    public static int notification_action_background = 2131231012;
    public static int notification_bg = 2131231013;
    public static int notification_bg_low = 2131231014;
    public static int notification_bg_low_normal = 2131231015;
    public static int notification_bg_low_pressed = 2131231016;
    public static int notification_bg_normal = 2131231017;
    public static int notification_bg_normal_pressed = 2131231018;
    public static int notification_icon_background = 2131231019;
    public static int notification_template_icon_bg = 2131231021;
    public static int notification_template_icon_low_bg = 2131231022;
    public static int notification_tile_bg = 2131231023;
    public static int notify_panel_notification_icon_bg = 2131231024;
    private drawable() {}
  }

  public static final class id {
    public static int accessibility_action_clickable_span = 2131361798;
    public static int accessibility_custom_action_0 = 2131361799;
    public static int accessibility_custom_action_1 = 2131361800;
    public static int accessibility_custom_action_10 = 2131361801;
    public static int accessibility_custom_action_11 = 2131361802;
    public static int accessibility_custom_action_12 = 2131361803;
    public static int accessibility_custom_action_13 = 2131361804;
    public static int accessibility_custom_action_14 = 2131361805;
    public static int accessibility_custom_action_15 = 2131361806;
    public static int accessibility_custom_action_16 = 2131361807;
    public static int accessibility_custom_action_17 = 2131361808;
    public static int accessibility_custom_action_18 = 2131361809;
    public static int accessibility_custom_action_19 = 2131361810;
    public static int accessibility_custom_action_2 = 2131361811;
    public static int accessibility_custom_action_20 = 2131361812;
    public static int accessibility_custom_action_21 = 2131361813;
    public static int accessibility_custom_action_22 = 2131361814;
    public static int accessibility_custom_action_23 = 2131361815;
    public static int accessibility_custom_action_24 = 2131361816;
    public static int accessibility_custom_action_25 = 2131361817;
    public static int accessibility_custom_action_26 = 2131361818;
    public static int accessibility_custom_action_27 = 2131361819;
    public static int accessibility_custom_action_28 = 2131361820;
    public static int accessibility_custom_action_29 = 2131361821;
    public static int accessibility_custom_action_3 = 2131361822;
    public static int accessibility_custom_action_30 = 2131361823;
    public static int accessibility_custom_action_31 = 2131361824;
    public static int accessibility_custom_action_4 = 2131361825;
    public static int accessibility_custom_action_5 = 2131361826;
    public static int accessibility_custom_action_6 = 2131361827;
    public static int accessibility_custom_action_7 = 2131361828;
    public static int accessibility_custom_action_8 = 2131361829;
    public static int accessibility_custom_action_9 = 2131361830;
    public static int action_container = 2131361839;
    public static int action_divider = 2131361841;
    public static int action_image = 2131361842;
    public static int action_text = 2131361848;
    public static int actions = 2131361849;
    public static int async = 2131361861;
    public static int blocking = 2131361865;
    public static int chronometer = 2131361879;
    public static int dialog_button = 2131361891;
    public static int forever = 2131361957;
    public static int icon = 2131361968;
    public static int icon_group = 2131361969;
    public static int info = 2131361972;
    public static int italic = 2131361975;
    public static int line1 = 2131361981;
    public static int line3 = 2131361982;
    public static int normal = 2131361998;
    public static int notification_background = 2131361999;
    public static int notification_main_column = 2131362000;
    public static int notification_main_column_container = 2131362001;
    public static int right_icon = 2131362017;
    public static int right_side = 2131362018;
    public static int tag_accessibility_actions = 2131362056;
    public static int tag_accessibility_clickable_spans = 2131362057;
    public static int tag_accessibility_heading = 2131362058;
    public static int tag_accessibility_pane_title = 2131362059;
    public static int tag_on_apply_window_listener = 2131362061;
    public static int tag_on_receive_content_listener = 2131362062;
    public static int tag_on_receive_content_mime_types = 2131362063;
    public static int tag_screen_reader_focusable = 2131362064;
    public static int tag_state_description = 2131362065;
    public static int tag_transition_group = 2131362067;
    public static int tag_unhandled_key_event_manager = 2131362068;
    public static int tag_unhandled_key_listeners = 2131362069;
    public static int tag_window_insets_animation_callback = 2131362070;
    public static int text = 2131362071;
    public static int text2 = 2131362072;
    public static int time = 2131362076;
    public static int title = 2131362077;
    public static int view_tree_lifecycle_owner = 2131362098;
    private id() {}
  }

  public static final class integer {
    public static int status_bar_notification_info_maxnum = 2131427336;
    private integer() {}
  }

  public static final class layout {
    public static int custom_dialog = 2131558430;
    public static int notification_action = 2131558451;
    public static int notification_action_tombstone = 2131558452;
    public static int notification_template_custom_big = 2131558459;
    public static int notification_template_icon_group = 2131558460;
    public static int notification_template_part_chronometer = 2131558464;
    public static int notification_template_part_time = 2131558465;
    private layout() {}
  }

  public static final class string {
    public static int exo_download_completed = 2131822171;
    public static int exo_download_description = 2131822172;
    public static int exo_download_downloading = 2131822173;
    public static int exo_download_failed = 2131822174;
    public static int exo_download_notification_channel_name = 2131822175;
    public static int exo_download_paused = 2131822176;
    public static int exo_download_paused_for_network = 2131822177;
    public static int exo_download_paused_for_wifi = 2131822178;
    public static int exo_download_removing = 2131822179;
    public static int status_bar_notification_info_overflow = 2131823340;
    private string() {}
  }

  public static final class style {
    public static int TextAppearance_Compat_Notification = 2131886359;
    public static int TextAppearance_Compat_Notification_Info = 2131886360;
    public static int TextAppearance_Compat_Notification_Line2 = 2131886362;
    public static int TextAppearance_Compat_Notification_Time = 2131886365;
    public static int TextAppearance_Compat_Notification_Title = 2131886367;
    public static int Widget_Compat_NotificationActionContainer = 2131886481;
    public static int Widget_Compat_NotificationActionText = 2131886482;
    private style() {}
  }

  public static final class styleable {
    public static int Capability_queryPatterns;
    public static int Capability_shortcutMatchRequired = 1;
    public static int ColorStateListItem_alpha = 3;
    public static int ColorStateListItem_android_alpha = 1;
    public static int ColorStateListItem_android_color = 0;
    public static int ColorStateListItem_android_lStar = 2;
    public static int ColorStateListItem_lStar = 4;
    public static int FontFamilyFont_android_font;
    public static int FontFamilyFont_android_fontStyle = 2;
    public static int FontFamilyFont_android_fontVariationSettings = 4;
    public static int FontFamilyFont_android_fontWeight = 1;
    public static int FontFamilyFont_android_ttcIndex = 3;
    public static int FontFamilyFont_font = 5;
    public static int FontFamilyFont_fontStyle = 6;
    public static int FontFamilyFont_fontVariationSettings = 7;
    public static int FontFamilyFont_fontWeight = 8;
    public static int FontFamilyFont_ttcIndex = 9;
    public static int FontFamily_fontProviderAuthority = 0;
    public static int FontFamily_fontProviderCerts = 1;
    public static int FontFamily_fontProviderFallbackQuery = 2;
    public static int FontFamily_fontProviderFetchStrategy = 3;
    public static int FontFamily_fontProviderFetchTimeout = 4;
    public static int FontFamily_fontProviderPackage = 5;
    public static int FontFamily_fontProviderQuery = 6;
    public static int FontFamily_fontProviderSystemFontFamily = 7;
    public static int GradientColorItem_android_color = 0;
    public static int GradientColorItem_android_offset = 1;
    public static int GradientColor_android_centerColor = 7;
    public static int GradientColor_android_centerX = 3;
    public static int GradientColor_android_centerY = 4;
    public static int GradientColor_android_endColor = 1;
    public static int GradientColor_android_endX = 10;
    public static int GradientColor_android_endY = 11;
    public static int GradientColor_android_gradientRadius = 5;
    public static int GradientColor_android_startColor = 0;
    public static int GradientColor_android_startX = 8;
    public static int GradientColor_android_startY = 9;
    public static int GradientColor_android_tileMode = 6;
    public static int GradientColor_android_type = 2;
    public static int[] Capability = { 2130968868, 2130968896 };
    public static int[] ColorStateListItem = { android.R.attr.color, android.R.attr.alpha, 16844359, 2130968622, 2130968778 };
    public static int[] FontFamily = { 2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968750, 2130968751 };
    public static int[] FontFamilyFont = { android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, 2130968742, 2130968752, 2130968753, 2130968754, 2130968995 };
    public static int[] GradientColor = { android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type, android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode, android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX, android.R.attr.endY };
    public static int[] GradientColorItem = { android.R.attr.color, android.R.attr.offset };

    private styleable() {}
  }
}
