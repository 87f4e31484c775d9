package com.dravilor.common;

public final class R {

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f120123;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f120124;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f120126;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f120129;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f12012b;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f1201ad;
        public static final int Widget_Compat_NotificationActionText = 0x7f1201ae;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f110186;
    }

    public static final class layout {
        public static final int notification_action = 0x7f0c009d;
        public static final int notification_action_tombstone = 0x7f0c009e;
        public static final int notification_template_custom_big = 0x7f0c00a6;
        public static final int notification_template_icon_group = 0x7f0c00a7;
        public static final int notification_template_part_chronometer = 0x7f0c00ab;
        public static final int notification_template_part_time = 0x7f0c00ac;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 0x7f0a000e;
    }

    public static final class id {
        public static final int action_container = 0x7f090013;
        public static final int action_divider = 0x7f090015;
        public static final int action_image = 0x7f090016;
        public static final int action_text = 0x7f09001d;
        public static final int actions = 0x7f09001e;
        public static final int async = 0x7f090038;
        public static final int blocking = 0x7f090047;
        public static final int chronometer = 0x7f090090;
        public static final int forever = 0x7f0900f4;
        public static final int icon = 0x7f090115;
        public static final int icon_group = 0x7f090116;
        public static final int info = 0x7f090124;
        public static final int italic = 0x7f09012d;
        public static final int line1 = 0x7f09015b;
        public static final int line3 = 0x7f09015c;
        public static final int normal = 0x7f0901ab;
        public static final int notification_background = 0x7f0901ac;
        public static final int notification_main_column = 0x7f0901ae;
        public static final int notification_main_column_container = 0x7f0901af;
        public static final int right_icon = 0x7f0901f4;
        public static final int right_side = 0x7f0901f5;
        public static final int text = 0x7f090265;
        public static final int text2 = 0x7f090267;
        public static final int time = 0x7f090282;
        public static final int title = 0x7f090284;
    }

    public static final class drawable {
        public static final int notification_action_background = 0x7f0801de;
        public static final int notification_bg = 0x7f0801df;
        public static final int notification_bg_low = 0x7f0801e0;
        public static final int notification_bg_low_normal = 0x7f0801e1;
        public static final int notification_bg_low_pressed = 0x7f0801e2;
        public static final int notification_bg_normal = 0x7f0801e3;
        public static final int notification_bg_normal_pressed = 0x7f0801e4;
        public static final int notification_icon_background = 0x7f0801e5;
        public static final int notification_template_icon_bg = 0x7f0801e6;
        public static final int notification_template_icon_low_bg = 0x7f0801e7;
        public static final int notification_tile_bg = 0x7f0801e8;
        public static final int notify_panel_notification_icon_bg = 0x7f0801e9;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f070081;
        public static final int compat_button_inset_vertical_material = 0x7f070082;
        public static final int compat_button_padding_horizontal_material = 0x7f070083;
        public static final int compat_button_padding_vertical_material = 0x7f070084;
        public static final int compat_control_corner_material = 0x7f070085;
        public static final int notification_action_icon_size = 0x7f0700db;
        public static final int notification_action_text_size = 0x7f0700dc;
        public static final int notification_big_circle_margin = 0x7f0700dd;
        public static final int notification_content_margin_start = 0x7f0700de;
        public static final int notification_large_icon_height = 0x7f0700e0;
        public static final int notification_large_icon_width = 0x7f0700e1;
        public static final int notification_main_column_padding_top = 0x7f0700e2;
        public static final int notification_media_narrow_margin = 0x7f0700e4;
        public static final int notification_right_icon_size = 0x7f0700e5;
        public static final int notification_right_side_padding_top = 0x7f0700e6;
        public static final int notification_small_icon_background_padding = 0x7f0700e7;
        public static final int notification_small_icon_size_as_large = 0x7f0700e8;
        public static final int notification_subtext_size = 0x7f0700e9;
        public static final int notification_top_pad = 0x7f0700eb;
        public static final int notification_top_pad_large_text = 0x7f0700ec;
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f0600a4;
        public static final int notification_icon_bg_color = 0x7f0600a5;
        public static final int ripple_material_light = 0x7f0600b9;
        public static final int secondary_text_default_material_light = 0x7f0600bb;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f050000;
    }

    public static final class attr {
        public static final int font = 0x7f0400f4;
        public static final int fontProviderAuthority = 0x7f0400f7;
        public static final int fontProviderCerts = 0x7f0400f8;
        public static final int fontProviderFetchStrategy = 0x7f0400f9;
        public static final int fontProviderFetchTimeout = 0x7f0400fa;
        public static final int fontProviderPackage = 0x7f0400fb;
        public static final int fontProviderQuery = 0x7f0400fc;
        public static final int fontStyle = 0x7f0400fd;
        public static final int fontWeight = 0x7f0400fe;
    }

    public static final class styleable {
        public static final int FontFamily[] = { 0x7f0400f7, 0x7f0400f8, 0x7f0400f9, 0x7f0400fa, 0x7f0400fb, 0x7f0400fc };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamilyFont[] = { 0x7f0400f4, 0x7f0400fd, 0x7f0400fe };
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
    }
}
