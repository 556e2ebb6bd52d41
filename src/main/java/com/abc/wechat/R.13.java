package com.abc.wechat;

public final class R {
	public static final class style {
        public static final int chat_text_date_style = 2131558415;
        /** 
         * 自定义对话框样式 
         */  
        public static final int MyDialogStyle = 2131558419;
		/** 
         * 自定义对话框样式 弹出动画 
         */  
        public static final int dialogWindowAnim = 2131558421;
		/** 
         * 聊天UI 根布局样式 
         */  
        public static final int ChattingUISplit = 2131558422;
		/** 
         * 聊天UI 普通文字样式 
         */  
        public static final int ChattingUIText = 2131558423;
        /** 
         * 标题样式(用来加大间距) 
         */  
        public static final int MMTitleStyle = 2131558424;
        /** 
         * 应用程序主题(所在页面只会出现一次的样式写这里)
         */  
        public static final int MMTheme_Basic = 2131558425;
        /** 
         * 项目中需要统一的行为，可以在这里定义 
         */  
        public static final int AppBaseTheme = 2131558451;
        /** 
         * 项目中的应用程序主题 
         */  
        public static final int Theme_App = 2131558452;
        /** 
         * 统一的按钮风格 
         */  
        public static final int Style_Dialog_Button = 2131558448;
        /** 
         * 主题 -- 自定义对话框 
         */  
        public static final int Theme_Light_CustomDialog = 2131558445;
        /** 
         * listview 项
         */  
        public static final int MMListItem = 2131558460;
        /** 
         * listview 分组头部 
         */  
        public static final int MMListCatalog = 2131558459;
        /** 
         * 文字列表标题(包含目录和联系人),可以添加子样式
         */  
        public static final int MMFontTitleInList = 2131558461;
        
        /** 
         * 样式名称 
         */  
        public static final int styleName = 2131558426;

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
        public static final int AppTheme = 2131558414;
        public static final int BaseDialog = 2131558447;
        public static final int ButtonStyle = 2131558449;
        public static final int CustomCheckboxTheme = 2131558457;
        public static final int CustomDialogStyle = 2131558420;
        public static final int DateDialog = 2131558408;
        public static final int DateSelectDialog = 2131558409;
        public static final int HeadScale = 2131558442;
        public static final int MMFontTag = 2131558462;
        public static final int MyAlertDialog = 2131558440;
        public static final int MyAppTheme = 2131558401;
        public static final int MyDialog = 2131558416;
        public static final int MyDialogStyleBottom = 2131558441;
        public static final int MyDialogStyleTop = 2131558428;
        public static final int PopupAnimation = 2131558413;
        public static final int ShareDialog = 2131558404;
        public static final int TextViewStyle = 2131558450;
        public static final int Theme_Light_FullScreenDialogAct = 2131558446;
        public static final int Transparent = 2131558464;
        public static final int TxtTitle = 2131558458;
        public static final int WarpLinearLayoutDefault = 2131558405;
        public static final int YearMonDialog = 2131558403;
        public static final int bottom_line_edit_text_style = 2131558444;
        public static final int chat_content_date_style = 2131558417;
        public static final int chat_text_name_style = 2131558418;
        public static final int devide_line_eee = 2131558443;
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
        public static final int tab_msgnum_style = 2131558429;
        public static final int time_dialog = 2131558407;
        public static final int txt_ContextStyle1 = 2131558455;
        public static final int txt_titleStyle1 = 2131558454;

	}
	public static final class string {
		
	   public static final int app_name = 2131296314;

	    public static final int receive_the_passthrough = 2131296587;
	    public static final int the_current_network = 2131296590;
	    public static final int Invite_you_to_join_a_group_chat = 2131296591;
	    public static final int Agreed_to_your_group_chat_application = 2131296592;
	    /**
	     * 聊天
	     */
	    public static final int voice_call = 2131296438;
	    public static final int voice_msg = 2131296439;
	    
	    
	    public static final int file=2131296437;
	    public static final int hang_up=2131296499;
	    
	    
	    public static final int In_the_call=2131296617;
	    public static final int Connection_failure=2131296619;
	    public static final int Is_not_yet_connected_to_the_server=2131296615;
	    public static final int Are_connected_to_each_other=2131296614;
	    public static final int The_other_party_refused_to_accept=2131296618;
	    public static final int The_other_party_is_not_online=2131296620;
	    public static final int The_other_is_on_the_phone_please=2131296621;
	    public static final int The_other_is_hang_up=2131296622;
	    public static final int The_other_party_did_not_answer_new=2131296623;
	    public static final int Have_downloaded=2131296625;
	    public static final int Did_not_download=2131296626;
	    public static final int Is_download_voice_click_later=2131296634;
	    public static final int Download_the_pictures=2131296610;
	    public static final int Download_the_pictures_new=2131296611;
	    public static final int Failed_to_download_file=2131296612;
	    
	    
	    public static final int voice=2131296459;
	    public static final int picture=2131296435;
	    public static final int location_prefix = 2131296434;
	    public static final int location_recv=2131296431;
	    
	    /**
	     * 语音
	     */
	    public static final int release_to_cancel = 2131296413;
	    public static final int move_up_to_cancel = 2131296412;
	    public static final int send_fail = 2131296414;
	    
	    public static final int send_failure_please = 2131296537;
	    public static final int resend = 2131296419;
	    public static final int confirm_resend = 2131296420;
	    public static final int the_current_group=2131296541;
	    public static final int you_are_group=2131296540;
	    public static final int Move_into_blacklist_success=2131296538;
	    public static final int Move_into_blacklist_failure=2131296539;
	    public static final int Whether_to_empty_all_chats=2131296533;
	    public static final int Send_voice_need_sdcard_support=2131296534;
	    public static final int Recording_without_permission=2131296535;
	    public static final int The_recording_time_is_too_short=2131296536;
	    
	    
	    
	    /**
	     * 网络连接
	     */
	    public static final int network_unavailable=2131296422;
	    public static final int connect_failuer_toast = 2131296421;
	    public static final int Less_than_chat_server_connection=2131296589;
	    
	    
	    /**
    	 * 视频和语音通话相关
    	 */
    	public static final int call_duration=2131296519;
    	public static final int expression=2131296517;
    	 public static final int Refused = 2131296520;
    	 public static final int The_other_party_has_refused_to = 2131296521;
    	 public static final int The_file_is_not_greater_than_10_m=2131296532;
    	 public static final int sd_card_does_not_exist=2131296529;
    	 public static final int cant_find_pictures=2131296530;
    	 public static final int The_other_is_not_online = 2131296522;

    	/** 
    	 * 当前调用正在通话 
    	 */  
    	public static final int The_other_is_on_the_phone = 2131296523;
    	public static final int video=2131296436;
    	/** 
    	 * 对方未接听 
    	 */  
    	public static final int The_other_party_did_not_answer = 2131296524;

    	/** 
    	 * 没有响应 
    	 */  
    	public static final int did_not_answer = 2131296525;
    	public static final int unable_to_get_loaction=2131296527;
    	 /** 
    	 * 已经被取消 
    	 */  
    	public static final int Has_been_cancelled = 2131296526;
    	public static final int File_does_not_exist=2131296531;
    	
    	 /**
    	 * 分享
    	 */
    	public static final int share=2131296645;

	    
	    public static final int recoding_fail=2131296446;
	   
	}

}
