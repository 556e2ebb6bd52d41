package com.android.oa;

public final class R {

	public static final class anim {
		public static final int a=0x7f040000;
        public static final int anim_round_rotate=0x7f040001;
        public static final int b=0x7f040002;
        public static final int danchu=0x7f040003;
        public static final int danru=0x7f040004;
        public static final int delete_btn_hide=0x7f040005;
        public static final int delete_btn_show=0x7f040006;
        public static final int dialog_enter=0x7f040007;
        public static final int dialog_enter_anim=0x7f040008;
        public static final int dialog_exit=0x7f040009;
        public static final int dialog_exit_anim=0x7f04000a;
        public static final int fade_in=0x7f04000b;
        public static final int fade_ins=0x7f04000c;
        public static final int fade_out=0x7f04000d;
        public static final int gift_detail_in=0x7f04000e;
        public static final int gift_detail_out=0x7f04000f;
        public static final int head_in=0x7f040010;
        public static final int head_out=0x7f040011;
        public static final int hold=0x7f040012;
        public static final int m_down_dialog=0x7f040013;
        public static final int m_up_dialog=0x7f040014;
        public static final int menu_up=0x7f040015;
        public static final int push_bottom_in=0x7f040016;
        public static final int push_bottom_in_2=0x7f040017;
        public static final int push_bottom_out=0x7f040018;
        public static final int push_buttom_out=0x7f040019;
        public static final int push_in=0x7f04001a;
        public static final int push_left_in=0x7f04001b;
        public static final int push_left_out=0x7f04001c;
        public static final int push_out=0x7f04001d;
        public static final int push_right_in=0x7f04001e;
        public static final int push_right_out=0x7f04001f;
        public static final int push_top_in=0x7f040020;
        public static final int push_top_in12=0x7f040021;
        public static final int push_top_in2=0x7f040022;
        public static final int push_top_out=0x7f040023;
        public static final int push_top_out12=0x7f040024;
        public static final int push_top_out2=0x7f040025;
        public static final int push_up_in=0x7f040026;
        public static final int push_up_out=0x7f040027;
        public static final int refresh=0x7f040028;
        public static final int refresh_ni=0x7f040029;
        public static final int slide_in_from_bottom=0x7f04002a;
        public static final int slide_in_from_left=0x7f04002b;
        public static final int slide_in_from_right=0x7f04002c;
        public static final int slide_in_from_top=0x7f04002d;
        public static final int slide_out_to_bottom=0x7f04002e;
        public static final int slide_out_to_left=0x7f04002f;
        public static final int slide_out_to_right=0x7f040030;
        public static final int slide_out_to_top=0x7f040031;
        public static final int video_frame=0x7f040032;
        public static final int voice_from_icon=0x7f040033;
        public static final int voice_to_icon=0x7f040034;
        public static final int window_back=0x7f040035;
        public static final int window_out=0x7f040036;
        public static final int xiashang=0x7f040037;
    }
    
    public static final class array {
        public static final int ablum_category=0x7f0a0000;
    	public static final int ablum_category_pic=0x7f0a0001;
        public static final int ablum_face=0x7f0a0002;
    	public static final int ablum_face_pic=0x7f0a0003;
        public static final int ablum_adderss=0x7f0a0004;
        public static final int ablum_address_pic=0x7f0a0005;
        public static final int adBlockDiv=0x7f0a0006;
        public static final int adBlockUrl=0x7f0a0007;
        
	    public static final int teacher_gray_12=0x7f0a000a;
	    public static final int teacher_action_12=0x7f0a000b;
	    public static final int teacher_button_12=0x7f0a000c;
	    public static final int teacher_button_click_12=0x7f0a000d;
	    public static final int teacher_context_12=0x7f0a0008;
	    public static final int teacher_picture_12=0x7f0a0009;
  
	    public static final int teacher_permissions_first_1=0x7f0a0011;
	    public static final int teacher_action_first_1=0x7f0a0010;
	    public static final int teacher_button_1=0x7f0a001e;
	    public static final int teacher_button_click_1=0x7f0a001f;
	    public static final int teacher_context_first_1=0x7f0a000e;
	    public static final int teacher_picture_first_1=0x7f0a000f;
	    
	    public static final int teacher_permissions_second_1=0x7f0a0015;
	    public static final int teacher_action_second_1=0x7f0a0014;
	    public static final int teacher_context_second_1=0x7f0a0012;
	    public static final int teacher_picture_second_1=0x7f0a0013;
	   

	    public static final int teacher_permissions_three_1=0x7f0a0019;
		public static final int teacher_action_three_1=0x7f0a0018;
		public static final int teacher_context_three_1=0x7f0a0016;
		public static final int teacher_picture_three_1=0x7f0a0017;
		
		public static final int teacher_permissions_four_1=0x7f0a001d;
		public static final int teacher_action_four_1=0x7f0a001c;
		public static final int teacher_context_four_1=0x7f0a001a;
		public static final int teacher_picture_four_1=0x7f0a001b;
		
		
		public static final int teacher_permissions_first_2=0x7f0a0045;
	    public static final int teacher_action_first_2=0x7f0a0044;
	    public static final int teacher_button_2=0x7f0a0052;
	    public static final int teacher_button_click_2=0x7f0a0053;
	    public static final int teacher_context_first_2=0x7f0a0042;
	    public static final int teacher_picture_first_2=0x7f0a0043;
	    
	    public static final int teacher_permissions_second_2=0x7f0a0049;
	    public static final int teacher_action_second_2=0x7f0a0048;
	    public static final int teacher_context_second_2=0x7f0a0046;
	    public static final int teacher_picture_second_2=0x7f0a0047;
	    
	    public static final int teacher_permissions_three_2=0x7f0a004d;
	    public static final int teacher_action_three_2=0x7f0a004c;
	    public static final int teacher_context_three_2=0x7f0a004a;
	    public static final int teacher_picture_three_2=0x7f0a004b;
	    
	    public static final int teacher_permissions_four_2=0x7f0a0051;
	    public static final int teacher_action_four_2=0x7f0a0050;
	    public static final int teacher_context_four_2=0x7f0a004e;
	    public static final int teacher_picture_four_2=0x7f0a004f;
	    
	    
	    public static final int teacher_permissions_first_3=0x7f0a0067;
	    public static final int teacher_action_first_3=0x7f0a0066;
	    public static final int teacher_button_3=0x7f0a0074;
	    public static final int teacher_button_click_3=0x7f0a0075;
	    public static final int teacher_context_first_3=0x7f0a0064;
	    public static final int teacher_picture_first_3=0x7f0a0065;
	    
	    public static final int teacher_permissions_second_3=0x7f0a006b;
	    public static final int teacher_action_second_3=0x7f0a006a;
	    public static final int teacher_context_second_3=0x7f0a0068;
	    public static final int teacher_picture_second_3=0x7f0a0069;
	    
	    public static final int teacher_permissions_three_3=0x7f0a006f;
	    public static final int teacher_action_three_3=0x7f0a006e;
	    public static final int teacher_context_three_3=0x7f0a006c;
	    public static final int teacher_picture_three_3=0x7f0a006d;
	    
	    public static final int teacher_permissions_four_3=0x7f0a0073;
	    public static final int teacher_action_four_3=0x7f0a0072;
	    public static final int teacher_context_four_3=0x7f0a0070;
	    public static final int teacher_picture_four_3=0x7f0a0071;
	    
		public static final int teacher_permissions_first_4=0x7f0a0079;
	    public static final int teacher_action_first_4=0x7f0a0078;
	    public static final int teacher_button_4=0x7f0a0086;
	    public static final int teacher_button_click_4=0x7f0a0087;
	    public static final int teacher_context_first_4=0x7f0a0076;
	    public static final int teacher_picture_first_4=0x7f0a0077;
	    
	    public static final int teacher_permissions_second_4=0x7f0a007d;
	    public static final int teacher_action_second_4=0x7f0a007c;
	    public static final int teacher_context_second_4=0x7f0a007a;
	    public static final int teacher_picture_second_4=0x7f0a007b;
	    
	    public static final int teacher_permissions_three_4=0x7f0a0081;
	    public static final int teacher_action_three_4=0x7f0a0080;
	    public static final int teacher_context_three_4=0x7f0a007e;
	    public static final int teacher_picture_three_4=0x7f0a007f;
	    
	    public static final int teacher_permissions_four_4=0x7f0a0085;
	    public static final int teacher_action_four_4=0x7f0a0084;
	    public static final int teacher_context_four_4=0x7f0a0082;
	    public static final int teacher_picture_four_4=0x7f0a0083;
	    
	    public static final int teacher_permissions_first_5=0x7f0a008b;
	    public static final int teacher_action_first_5=0x7f0a008a;
	    public static final int teacher_button_5=0x7f0a0098;
	    public static final int teacher_button_click_5=0x7f0a0099;
	    public static final int teacher_context_first_5=0x7f0a0088;
	    public static final int teacher_picture_first_5=0x7f0a0089;
	    
	    public static final int teacher_permissions_second_5=0x7f0a008f;
	    public static final int teacher_action_second_5=0x7f0a008e;
	    public static final int teacher_context_second_5=0x7f0a008c;
	    public static final int teacher_picture_second_5=0x7f0a008d;
	    
	    public static final int teacher_permissions_three_5=0x7f0a0093;
	    public static final int teacher_action_three_5=0x7f0a0092;
	    public static final int teacher_context_three_5=0x7f0a0090;
	    public static final int teacher_picture_three_5=0x7f0a0091;
	    
	    public static final int teacher_permissions_four_5=0x7f0a0097;
	    public static final int teacher_action_four_5=0x7f0a0096;
	    public static final int teacher_context_four_5=0x7f0a0094;
	    public static final int teacher_picture_four_5=0x7f0a0095;
	    
	   
	    
	    public static final int teacher_permissions_first_8=0x7f0a009d;
	    public static final int teacher_action_first_8=0x7f0a009c;
	    public static final int teacher_button_8=0x7f0a00aa;
	    public static final int teacher_button_click_8=0x7f0a00ab;
	    public static final int teacher_context_first_8=0x7f0a009a;
	    public static final int teacher_picture_first_8=0x7f0a009b;
	    
	    public static final int teacher_permissions_second_8=0x7f0a00a1;
	    public static final int teacher_action_second_8=0x7f0a00a0;
	    public static final int teacher_context_second_8=0x7f0a009e;
	    public static final int teacher_picture_second_8=0x7f0a009f;
	    
	    public static final int teacher_permissions_three_8=0x7f0a00a5;
	    public static final int teacher_action_three_8=0x7f0a00a4;
	    public static final int teacher_context_three_8=0x7f0a00a2;
	    public static final int teacher_picture_three_8=0x7f0a00a3;
	    
	    public static final int teacher_permissions_four_8=0x7f0a00a9;
	    public static final int teacher_action_four_8=0x7f0a00a8;
	    public static final int teacher_context_four_8=0x7f0a00a6;
	    public static final int teacher_picture_four_8=0x7f0a00a7;
	    
	    
	    public static final int teacher_permissions_first_12=0x7f0a0023;
	    public static final int teacher_action_first_12=0x7f0a0022;
	    public static final int teacher_context_first_12=0x7f0a0020;
	    public static final int teacher_picture_first_12=0x7f0a0021;
	    
	    public static final int teacher_permissions_second_12=0x7f0a0027;
	    public static final int teacher_action_second_12=0x7f0a0026;
	    public static final int teacher_context_second_12=0x7f0a0024;
	    public static final int teacher_picture_second_12=0x7f0a0025;
	    
	    public static final int teacher_permissions_three_12=0x7f0a002b;
	    public static final int teacher_action_three_12=0x7f0a002a;
	    public static final int teacher_context_three_12=0x7f0a0028;
	    public static final int teacher_picture_three_12=0x7f0a0029;
	    
	    public static final int teacher_permissions_four_12=0x7f0a002f;
	    public static final int teacher_action_four_12=0x7f0a002e;
	    public static final int teacher_context_four_12=0x7f0a002c;
	    public static final int teacher_picture_four_12=0x7f0a002d;
	    
		public static final int teacher_permissions_first_16=0x7f0a0033;
	    public static final int teacher_action_first_16=0x7f0a0032;
	    public static final int teacher_button_16=0x7f0a0040;
	    public static final int teacher_button_click_16=0x7f0a0041;
	    public static final int teacher_context_first_16=0x7f0a0030;
	    public static final int teacher_picture_first_16=0x7f0a0031;
	    
	    public static final int teacher_permissions_second_16=0x7f0a0037;
	    public static final int teacher_action_second_16=0x7f0a0036;
	    public static final int teacher_context_second_16=0x7f0a0034;
	    public static final int teacher_picture_second_16=0x7f0a0035;
	    
	    public static final int teacher_permissions_three_16=0x7f0a003b;
	    public static final int teacher_action_three_16=0x7f0a003a;
	    public static final int teacher_context_three_16=0x7f0a0038;
	    public static final int teacher_picture_three_16=0x7f0a0039;
	    
	    public static final int teacher_permissions_four_16=0x7f0a003f;
	    public static final int teacher_action_four_16=0x7f0a003e;
	    public static final int teacher_context_four_16=0x7f0a003c;
	    public static final int teacher_picture_four_16=0x7f0a003d;
	    
	    public static final int teacher_permissions_first_20=0x7f0a0057;
	    public static final int teacher_action_first_20=0x7f0a0056;
	    public static final int teacher_context_first_20=0x7f0a0054;
	    public static final int teacher_picture_first_20=0x7f0a0055;
	    
	    public static final int teacher_permissions_second_20=0x7f0a005b;
	    public static final int teacher_action_second_20=0x7f0a005a;
	    public static final int teacher_context_second_20=0x7f0a0058;
	    public static final int teacher_picture_second_20=0x7f0a0059;
	    
	    public static final int teacher_permissions_three_20=0x7f0a005f;
	    public static final int teacher_action_three_20=0x7f0a005e;
	    public static final int teacher_context_three_20=0x7f0a005c;
	    public static final int teacher_picture_three_20=0x7f0a005d;
	    
	    public static final int teacher_permissions_four_20=0x7f0a0063;
	    public static final int teacher_action_four_20=0x7f0a0062;
	    public static final int teacher_context_four_20=0x7f0a0060;
	    public static final int teacher_picture_four_20=0x7f0a0061;
	    public static final int solar_term=0x7f0a00ac;
	    public static final int tradition_festival=0x7f0a00ae;
	    public static final int lunar_str=0x7f0a00af;
	    public static final int solar_festival=0x7f0a00b0;
	    public static final int special_festivals=0x7f0a00b1;
	    public static final int week_string_array=0x7f0a00b2;
	    public static final int month_string_array=0x7f0a00b3;
	    public static final int lunar_first_of_month=0x7f0a00ad;
    }
}
