package com.android.oa;

public final class R {

	public static final class string {
		public static final int xiaoYuanTongXunLu = 2131296271;

		public static final int xieshengqun = 2131296282;
		public static final int xinXiangNoFinf = 2131296289;
		public static final int xlistview_footer_hint_normal = 2131296347;
		public static final int xlistview_footer_hint_ready = 2131296348;
		public static final int xlistview_header_hint_loading = 2131296345;
		public static final int xlistview_header_hint_normal = 2131296343;
		public static final int xlistview_header_hint_ready = 2131296344;
		public static final int xlistview_header_last_time = 2131296346;
		public static final int xuanZheBanJi = 2131296279;

		public static final int xuanZheXueSheng = 2131296280;

		public static final int yangshengqi = 2131296462;
		public static final int year = 2131296369;
		public static final int yes = 2131296325;
		public static final int yixin = 2131296718;
		public static final int yixin_client_inavailable = 2131296682;

		public static final int yixinmoments = 2131296719;

		public static final int youErPingJia = 2131296274;

		public static final int you_are_group = 2131296540;

		public static final int youdao = 2131296706;
		public static final int zuoyeCha = 2131296292;

		public static final int zuoyetime = 2131296293;
	}

	public static final class style {
		public static final int AnimBottom = 2131558433;
		public static final int AnimFade = 2131558431;
		public static final int AnimFade2 = 2131558432;
		public static final int AnimHead = 2131558435;
		public static final int AnimTop = 2131558434;
		public static final int AnimTop2 = 2131558427;
		public static final int Anim_style = 2131558436;
		public static final int Anim_style2 = 2131558437;

		public static final int AnimationPreview = 2131558463;
		public static final int Animation_Dialog = 2131558453;
		public static final int AppBaseTheme = 2131558451;
		public static final int AppTheme = 2131558414;
		public static final int BaseDialog = 2131558447;
		public static final int ButtonStyle = 2131558449;
		public static final int ChattingUISplit = 2131558422;
		public static final int ChattingUIText = 2131558423;

		public static final int CustomCheckboxTheme = 2131558457;
		public static final int CustomDialogStyle = 2131558420;
		public static final int DateDialog = 2131558408;
		public static final int DateSelectDialog = 2131558409;
		public static final int HeadScale = 2131558442;
		public static final int MMFontTag = 2131558462;
		public static final int MMFontTitleInList = 2131558461;
		public static final int MMListCatalog = 2131558459;
		public static final int MMListItem = 2131558460;
		public static final int MMTheme_Basic = 2131558425;
		public static final int MMTitleStyle = 2131558424;
		public static final int MyAlertDialog = 2131558440;
		public static final int MyAppTheme = 2131558401;
		public static final int MyDialog = 2131558416;
		public static final int MyDialogStyle = 2131558419;
		public static final int MyDialogStyleBottom = 2131558441;
		public static final int MyDialogStyleTop = 2131558428;
		public static final int PopupAnimation = 2131558413;
		public static final int ShareDialog = 2131558404;
		public static final int Style_Dialog_Button = 2131558448;
		public static final int TextViewStyle = 2131558450;
		public static final int Theme_App = 2131558452;
		public static final int Theme_Light_CustomDialog = 2131558445;
		public static final int Theme_Light_FullScreenDialogAct = 2131558446;
		public static final int Transparent = 2131558464;
		public static final int TxtTitle = 2131558458;
		public static final int WarpLinearLayoutDefault = 2131558405;
		public static final int YearMonDialog = 2131558403;

		public static final int bottom_line_edit_text_style = 2131558444;
		public static final int chat_content_date_style = 2131558417;
		public static final int chat_text_date_style = 2131558415;
		public static final int chat_text_name_style = 2131558418;
		public static final int devide_line_eee = 2131558443;
		public static final int dialogWindowAnim = 2131558421;
		public static final int divider_style = 2131558411;
		public static final int horizontal_slide = 2131558438;
		public static final int imdialogWindowAnim = 2131558430;
		public static final int img_Style = 2131558456;
		public static final int mypopwindow_anim_style = 2131558412;

		public static final int mystyle = 2131558465;
		public static final int nornal_style = 2131558439;
		public static final int popwindow = 2131558406;
		public static final int popwindow_delete_btn_anim_style = 2131558400;
		public static final int roomRatingBar = 2131558402;
		public static final int spnner_divider_style = 2131558410;
		public static final int styleName = 2131558426;
		public static final int tab_msgnum_style = 2131558429;
		public static final int time_dialog = 2131558407;

		public static final int txt_ContextStyle1 = 2131558455;
		public static final int txt_titleStyle1 = 2131558454;
	}

	public static final class styleable {
		public static final int AbsSpinner_entries = 0x00000000;
		public static final int BitmapScrollPicker_spv_draw_bitmap_mode = 0;

		public static final int BitmapScrollPicker_spv_draw_bitmap_width = 1;

		public static final int BitmapScrollPicker_spv_draw_bitmap_height = 2;

		public static final int BitmapScrollPicker_spv_min_scale = 3;

		public static final int BitmapScrollPicker_spv_max_scale = 4;
		public static final int CalendarLayout_default_status = 0x00000000;
		public static final int CalendarLayout_calendar_show_mode = 0x00000001;
		public static final int CalendarLayout_calendar_content_view_id = 0x00000002;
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
		public static final int CalendarView_scheme_text_color = 12;
		public static final int CalendarView_scheme_month_text_color = 13;
		public static final int CalendarView_scheme_lunar_text_color = 14;
		public static final int CalendarView_scheme_theme_color = 15;
		public static final int CalendarView_selected_theme_color = 16;
		public static final int CalendarView_selected_text_color = 17;
		public static final int CalendarView_selected_lunar_text_color = 18;
		public static final int CalendarView_current_day_text_color = 19;
		public static final int CalendarView_current_day_lunar_text_color = 20;
		public static final int CalendarView_current_month_text_color = 21;
		public static final int CalendarView_current_month_lunar_text_color = 23;
		public static final int CalendarView_other_month_text_color = 22;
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
		public static final int ChangeColorIconView_icon = 0;
		public static final int ChangeColorIconView_color = 1;
		public static final int ChangeColorIconView_text = 2;
		public static final int ChangeColorIconView_text_size = 3;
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
		public static final int PickerView_lineColor = 0;
		public static final int PickerView_selectedTextColor = 1;
		public static final int PickerView_textSize = 2;

		public static final int Gallery_animationDuration = 1;
		public static final int Gallery_gravity = 0;
		public static final int Gallery_spacing = 2;
		public static final int Gallery_unselectedAlpha = 3;
		public static final int HorizontalListView_android_divider = 1;
		public static final int HorizontalListView_android_fadingEdgeLength = 0;
		public static final int HorizontalListView_android_requiresFadingEdge = 2;
		public static final int HorizontalListView_dividerWidth = 3;

		public static final int HorizontalProgressView_progressNormalColor = 3;

		public static final int HorizontalProgressView_progressNormalSize = 5;
		public static final int HorizontalProgressView_progressReachColor = 4;

		public static final int HorizontalProgressView_progressReachSize = 6;

		public static final int HorizontalProgressView_progressTextColor = 1;

		public static final int HorizontalProgressView_progressTextOffset = 2;

		public static final int HorizontalProgressView_progressTextPosition = 11;

		public static final int HorizontalProgressView_progressTextPrefix = 9;

		public static final int HorizontalProgressView_progressTextSize = 0;
		public static final int HorizontalProgressView_progressTextSkewX = 8;

		public static final int HorizontalProgressView_progressTextSuffix = 10;
		public static final int HorizontalProgressView_progressTextVisible = 7;

		public static final int Keyboard_random_keys = 0x00000001;
		public static final int Keyboard_xml = 0x00000000;
		public static final int MaskImageView_miv_is_ignore_alpha = 0x00000003;
		public static final int MaskImageView_miv_is_show_mask_on_click = 0x00000001;
		public static final int MaskImageView_miv_mask_color = 0x00000002;
		public static final int MaskImageView_miv_mask_level = 0x00000000;
		public static final int MyView_default_size = 0;
		public static final int CircleImageView_civ_border_width = 0;
		public static final int CircleImageView_civ_border_color = 1;
		public static final int CircleImageView_civ_border_overlay = 2;
		public static final int CircleImageView_civ_fill_color = 3;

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

		public static final int RatioImageView_riv_is_width_fix_drawable_size_ratio = 0;
		public static final int RatioImageView_riv_is_height_fix_drawable_size_ratio = 1;
		public static final int RatioImageView_riv_max_width_when_width_fix_drawable = 2;
		public static final int RatioImageView_riv_max_height_when_height_fix_drawable = 3;
		public static final int RatioImageView_riv_height_to_width_ratio = 4;
		public static final int RatioImageView_riv_width_to_height_ratio = 5;
		public static final int RatioImageView_riv_width = 6;
		public static final int RatioImageView_riv_height = 7;
		public static final int RoundProgressBar_rpb_background = 0;
		public static final int RoundProgressBar_rpb_background_width = 1;
		public static final int RoundProgressBar_rpb_color = 2;
		public static final int RoundProgressBar_rpb_max_progress = 4;

		public static final int RoundProgressBar_rpb_progress = 5;

		public static final int RoundProgressBar_rpb_width = 3;

		public static final int STextView_stv_text_color_selected = 0;
		public static final int STextView_stv_text_color_pressed = 1;
		public static final int STextView_stv_text_color_disable = 2;
		public static final int STextView_mtv_text_color_pressed = 3;
		public static final int STextView_mtv_text_color_disable = 4;

		public static final int ScrollPickerView_spv_center_item_background = 0;
		public static final int ScrollPickerView_spv_center_item_position = 2;

		public static final int ScrollPickerView_spv_disallow_intercept_touch = 4;

		public static final int ScrollPickerView_spv_is_circulation = 3;

		public static final int ScrollPickerView_spv_orientation = 5;
		public static final int ScrollPickerView_spv_visible_item_count = 1;

		public static final int ShapeImageView_siv_border_color = 7;

		public static final int ShapeImageView_siv_border_size = 6;
		public static final int ShapeImageView_siv_round_radius = 0x00000001;
		public static final int ShapeImageView_siv_round_radius_leftBottom = 0x00000003;

		public static final int ShapeImageView_siv_round_radius_leftTop = 0x00000002;

		public static final int ShapeImageView_siv_round_radius_rightBottom = 0x00000005;
		public static final int ShapeImageView_siv_round_radius_rightTop = 0x00000004;
		public static final int ShapeImageView_siv_shape = 0x00000000;
		public static final int SlideModes_modes = 0;
		public static final int SlidingMenu_behindOffset = 3;
		public static final int SlidingMenu_behindScrollScale = 5;
		public static final int SlidingMenu_behindWidth = 4;
		public static final int SlidingMenu_fadeEnabled = 10;
		public static final int SlidingMenu_fadeDegree = 11;
		public static final int SlidingMenu_mode = 0;
		public static final int SlidingMenu_selectorDrawable = 13;
		public static final int SlidingMenu_selectorEnabled = 12;
		public static final int SlidingMenu_shadowDrawable = 8;
		public static final int SlidingMenu_shadowWidth = 9;

		public static final int SlidingMenu_touchModeAbove = 6;
		public static final int SlidingMenu_touchModeBehind = 7;
		public static final int SlidingMenu_viewAbove = 1;
		public static final int SlidingMenu_viewBehind = 2;

		public static final int StringScrollPicker_spv_min_text_size = 0;
		public static final int StringScrollPicker_spv_max_text_size = 1;

		public static final int StringScrollPicker_spv_start_color = 2;

		public static final int StringScrollPicker_spv_end_color = 3;

		public static final int StringScrollPicker_spv_max_line_width = 4;

		public static final int StringScrollPicker_spv_alignment = 5;

		public static final int SwipeLayout_drag_edge = 0;
		public static final int SwipeLayout_show_mode = 1;

		public static final int SwipeListView_swipeActionLeft = 8;
		public static final int SwipeListView_swipeActionRight = 9;
		public static final int SwipeListView_swipeAnimationTime = 1;

		public static final int SwipeListView_swipeBackView = 6;

		public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
		public static final int SwipeListView_swipeDrawableChecked = 10;
		public static final int SwipeListView_swipeDrawableUnchecked = 11;

		public static final int SwipeListView_swipeFrontView = 5;
		public static final int SwipeListView_swipeMode = 7;
		public static final int SwipeListView_swipeOffsetLeft = 2;
		public static final int SwipeListView_swipeOffsetRight = 3;
		public static final int SwipeListView_swipeOpenOnLongPress = 0;

		public static final int TableLayout_textSizes = 0;
		public static final int TableLayout_textColor = 1;

		public static final int TableLayout_texts = 3;
		public static final int TableLayout_tableTextGravity = 9;

		public static final int TableLayout_tableTextColor = 11;

		public static final int TableLayout_tableTextColorSelected = 12;

		public static final int TableLayout_tableTextSize = 10;

		public static final int TableLayout_tableMode = 4;

		public static final int TableLayout_maxLine = 2;
		public static final int TableLayout_tableRowHeight = 5;

		public static final int TableLayout_tableDividerSize = 6;

		public static final int TableLayout_tableDividerColor = 7;

		public static final int TableLayout_tableColumnPadding = 8;
		public static final int TableLayout_backgroundColorSelected = 13;

		public static final int View_sel_background = 0x00000001;

		public static final int View_sel_background_pressed = 0x00000002;
		public static final int View_sel_background_selected = 0x00000003;
		public static final int View_sel_background_shape = 0x00000004;

		public static final int View_sel_background_corners = 0x00000005;
		public static final int View_sel_background_corner_topLeft = 0x00000006;
		public static final int View_sel_background_corner_topRight = 0x00000007;
		public static final int View_sel_background_corner_bottomLeft = 0x00000008;
		public static final int View_sel_background_corner_bottomRight = 0x00000009;

		public static final int View_sel_background_border_color = 0x0000000a;
		public static final int View_sel_background_border_width = 0x0000000b;

		public static final int View_sel_background_border_pressed = 0x0000000c;
		public static final int View_sel_background_border_selected = 0x0000000d;

		public static final int View_sel_background_ripple = 0x0000000e;
		public static final int View_sel_background_ripple_mask = 0x0000000f;
		public static final int View_sel_background_ripple_mask_shape = 0x00000010;

		public static final int View_sel_background_ripple_mask_corners = 0x00000011;
		public static final int View_sel_background_ripple_mask_corner_topLeft = 0x00000012;
		public static final int View_sel_background_ripple_mask_corner_topRight = 0x00000013;
		public static final int View_sel_background_ripple_mask_corner_bottomLeft = 0x00000014;
		public static final int View_sel_background_ripple_mask_corner_bottomRight = 0x00000015;

		public static final int View_injectListener = 0x00000000;

		public static final int WarpLinearLayout_grivate = 0x00000000;

		public static final int WarpLinearLayout_horizontal_Space = 0x00000001;

		public static final int WarpLinearLayout_vertical_Space = 0x00000002;
		public static final int WarpLinearLayout_isFull = 0x00000003;
		public static final int[] AbsSpinner = { 0x7f0100cc };
		public static final int[] BitmapScrollPicker = { 0x7f010073, 0x7f010074, 0x7f010075, 0x7f010076, 0x7f010077 };
		public static final int[] CalendarLayout = { 0x7f0100c1, 0x7f0100c2, 0x7f0100c3, };
		public static final int[] CalendarView = { 0x7f010099, 0x7f01009a, 0x7f01009b, 0x7f01009c, 0x7f01009d, 0x7f01009e,
				0x7f01009f, 0x7f0100a0, 0x7f0100a1, 0x7f0100a2, 0x7f0100a3, 0x7f0100a4, 0x7f0100a5, 0x7f0100a6,
				0x7f0100a7, 0x7f0100a8, 0x7f0100a9, 0x7f0100aa, 0x7f0100ab, 0x7f0100ac, 0x7f0100ad, 0x7f0100ae,
				0x7f0100af, 0x7f0100b0, 0x7f0100b1, 0x7f0100b2, 0x7f0100b3, 0x7f0100b4, 0x7f0100b5, 0x7f0100b6,
				0x7f0100b7, 0x7f0100b8, 0x7f0100b9, 0x7f0100ba, 0x7f0100bb, 0x7f0100bc, 0x7f0100bd, 0x7f0100be,
				0x7f0100bf, 0x7f0100c0, };
		public static final int[] ChangeColorIconView = { 0x7f0100c5, 0x7f0100c6, 0x7f0100c7, 0x7f0100c8, };
		public static final int[] CircleImageView = { 0x7f0100d3, 0x7f0100d4, 0x7f0100d5, 0x7f0100d6, };
		public static final int[] ExpandableTextView = { 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b,
				0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043,
				0x7f010044, };
		public static final int[] Gallery = { 0x7f0100cd, 0x7f0100cf, 0x7f0100d0, 0x7f0100d1 };
		public static final int[] HorizontalListView = { 0x010100e0, 0x01010129, 0x010103a5, 0x7f0100c4, };
		public static final int[] HorizontalProgressView = { 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
				0x7f01001a, 0x7f01001b, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010032, };
		public static final int[] Keyboard = { 0x7f010013, 0x7f010014, };
		public static final int[] MaskImageView = { 0x7f01005b, 0x7f01005c, 0x7f01005d, 0x7f01005e, };
		public static final int[] MyView = { 0x7f0100d2, };
		public static final int[] PickerView = { 0x7f0100c9, 0x7f0100ca, 0x7f0100cb };
		public static final int[] PullToRefresh = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
				0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
				0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, };
		public static final int[] RatioImageView = { 0x7f010053, 0x7f010054, 0x7f010055, 0x7f010056, 0x7f010057,
				0x7f010058, 0x7f010059, 0x7f01005a, };
		public static final int[] RoundProgressBar = { 0x7f010078, 0x7f010079, 0x7f01007a, 0x7f01007b, 0x7f01007c,
				0x7f01007d, };
		public static final int[] STextView = { 0x7f01007e, 0x7f01007f, 0x7f010080, 0x7f010081, 0x7f010082, };
		public static final int[] ScrollPickerView = { 0x7f010067, 0x7f010068, 0x7f010069, 0x7f01006a, 0x7f01006b, 0x7f01006c, };
		public static final int[] ShapeImageView = { 0x7f01005f, 0x7f010060, 0x7f010061, 0x7f010062, 0x7f010063,
				0x7f010064, 0x7f010065, 0x7f010066, };
		public static final int[] SlideModes = { 0x7f010023 };
		public static final int[] SlidingMenu = { 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029,
				0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, };
		public static final int[] StringScrollPicker = { 0x7f01006d, 0x7f01006e, 0x7f01006f, 0x7f010070, 0x7f010071, 0x7f010072, };
		public static final int[] SwipeLayout = { 0x7f0100d7, 0x7f0100d8 };
		public static final int[] SwipeListView = { 0x7f0100d9, 0x7f0100da, 0x7f0100db, 0x7f0100dc, 0x7f0100dd, 0x7f0100de,
				0x7f0100df, 0x7f0100e0, 0x7f0100e1, 0x7f0100e2, 0x7f0100e3, 0x7f0100e4, };
		public static final int[] TableLayout = { 0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049,
				0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050, 0x7f010051,
				0x7f010052, };
		public static final int[] View = { 0x7f010083, 0x7f010084, 0x7f010085, 0x7f010086, 0x7f010087, 0x7f010088,
				0x7f010089, 0x7f01008a, 0x7f01008b, 0x7f01008c, 0x7f01008d, 0x7f01008e, 0x7f01008f, 0x7f010090,
				0x7f010091, 0x7f010092, 0x7f010093, 0x7f010094, 0x7f010095, 0x7f010096, 0x7f010097, 0x7f010098, };
		public static final int[] WarpLinearLayout = { 0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036 };

	}

	public static final class xml {
		public static final int searchable = 2131034112;
	}
}
