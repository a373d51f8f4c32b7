package com.didi.sdk.onehotpatch.loader;

public final class R {
    private R() {}

    public static final class attr {

        public static final int font = 2130969038;

        public static final int fontProviderAuthority = 2130969040;

        public static final int fontProviderCerts = 2130969041;

        public static final int fontProviderFetchStrategy = 2130969042;

        public static final int fontProviderFetchTimeout = 2130969043;

        public static final int fontProviderPackage = 2130969044;

        public static final int fontProviderQuery = 2130969045;

        public static final int fontStyle = 2130969047;

        public static final int fontWeight = 2130969049;

        private attr() {}
    }
    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {}
    }
    public static final class color {

        public static final int notification_action_color_filter = 2131100500;

        public static final int notification_icon_bg_color = 2131100501;

        public static final int notification_material_background_media_default_color = 2131100502;

        public static final int primary_text_default_material_dark = 2131100780;

        public static final int ripple_material_light = 2131100811;

        public static final int secondary_text_default_material_dark = 2131100833;

        public static final int secondary_text_default_material_light = 2131100834;

        private color() {}
    }
    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 2131165509;

        public static final int compat_button_inset_vertical_material = 2131165510;

        public static final int compat_button_padding_horizontal_material = 2131165511;

        public static final int compat_button_padding_vertical_material = 2131165512;

        public static final int compat_control_corner_material = 2131165513;

        public static final int notification_action_icon_size = 2131166496;

        public static final int notification_action_text_size = 2131166497;

        public static final int notification_big_circle_margin = 2131166498;

        public static final int notification_content_margin_start = 2131166499;

        public static final int notification_large_icon_height = 2131166500;

        public static final int notification_large_icon_width = 2131166501;

        public static final int notification_main_column_padding_top = 2131166502;

        public static final int notification_media_narrow_margin = 2131166503;

        public static final int notification_right_icon_size = 2131166504;

        public static final int notification_right_side_padding_top = 2131166505;

        public static final int notification_small_icon_background_padding = 2131166506;

        public static final int notification_small_icon_size_as_large = 2131166507;

        public static final int notification_subtext_size = 2131166508;

        public static final int notification_top_pad = 2131166509;

        public static final int notification_top_pad_large_text = 2131166510;

        private dimen() {}
    }
    public static final class drawable {

        public static final int notification_action_background = 2131233508;

        public static final int notification_bg = 2131233510;

        public static final int notification_bg_low = 2131233511;

        public static final int notification_bg_low_normal = 2131233512;

        public static final int notification_bg_low_pressed = 2131233513;

        public static final int notification_bg_normal = 2131233514;

        public static final int notification_bg_normal_pressed = 2131233515;

        public static final int notification_icon_background = 2131233516;

        public static final int notification_template_icon_bg = 2131233517;

        public static final int notification_template_icon_low_bg = 2131233518;

        public static final int notification_tile_bg = 2131233519;

        public static final int notify_panel_notification_icon_bg = 2131233521;

        private drawable() {}
    }
    public static final class id {

        public static final int action0 = 2131296343;

        public static final int action_container = 2131296354;

        public static final int action_divider = 2131296356;

        public static final int action_image = 2131296357;

        public static final int action_text = 2131296366;

        public static final int actions = 2131296367;

        public static final int async = 2131296561;

        public static final int blocking = 2131296641;

        public static final int cancel_action = 2131296863;

        public static final int chronometer = 2131296991;

        public static final int end_padder = 2131297663;

        public static final int forever = 2131297930;

        public static final int icon = 2131298105;

        public static final int icon_group = 2131298111;

        public static final int info = 2131298417;

        public static final int italic = 2131298444;

        public static final int line1 = 2131298780;

        public static final int line3 = 2131298782;

        public static final int media_actions = 2131299207;

        public static final int normal = 2131299490;

        public static final int notification_background = 2131299502;

        public static final int notification_main_column = 2131299503;

        public static final int notification_main_column_container = 2131299504;

        public static final int omega_event_tracker_tag = 2131299641;

        public static final int right_icon = 2131300109;

        public static final int right_side = 2131300113;

        public static final int status_bar_latest_event_content = 2131300681;

        public static final int text = 2131300834;

        public static final int text2 = 2131300835;

        public static final int time = 2131300962;

        public static final int title = 2131300994;

        private id() {}
    }
    public static final class integer {

        public static final int cancel_button_image_alpha = 2131361802;

        public static final int status_bar_notification_info_maxnum = 2131361831;

        private integer() {}
    }
    public static final class layout {

        public static final int notification_action = 2131493997;

        public static final int notification_action_tombstone = 2131493998;

        public static final int notification_media_action = 2131493999;

        public static final int notification_media_cancel_action = 2131494000;

        public static final int notification_template_big_media = 2131494001;

        public static final int notification_template_big_media_custom = 2131494002;

        public static final int notification_template_big_media_narrow = 2131494003;

        public static final int notification_template_big_media_narrow_custom = 2131494004;

        public static final int notification_template_custom_big = 2131494005;

        public static final int notification_template_icon_group = 2131494006;

        public static final int notification_template_lines_media = 2131494007;

        public static final int notification_template_media = 2131494008;

        public static final int notification_template_media_custom = 2131494009;

        public static final int notification_template_part_chronometer = 2131494010;

        public static final int notification_template_part_time = 2131494011;

        private layout() {}
    }
    public static final class string {

        public static final int app_name = 2131755231;

        public static final int delete_tips = 2131755642;

        public static final int download_fail_message = 2131755926;

        public static final int permission_desp = 2131757693;

        public static final int progess_dialog_message = 2131757873;

        public static final int status_bar_notification_info_overflow = 2131758207;

        public static final int tips = 2131758311;

        private string() {}
    }
    public static final class style {

        public static final int TextAppearance_Compat_Notification = 2131820963;

        public static final int TextAppearance_Compat_Notification_Info = 2131820964;

        public static final int TextAppearance_Compat_Notification_Info_Media = 2131820965;

        public static final int TextAppearance_Compat_Notification_Line2 = 2131820966;

        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820967;

        public static final int TextAppearance_Compat_Notification_Media = 2131820968;

        public static final int TextAppearance_Compat_Notification_Time = 2131820969;

        public static final int TextAppearance_Compat_Notification_Time_Media = 2131820970;

        public static final int TextAppearance_Compat_Notification_Title = 2131820971;

        public static final int TextAppearance_Compat_Notification_Title_Media = 2131820972;

        public static final int Widget_Compat_NotificationActionContainer = 2131821206;

        public static final int Widget_Compat_NotificationActionText = 2131821207;

        private style() {}
    }
    public static final class styleable {

        public static final int[] FontFamily = { 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046 };

        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFetchStrategy = 2;

        public static final int FontFamily_fontProviderFetchTimeout = 3;

        public static final int FontFamily_fontProviderPackage = 4;

        public static final int FontFamily_fontProviderQuery = 5;

        public static final int FontFamily_fontProviderSystemFontFamily = 6;

        public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969038, 2130969047, 2130969048, 2130969049, 2130969967 };

        public static final int FontFamilyFont_android_font = 0;

        public static final int FontFamilyFont_android_fontStyle = 2;

        public static final int FontFamilyFont_android_fontVariationSettings = 4;

        public static final int FontFamilyFont_android_fontWeight = 1;

        public static final int FontFamilyFont_android_ttcIndex = 3;

        public static final int FontFamilyFont_font = 5;

        public static final int FontFamilyFont_fontStyle = 6;

        public static final int FontFamilyFont_fontVariationSettings = 7;

        public static final int FontFamilyFont_fontWeight = 8;

        public static final int FontFamilyFont_ttcIndex = 9;

        private styleable() {}
    }
}
