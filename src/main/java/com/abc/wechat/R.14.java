package com.abc.wechat;

// Resource ids: attribute index constants and attribute id arrays for the custom views,
// and the xml resource ids.
public final class R {
    public static final class xml {
        public static final int searchable = 0x7f050000;
    }
    public static final class styleable {
        public static final int AbsSpinner_entries = 0;
        public static final int[] AbsSpinner = {
            0x7f0100cc
        };
        public static final int RoundProgressBar_rpb_background = 0;
        public static final int RoundProgressBar_rpb_background_width = 1;
        public static final int RoundProgressBar_rpb_color = 2;
        public static final int RoundProgressBar_rpb_width = 3;
        public static final int RoundProgressBar_rpb_max_progress = 4;
        public static final int RoundProgressBar_rpb_progress = 5;
        public static final int[] RoundProgressBar = {
            0x7f010078, 0x7f010079, 0x7f01007a, 0x7f01007b, 
            0x7f01007c, 0x7f01007d
        };
        public static final int View_injectListener = 0;
        public static final int View_sel_background = 1;
        public static final int View_sel_background_pressed = 2;
        public static final int View_sel_background_selected = 3;
        public static final int View_sel_background_shape = 4;
        public static final int View_sel_background_corners = 5;
        public static final int View_sel_background_corner_topLeft = 6;
        public static final int View_sel_background_corner_topRight = 7;
        public static final int View_sel_background_corner_bottomLeft = 8;
        public static final int View_sel_background_corner_bottomRight = 9;
        public static final int View_sel_background_border_color = 10;
        public static final int View_sel_background_border_width = 11;
        public static final int View_sel_background_border_pressed = 12;
        public static final int View_sel_background_border_selected = 13;
        public static final int View_sel_background_ripple = 14;
        public static final int View_sel_background_ripple_mask = 15;
        public static final int View_sel_background_ripple_mask_shape = 16;
        public static final int View_sel_background_ripple_mask_corners = 17;
        public static final int View_sel_background_ripple_mask_corner_topLeft = 18;
        public static final int View_sel_background_ripple_mask_corner_topRight = 19;
        public static final int View_sel_background_ripple_mask_corner_bottomLeft = 20;
        public static final int View_sel_background_ripple_mask_corner_bottomRight = 21;
        public static final int[] View = {
            0x7f010083, 0x7f010084, 0x7f010085, 0x7f010086, 
            0x7f010087, 0x7f010088, 0x7f010089, 0x7f01008a, 
            0x7f01008b, 0x7f01008c, 0x7f01008d, 0x7f01008e, 
            0x7f01008f, 0x7f010090, 0x7f010091, 0x7f010092, 
            0x7f010093, 0x7f010094, 0x7f010095, 0x7f010096, 
            0x7f010097, 0x7f010098
        };
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int[] PullToRefresh = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 
            0x7f010010, 0x7f010011, 0x7f010012
        };
        public static final int SlideModes_modes = 0;
        public static final int[] SlideModes = {
            0x7f010023
        };
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_selectorDrawable = 13;
        public static final int[] SlidingMenu = {
            0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 
            0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b, 
            0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 
            0x7f010030, 0x7f010031
        };
        public static final int TableLayout_textSizes = 0;
        public static final int TableLayout_textColor = 1;
        public static final int TableLayout_maxLine = 2;
        public static final int TableLayout_texts = 3;
        public static final int TableLayout_tableMode = 4;
        public static final int TableLayout_tableRowHeight = 5;
        public static final int TableLayout_tableDividerSize = 6;
        public static final int TableLayout_tableDividerColor = 7;
        public static final int TableLayout_tableColumnPadding = 8;
        public static final int TableLayout_tableTextGravity = 9;
        public static final int TableLayout_tableTextSize = 10;
        public static final int TableLayout_tableTextColor = 11;
        public static final int TableLayout_tableTextColorSelected = 12;
        public static final int TableLayout_backgroundColorSelected = 13;
        public static final int[] TableLayout = {
            0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048, 
            0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c, 
            0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050, 
            0x7f010051, 0x7f010052
        };
        public static final int STextView_stv_text_color_selected = 0;
        public static final int STextView_stv_text_color_pressed = 1;
        public static final int STextView_stv_text_color_disable = 2;
        public static final int STextView_mtv_text_color_pressed = 3;
        public static final int STextView_mtv_text_color_disable = 4;
        public static final int[] STextView = {
            0x7f01007e, 0x7f01007f, 0x7f010080, 0x7f010081, 
            0x7f010082
        };
        public static final int Gallery_gravity = 0;
        public static final int Gallery_animationDuration = 1;
        public static final int Gallery_spacing = 2;
        public static final int Gallery_unselectedAlpha = 3;
        public static final int[] Gallery = {
            0x7f0100cd, 0x7f0100cf, 0x7f0100d0, 0x7f0100d1
        };
        public static final int ChangeColorIconView_icon = 0;
        public static final int ChangeColorIconView_color = 1;
        public static final int ChangeColorIconView_text = 2;
        public static final int ChangeColorIconView_text_size = 3;
        public static final int[] ChangeColorIconView = {
            0x7f0100c5, 0x7f0100c6, 0x7f0100c7, 0x7f0100c8
        };
        public static final int BitmapScrollPicker_spv_draw_bitmap_mode = 0;
        public static final int BitmapScrollPicker_spv_draw_bitmap_width = 1;
        public static final int BitmapScrollPicker_spv_draw_bitmap_height = 2;
        public static final int BitmapScrollPicker_spv_min_scale = 3;
        public static final int BitmapScrollPicker_spv_max_scale = 4;
        public static final int[] BitmapScrollPicker = {
            0x7f010073, 0x7f010074, 0x7f010075, 0x7f010076, 
            0x7f010077
        };
        public static final int CircleImageView_civ_border_width = 0;
        public static final int CircleImageView_civ_border_color = 1;
        public static final int CircleImageView_civ_border_overlay = 2;
        public static final int CircleImageView_civ_fill_color = 3;
        public static final int[] CircleImageView = {
            0x7f0100d3, 0x7f0100d4, 0x7f0100d5, 0x7f0100d6
        };
        public static final int PickerView_lineColor = 0;
        public static final int PickerView_selectedTextColor = 1;
        public static final int PickerView_textSize = 2;
        public static final int[] PickerView = {
            0x7f0100c9, 0x7f0100ca, 0x7f0100cb
        };
        public static final int HorizontalListView_android_fadingEdgeLength = 0;
        public static final int HorizontalListView_android_divider = 1;
        public static final int HorizontalListView_android_requiresFadingEdge = 2;
        public static final int HorizontalListView_dividerWidth = 3;
        public static final int[] HorizontalListView = {
            0x010100e0, 0x01010129, 0x010103a5, 0x7f0100c4
        };
        public static final int CalendarLayout_default_status = 0;
        public static final int CalendarLayout_calendar_show_mode = 1;
        public static final int CalendarLayout_calendar_content_view_id = 2;
        public static final int[] CalendarLayout = {
            0x7f0100c1, 0x7f0100c2, 0x7f0100c3
        };
        public static final int CalendarView_week_background = 0;
        public static final int CalendarView_week_line_background = 1;
        public static final int CalendarView_week_text_color = 2;
        public static final int CalendarView_week_text_size = 3;
        public static final int CalendarView_month_view = 4;
        public static final int CalendarView_week_view = 5;
        public static final int CalendarView_week_bar_height = 6;
        public static final int CalendarView_week_bar_view = 7;
        public static final int CalendarView_scheme_text = 8;
        public static final int CalendarView_day_text_size = 9;
        public static final int CalendarView_lunar_text_size = 10;
        public static final int CalendarView_calendar_height = 11;
        public static final int CalendarView_scheme_month_text_color = 13;
        public static final int CalendarView_scheme_text_color = 12;
        public static final int CalendarView_scheme_lunar_text_color = 14;
        public static final int CalendarView_scheme_theme_color = 15;
        public static final int CalendarView_selected_theme_color = 16;
        public static final int CalendarView_selected_text_color = 17;
        public static final int CalendarView_selected_lunar_text_color = 18;
        public static final int CalendarView_current_day_text_color = 19;
        public static final int CalendarView_current_day_lunar_text_color = 20;
        public static final int CalendarView_current_month_text_color = 21;
        public static final int CalendarView_other_month_text_color = 22;
        public static final int CalendarView_current_month_lunar_text_color = 23;
        public static final int CalendarView_other_month_lunar_text_color = 24;
        public static final int CalendarView_year_view_month_text_size = 25;
        public static final int CalendarView_year_view_day_text_size = 26;
        public static final int CalendarView_year_view_month_text_color = 27;
        public static final int CalendarView_year_view_day_text_color = 28;
        public static final int CalendarView_year_view_scheme_color = 29;
        public static final int CalendarView_year_view_background = 30;
        public static final int CalendarView_min_year = 31;
        public static final int CalendarView_max_year = 32;
        public static final int CalendarView_min_year_month = 33;
        public static final int CalendarView_max_year_month = 34;
        public static final int CalendarView_month_view_scrollable = 35;
        public static final int CalendarView_week_view_scrollable = 36;
        public static final int CalendarView_year_view_scrollable = 37;
        public static final int CalendarView_month_view_show_mode = 38;
        public static final int CalendarView_week_start_with = 39;
        public static final int[] CalendarView = {
            0x7f010099, 0x7f01009a, 0x7f01009b, 0x7f01009c, 
            0x7f01009d, 0x7f01009e, 0x7f01009f, 0x7f0100a0, 
            0x7f0100a1, 0x7f0100a2, 0x7f0100a3, 0x7f0100a4, 
            0x7f0100a5, 0x7f0100a6, 0x7f0100a7, 0x7f0100a8, 
            0x7f0100a9, 0x7f0100aa, 0x7f0100ab, 0x7f0100ac, 
            0x7f0100ad, 0x7f0100ae, 0x7f0100af, 0x7f0100b0, 
            0x7f0100b1, 0x7f0100b2, 0x7f0100b3, 0x7f0100b4, 
            0x7f0100b5, 0x7f0100b6, 0x7f0100b7, 0x7f0100b8, 
            0x7f0100b9, 0x7f0100ba, 0x7f0100bb, 0x7f0100bc, 
            0x7f0100bd, 0x7f0100be, 0x7f0100bf, 0x7f0100c0
        };
        public static final int WarpLinearLayout_grivate = 0;
        public static final int WarpLinearLayout_horizontal_Space = 1;
        public static final int WarpLinearLayout_vertical_Space = 2;
        public static final int WarpLinearLayout_isFull = 3;
        public static final int[] WarpLinearLayout = {
            0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036
        };
        public static final int HorizontalProgressView_progressTextSize = 0;
        public static final int HorizontalProgressView_progressTextColor = 1;
        public static final int HorizontalProgressView_progressTextOffset = 2;
        public static final int HorizontalProgressView_progressNormalColor = 3;
        public static final int HorizontalProgressView_progressReachColor = 4;
        public static final int HorizontalProgressView_progressNormalSize = 5;
        public static final int HorizontalProgressView_progressReachSize = 6;
        public static final int HorizontalProgressView_progressTextVisible = 7;
        public static final int HorizontalProgressView_progressTextSkewX = 8;
        public static final int HorizontalProgressView_progressTextPrefix = 9;
        public static final int HorizontalProgressView_progressTextSuffix = 10;
        public static final int HorizontalProgressView_progressTextPosition = 11;
        public static final int[] HorizontalProgressView = {
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 
            0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001e, 
            0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010032
        };
        public static final int Keyboard_xml = 0;
        public static final int Keyboard_random_keys = 1;
        public static final int[] Keyboard = {
            0x7f010013, 0x7f010014
        };
        public static final int SwipeLayout_drag_edge = 0;
        public static final int SwipeLayout_show_mode = 1;
        public static final int[] SwipeLayout = {
            0x7f0100d7, 0x7f0100d8
        };
        public static final int SwipeListView_swipeOpenOnLongPress = 0;
        public static final int SwipeListView_swipeAnimationTime = 1;
        public static final int SwipeListView_swipeOffsetLeft = 2;
        public static final int SwipeListView_swipeOffsetRight = 3;
        public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
        public static final int SwipeListView_swipeFrontView = 5;
        public static final int SwipeListView_swipeBackView = 6;
        public static final int SwipeListView_swipeMode = 7;
        public static final int SwipeListView_swipeActionLeft = 8;
        public static final int SwipeListView_swipeActionRight = 9;
        public static final int SwipeListView_swipeDrawableChecked = 10;
        public static final int SwipeListView_swipeDrawableUnchecked = 11;
        public static final int[] SwipeListView = {
            0x7f0100d9, 0x7f0100da, 0x7f0100db, 0x7f0100dc, 
            0x7f0100dd, 0x7f0100de, 0x7f0100df, 0x7f0100e0, 
            0x7f0100e1, 0x7f0100e2, 0x7f0100e3, 0x7f0100e4
        };
        public static final int StringScrollPicker_spv_min_text_size = 0;
        public static final int StringScrollPicker_spv_max_text_size = 1;
        public static final int StringScrollPicker_spv_start_color = 2;
        public static final int StringScrollPicker_spv_end_color = 3;
        public static final int StringScrollPicker_spv_max_line_width = 4;
        public static final int StringScrollPicker_spv_alignment = 5;
        public static final int[] StringScrollPicker = {
            0x7f01006d, 0x7f01006e, 0x7f01006f, 0x7f010070, 
            0x7f010071, 0x7f010072
        };
        public static final int ScrollPickerView_spv_center_item_background = 0;
        public static final int ScrollPickerView_spv_visible_item_count = 1;
        public static final int ScrollPickerView_spv_center_item_position = 2;
        public static final int ScrollPickerView_spv_is_circulation = 3;
        public static final int ScrollPickerView_spv_disallow_intercept_touch = 4;
        public static final int ScrollPickerView_spv_orientation = 5;
        public static final int[] ScrollPickerView = {
            0x7f010067, 0x7f010068, 0x7f010069, 0x7f01006a, 
            0x7f01006b, 0x7f01006c
        };
        public static final int ShapeImageView_siv_shape = 0;
        public static final int ShapeImageView_siv_round_radius = 1;
        public static final int ShapeImageView_siv_round_radius_leftTop = 2;
        public static final int ShapeImageView_siv_round_radius_leftBottom = 3;
        public static final int ShapeImageView_siv_round_radius_rightTop = 4;
        public static final int ShapeImageView_siv_round_radius_rightBottom = 5;
        public static final int ShapeImageView_siv_border_size = 6;
        public static final int ShapeImageView_siv_border_color = 7;
        public static final int[] ShapeImageView = {
            0x7f01005f, 0x7f010060, 0x7f010061, 0x7f010062, 
            0x7f010063, 0x7f010064, 0x7f010065, 0x7f010066
        };
        public static final int RatioImageView_riv_is_width_fix_drawable_size_ratio = 0;
        public static final int RatioImageView_riv_is_height_fix_drawable_size_ratio = 1;
        public static final int RatioImageView_riv_max_width_when_width_fix_drawable = 2;
        public static final int RatioImageView_riv_max_height_when_height_fix_drawable = 3;
        public static final int RatioImageView_riv_height_to_width_ratio = 4;
        public static final int RatioImageView_riv_width_to_height_ratio = 5;
        public static final int RatioImageView_riv_width = 6;
        public static final int RatioImageView_riv_height = 7;
        public static final int[] RatioImageView = {
            0x7f010053, 0x7f010054, 0x7f010055, 0x7f010056, 
            0x7f010057, 0x7f010058, 0x7f010059, 0x7f01005a
        };
        public static final int MaskImageView_miv_mask_level = 0;
        public static final int MaskImageView_miv_is_show_mask_on_click = 1;
        public static final int MaskImageView_miv_mask_color = 2;
        public static final int MaskImageView_miv_is_ignore_alpha = 3;
        public static final int[] MaskImageView = {
            0x7f01005b, 0x7f01005c, 0x7f01005d, 0x7f01005e
        };
        public static final int MyView_default_size = 0;
        public static final int[] MyView = {
            0x7f0100d2
        };
        public static final int ExpandableTextView_etv_MaxLinesOnShrink = 0;
        public static final int ExpandableTextView_etv_EllipsisHint = 1;
        public static final int ExpandableTextView_etv_ToExpandHint = 2;
        public static final int ExpandableTextView_etv_ToShrinkHint = 3;
        public static final int ExpandableTextView_etv_GapToExpandHint = 4;
        public static final int ExpandableTextView_etv_GapToShrinkHint = 5;
        public static final int ExpandableTextView_etv_EnableToggle = 6;
        public static final int ExpandableTextView_etv_ToExpandHintShow = 7;
        public static final int ExpandableTextView_etv_ToShrinkHintShow = 8;
        public static final int ExpandableTextView_etv_ToExpandHintColor = 9;
        public static final int ExpandableTextView_etv_ToShrinkHintColor = 10;
        public static final int ExpandableTextView_etv_ToExpandHintColorBgPressed = 11;
        public static final int ExpandableTextView_etv_ToShrinkHintColorBgPressed = 12;
        public static final int ExpandableTextView_etv_InitState = 13;
        public static final int[] ExpandableTextView = {
            0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 
            0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e, 
            0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042, 
            0x7f010043, 0x7f010044
        };
    };
}
