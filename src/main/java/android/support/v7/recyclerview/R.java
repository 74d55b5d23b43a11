package android.support.v7.recyclerview;

public final class R {
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165328;
        public static final int compat_button_inset_vertical_material = 2131165329;
        public static final int compat_button_padding_horizontal_material = 2131165330;
        public static final int compat_button_padding_vertical_material = 2131165331;
        public static final int compat_control_corner_material = 2131165332;
        public static final int fastscroll_default_thickness = 2131165391;
        public static final int fastscroll_margin = 2131165392;
        public static final int fastscroll_minimum_range = 2131165393;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165407;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165408;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165409;
        public static final int notification_action_icon_size = 2131165423;
        public static final int notification_action_text_size = 2131165424;
        public static final int notification_big_circle_margin = 2131165425;
        public static final int notification_content_margin_start = 2131165426;
        public static final int notification_large_icon_height = 2131165427;
        public static final int notification_large_icon_width = 2131165428;
        public static final int notification_main_column_padding_top = 2131165429;
        public static final int notification_media_narrow_margin = 2131165430;
        public static final int notification_right_icon_size = 2131165431;
        public static final int notification_right_side_padding_top = 2131165432;
        public static final int notification_small_icon_background_padding = 2131165433;
        public static final int notification_small_icon_size_as_large = 2131165434;
        public static final int notification_subtext_size = 2131165435;
        public static final int notification_top_pad = 2131165436;
        public static final int notification_top_pad_large_text = 2131165437;
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = new int[]{2130968961, 2130969230};
        public static final int[] CoordinatorLayout_Layout = new int[]{16842931, 2130968989, 2130968990, 2130968992, 2130969036, 2130969047, 2130969048};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] FontFamily = new int[]{2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130968905, 2130968913, 2130968914};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130968897, 2130968898, 2130968899, 2130968900, 2130968901, 2130968988, 2130969182, 2130969219, 2130969225};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
    }
}
