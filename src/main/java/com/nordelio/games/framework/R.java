package com.nordelio.games.framework;

public final class R {
	/**
	 * Resource file style.xml mapping
	 */
    public static final class style {
        public static final int Theme_NoBackground=0x7f060000;
    }
	/**
	 * Resource file string.xml mapping
	 */
    public static final class string {
    	/**
    	 * base resources
    	 */
        public static final int framework_version=0x7f050000;
        public static final int app_name=0x7f05006c;
        
		/** rankinglist */
		public static final int rankinglist_lable = 0x7f05003b;
		public static final int rankinglist_index = 0x7f05003c;
		public static final int rankinglist_name = 0x7f05003d;
		public static final int rankinglist_score = 0x7f05003e;
		public static final int rankinglist_unknown = 0x7f05003f;
		
		public static final int version_label=0x7f05006d;
		
		/** F2FSDK */
		//business resources

		public static final int Enough_to_invite = 0x7f050041;
		public static final int F2FAlertDialog_Btn_Back = 0x7f050042;
		public static final int F2FAlertDialog_Btn_MoreGame = 0x7f050043;
		public static final int F2FAlertDialog_Btn_Share = 0x7f050044;
		public static final int F2FAlertDialog_Btn_MARKET = 0x7f050045;
		public static final int F2FAlertDialog_FIRST_PLAY_MSG = 0x7f050046;
		public static final int F2FAlertDialog_FIRST_PLAY_MSG_F2F_MONNEY = 0x7f050047;
		public static final int F2FAlertDialog_FIRST_PLAY_MSG_F2F_GOLD = 0x7f050048;
		public static final int F2FAlertDialog_FIRST_PLAY_MSG_F2F_DELAYER = 0x7f050049;
		public static final int F2FAlertDialog_FIRST_PLAY_MSG_F2F_EXTRALIFE = 0x7f05004a;
		public static final int F2FAlertDialog_EVERYDAY_START_MSG = 0x7f05004b;
		public static final int F2FAlertDialog_PASSLEVEL_MSG = 0x7f05004c;
		public static final int F2FAlertDialog_INVITE_IN_GAME_MSG = 0x7f05004d;
		public static final int F2FAlertDialog_INVITE_CALLBACK_MSG = 0x7f05004e;
		public static final int F2FAlertDialog_SMS_CONFIRM = 0x7f05004f;
		public static final int F2FAlertDialog_SMS_OK = 0x7f050050;
		public static final int F2FAlertDialog_SMS_FAIL = 0x7f050051;
		public static final int F2FAlertDialog_SMS_WAITING = 0x7f050052;
		public static final int F2FAlertDialog_WIRELESS_SET = 0x7f050053;
		public static final int F2F_All_Game_Install = 0x7f050054;
		public static final int F2F_Score_Our_Game = 0x7f050055;
		public static final int F2FMail_Title = 0x7f050057;
		public static final int F2FMail_Disalbe = 0x7f050056;
		public static final int F2FMail_Content01 = 0x7f050058;
		public static final int F2FMail_Content02 = 0x7f050059;
		public static final int F2FMail_Content03 = 0x7f05005a;
		public static final int F2FMail_Content04 = 0x7f05005b;
		public static final int F2FMail_Content05 = 0x7f05005c;
		public static final int F2FMail_Content06 = 0x7f05005d;
		public static final int F2FMail_Content07 = 0x7f05005e;
		public static final int F2FMail_Content08 = 0x7f05005f;
		public static final int F2F_recommendation_content = 0x7f050061;
		public static final int F2F_recommendation_sina = 0x7f050062;
		public static final int F2F_GAME_INSTALL_TIPS = 0x7f050063;
		public static final int F2F_GAME_NO_DOWNLOAD = 0x7f050064;
		public static final int F2F_GAME_DOWNLOADING = 0x7f050065;
		public static final int F2F_GAME_DOWNLOAD_FAIL = 0x7f050066;
		public static final int F2F_GAME_INSTALLED = 0x7f050067;
		public static final int F2F_GAME_NOINSTALL = 0x7f050068;
		public static final int F2F_GAME_QUEUE = 0x7f050069;
		public static final int Barrier_shielding = 0x7f050060;
        /**
         * gave mod resources
         */
		public static final int game_over_content_try_again          = 0x7f05000f;
		public static final int facebook_grade = 0x7f050040;
		public static final int error_message = 0x7f050039;
		public static final int error_sd_cards_message = 0x7f05003a;
		public static final int language = 0x7f05006e;
		public static final int enable_sublevel_money_not_enough = 0x7f05006a;
		public static final int enable_sublevel_hint = 0x7f05006b;
		public static final int game_title_tips = 0x7f05006f;
		public static final int game_title_rules = 0x7f050007;
		public static final int game_title_result = 0x7f050008;
		/* Market resource*/
		public static final int product0001_comment = 0x7f050032;
		public static final int product0001_name = 0x7f050031;
		public static final int product0002_comment = 0x7f050034;
		public static final int product0002_name = 0x7f050033;
		public static final int product0003_comment = 0x7f050036;
		public static final int product0003_name = 0x7f050035;
		public static final int product0004_comment = 0x7f050038;
		public static final int product0004_name = 0x7f050037;
		
		public static final int str_eixt_title  = 0x7f050080;
		
		// Store UI Strings
		public static final int store_mode_finger                    = 0x7f050017;
		public static final int store_mode_gold                      = 0x7f050016;
		public static final int store_product_name                   = 0x7f050018;
		public static final int store_product_price_gold             = 0x7f050019;
		public static final int store_product_price_finger           = 0x7f05001a;
		public static final int store_purchase_getmore_gold          = 0x7f05001b;
		public static final int store_asset                          = 0x7f05001c;
		public static final int store_label_price                    = 0x7f05001d;
		public static final int store_label_units                    = 0x7f05001e;
		public static final int store_label_store_items              = 0x7f05001f;
		public static final int store_label_mybag_items              = 0x7f050020;
		public static final int store_button_store                   = 0x7f050021;
		public static final int store_button_mybag                   = 0x7f050022;
		public static final int store_label_or                        = 0x7f050023;
		
		// Store Strings
		public static final int store_tip_number_error               = 0x7f050024;
		public static final int store_tip_purchase_count_error       = 0x7f050025;
		public static final int store_tip_gold_notenough_error	     = 0x7f050026;
		public static final int store_tip_finger_notenough_error     = 0x7f050027;
		public static final int store_tip_purchase_limit_error		 = 0x7f050028;
		public static final int store_tip_purchase_successful		 = 0x7f050029;
		public static final int store_product_storage_count          = 0x7f05002a;
		public static final int store_tip_use_delayer					 = 0x7f05002b;
		public static final int store_tip_use_extraLife				 = 0x7f05002c;
		public static final int store_tip_network_inavailable		 = 0x7f05002d;
		public static final int store_tip_goshop_getdelayer			 = 0x7f05002e;
		public static final int store_tip_goshop_getextraLifes		 = 0x7f05002f;
		public static final int store_tip_expire		 = 0x7f050030;
		
		public static final int str_button_ok             = 0x7f050001;
		public static final int str_button_yes            = 0x7f050002;
		public static final int str_button_no             = 0x7f050003;
		public static final int str_button_cancel         = 0x7f050004;
		public static final int str_button_goshop         = 0x7f050006;
		public static final int str_button_use         = 0x7f050005;
		
		public static final int str_passall_title     = 0x7f050009;
		public static final int str_passall_content   = 0x7f05000a;
		public static final int str_silent_mode       = 0x7f05000b;
		public static final int str_eixt_content      = 0x7f05000c;
		public static final int tip_install_content   = 0x7f05000d;
		public static final int str_tips              = 0x7f05000e;
		public static final int str_score = 0x7f050010;
		public static final int str_score_formart = 0x7f050011;
		public static final int str_dilaog_highscore = 0x7f050012;
		public static final int str_dilaog_passlevel = 0x7f050013;
		public static final int str_dilaog_score = 0x7f050014;
		public static final int str_dilaog_fail    = 0x7f050015;
		
		public static final int str_startGame = 0x7f050070;
		public static final int str_story_title_success = 0x7f050071;
		public static final int str_story_title_fail = 0x7f050072;
		public static final int str_caption_start_fast = 0x7f050073;
		public static final int str_caption_start_story = 0x7f050074;
		public static final int str_level_up = 0x7f050075;
		public static final int str_fail_for_energy = 0x7f050076;
		public static final int str_fail_for_lose = 0x7f050077;
		public static final int str_fastmode_pass1 = 0x7f050078;
		public static final int str_fastmode_pass2_addtorankinglist = 0x7f050079;
		public static final int str_fastmode_pass2_noaddrankinglist = 0x7f05007a;
		public static final int str_storymode_pass1 = 0x7f05007b;
		public static final int str_storymode_pass2 = 0x7f05007c;
		public static final int str_stage = 0x7f05007d;
		public static final int str_gameabout_tilte = 0x7f05007e;
		public static final int str_gameabout_content = 0x7f05007f;
		
		public static final int game_mode_01 = 0x7f050081;
		public static final int game_mode_02 = 0x7f050082;
		public static final int game_mode_03 = 0x7f050083;
		public static final int str_profile_caption = 0x7f050084;
		public static final int str_profile_achievement = 0x7f050085;
		public static final int str_profile_rankinglist = 0x7f050086;
		public static final int str_rankinglist_defaultname = 0x7f050087;
		public static final int str_rankinglist_title = 0x7f050088;
		public static final int str_rankinglist_no = 0x7f050089;
		public static final int str_rankinglist_name = 0x7f05008a;
		public static final int str_rankinglist_score = 0x7f05008b;
		public static final int str_achievement_title = 0x7f05008c;
		public static final int achievement_monkey_hunter1_name = 0x7f05008d;
		public static final int achievement_monkey_hunter1_caption = 0x7f05008e;
		public static final int achievement_monkey_hunter2_name = 0x7f05008f;
		public static final int achievement_monkey_hunter2_caption = 0x7f050090;
		public static final int achievement_monkey_hunter3_name = 0x7f050091;
		public static final int achievement_monkey_hunter3_caption = 0x7f050092;
		public static final int achievement_fruit_cutter1_name = 0x7f050093;
		public static final int achievement_fruit_cutter1_caption = 0x7f050094;
		public static final int achievement_fruit_cutter2_name = 0x7f050095;
		public static final int achievement_fruit_cutter2_caption = 0x7f050096;
		public static final int achievement_fruit_cutter3_name = 0x7f050097;
		public static final int achievement_fruit_cutter3_caption = 0x7f050098;
		public static final int achievement_warrior_name = 0x7f050099;
		public static final int achievement_warrior_caption = 0x7f05009a;
		public static final int achievement_fighter_name = 0x7f05009b;
		public static final int achievement_fighter_caption = 0x7f05009c;
		public static final int achievement_rambo_name = 0x7f05009d;
		public static final int achievement_rambo_caption = 0x7f05009e;
		public static final int achievement_hammer_apprentice_name = 0x7f05009f;
		public static final int achievement_hammer_apprentice_caption = 0x7f0500a0;
		public static final int achievement_hammer_enginner_name = 0x7f0500a1;
		public static final int achievement_hammer_enginner_caption = 0x7f0500a2;
		public static final int achievement_hammer_expert_name = 0x7f0500a3;
		public static final int achievement_hammer_expert_caption = 0x7f0500a4;
		public static final int achievement_cast_apprentice_name = 0x7f0500a5;
		public static final int achievement_cast_apprentice_caption = 0x7f0500a6;
		public static final int achievement_cast_enginner_name = 0x7f0500a7;
		public static final int achievement_cast_enginner_caption = 0x7f0500a8;
		public static final int achievement_cast_expert_name = 0x7f0500a9;
		public static final int achievement_cast_expert_caption = 0x7f0500aa;
		public static final int achievement_electric_apprentice_name = 0x7f0500ab;
		public static final int achievement_electric_apprentice_caption = 0x7f0500ac;
		public static final int achievement_electric_enginner_name = 0x7f0500ad;
		public static final int achievement_electric_enginner_caption = 0x7f0500ae;
		public static final int achievement_electric_expert_name = 0x7f0500af;
		public static final int achievement_electric_expert_caption = 0x7f0500b0;
		public static final int achievement_normal_dog_keeper_name = 0x7f0500b1;
		public static final int achievement_normal_dog_keeper_caption = 0x7f0500b2;
		public static final int achievement_senior_dog_keeper_name = 0x7f0500b3;
		public static final int achievement_senior_dog_keeper_caption = 0x7f0500b4;
		public static final int achievement_supper_dog_keeper_name = 0x7f0500b5;
		public static final int achievement_supper_dog_keeper_caption = 0x7f0500b6;
		public static final int achievement_energy_water1_name = 0x7f0500b7;
		public static final int achievement_energy_water1_caption = 0x7f0500b8;
		public static final int achievement_energy_water2_name = 0x7f0500b9;
		public static final int achievement_energy_water2_caption = 0x7f0500ba;
		public static final int achievement_energy_water3_name = 0x7f0500bb;
		public static final int achievement_energy_water3_caption = 0x7f0500bc;
		public static final int achievement_normal_defender_name = 0x7f0500bd;
		public static final int achievement_normal_defender_caption = 0x7f0500be;
		public static final int achievement_senior_defender_name = 0x7f0500bf;
		public static final int achievement_senior_defender_caption = 0x7f0500c0;
		public static final int achievement_supper_defender_name = 0x7f0500c1;
		public static final int achievement_supper_defender_caption = 0x7f0500c2;
		public static final int handbook_banana = 0x7f0500c3;
		public static final int handbook_banana_caption = 0x7f0500c4;
		public static final int handbook_watermelon = 0x7f0500c5;
		public static final int handbook_watermelon_caption = 0x7f0500c6;
		public static final int handbook_coconut = 0x7f0500c7;
		public static final int handbook_coconut_caption = 0x7f0500c8;
		public static final int handbook_pineapple = 0x7f0500c9;
		public static final int handbook_pineapple_caption = 0x7f0500ca;
		public static final int handbook_monkey1 = 0x7f0500cb;
		public static final int handbook_monkey1_caption = 0x7f0500cc;
		public static final int handbook_monkey2 = 0x7f0500cd;
		public static final int handbook_monkey2_caption = 0x7f0500ce;
		public static final int handbook_monkey3 = 0x7f0500cf;
		public static final int handbook_monkey3_caption = 0x7f0500d0;
		public static final int handbook_monkey4 = 0x7f0500d1;
		public static final int handbook_monkey4_caption = 0x7f0500d2;
		public static final int handbook_uncle = 0x7f0500d3;
		public static final int handbook_uncle_caption = 0x7f0500d4;
		public static final int str_shop_caption = 0x7f0500d5;
		public static final int str_shop_back = 0x7f0500d6;
		public static final int str_shop_skip = 0x7f0500d7;
		public static final int str_shop_start = 0x7f0500d8;
		public static final int str_shop_update = 0x7f0500d9;
		public static final int str_shop_buy = 0x7f0500da;
		public static final int str_shop_unlock = 0x7f0500db;
		public static final int str_shop_gold = 0x7f0500dc;
		public static final int str_shop_upgrade = 0x7f0500dd;
		public static final int str_name_sinker_hand = 0x7f0500de;
		public static final int str_caption_sinker_hand = 0x7f0500df;
		public static final int str_name_sinker_wood = 0x7f0500e0;
		public static final int str_caption_sinker_wood = 0x7f0500e1;
		public static final int str_name_sinker_iron = 0x7f0500e2;
		public static final int str_caption_sinker_iron = 0x7f0500e3;
		public static final int str_name_sinker_electric = 0x7f0500e4;
		public static final int str_caption_sinker_electric = 0x7f0500e5;
		public static final int str_name_dog_small = 0x7f0500e6;
		public static final int str_caption_dog_small = 0x7f0500e7;
		public static final int str_name_dog_middle = 0x7f0500e8;
		public static final int str_caption_dog_middle = 0x7f0500e9;
		public static final int str_name_dog_large = 0x7f0500ea;
		public static final int str_caption_dog_large = 0x7f0500eb;
		public static final int str_name_dog_hound = 0x7f0500ec;
		public static final int str_caption_dog_hound = 0x7f0500ed;
		public static final int str_name_shield_bamboo = 0x7f0500ee;
		public static final int str_caption_shield_bamboo = 0x7f0500ef;
		public static final int str_name_shield_wood = 0x7f0500f0;
		public static final int str_caption_shield_wood = 0x7f0500f1;
		public static final int str_name_shield_Iron = 0x7f0500f2;
		public static final int str_caption_shield_Iron = 0x7f0500f3;
		public static final int str_name_energy_water = 0x7f0500f4;
		public static final int str_caption_energy_water = 0x7f0500f5;
	}
	/**
	 * Resource file layout.xml mapping
	 */
    public static final class layout {
    	/**
    	 * base resources
    	 */
    	public static final int rankinglist_save=0x7f030007;
    	public static final int my_item = 0x7f030002;
    	/**
    	 * Multi-directional Payment Resources
    	 */
        public static final int list_layout_with_empty=0x7f030001;
        public static final int my_list=0x7f030003;
		// purchase
		public static final int product_details = 0x7f030004;
		public static final int facebook = 0x7f030000;
		public static final int rankinglist_header = 0x7f030005;
		public static final int rankinglist_item = 0x7f030006;

        /**
         * Mid-Level Payment support Resources
         */
	    public static final int sr_payment_methods_activity_layout = 0x7f03000d;
	    public static final int sr_support_layout = 0x7f03000e;
	    public static final int sr_list_offer_item_template = 0x7f03000b;
	    public static final int sr_list_direct_item_template = 0x7f03000a;
	    public static final int sr_offer_payment_activity_layout = 0x7f03000c;
	    public static final int sr_direct_payment_activity_layout = 0x7f030009;
	    public static final int sr_custom_title = 0x7f030008;
	    public static final int sr_webview_layout = 0x7f03000f;
    }
	/**
	 * Resource file id.xml mappings
	 */
    public static final class id {
    	/**
    	 * base resources
    	 */
        public static final int fb_title=0x7f080000;
        public static final int TableLayout01=0x7f080001;
        public static final int TableRow01=0x7f080002;
        public static final int fb_icon=0x7f080003;
        public static final int fb_message=0x7f080004;
        public static final int empty=0x7f080005;
        public static final int image_icon=0x7f080006;
        
        /**
         * gave mod resources 
         */
		public static final int listHeader = 0x7f08000d;
		public static final int listFooter=0x7f080012;		
		
		//the following mapping are shop data set 
		public static final int shop_item_image_finger		= 0x7f080007;
		public static final int shop_item_image_gold		= 0x7f080009;		
		public static final int shop_item_finger_point		=0x7f080008;
		public static final int shop_item_gold_point		=0x7f08000a;
		public static final int shop_item_button_buymore	=0x7f08000b;
		public static final int shop_item_explanation=0x7f08000c;
		
		//items in shop
		public static final int shop_image_down_left_bg = 0x7f080013;
		
		public static final int shop_button_type 				= 0x7f080010;
		public static final int shop_label_type 				= 0x7f08000f;
		public static final int shop_label_price = 0x7f080011;
		public static final int shop_label_asset = 0x7f080014;
		
		public static final int shop_image_shoppingtrolley = 0x7f08000e;
		
		public static final int shop_button_getmore 			= 0x7f080019;
		
		public static final int shop_image_finger 				= 0x7f080016;
		public static final int shop_finger_point 				= 0x7f080015;
		public static final int shop_image_gold 				= 0x7f080018;
		public static final int shop_gold_point   				= 0x7f080017;

		//the following mappings is for item detail pannel
		public static final int ll_finger                           = 0x7f08001a;
		public static final int purchase_image                      = 0x7f08001e;
		public static final int product_comment_title               = 0x7f08001f;
		public static final int product_comment                     = 0x7f080020;
		public static final int purchase_button_getitem_finger      = 0x7f08001b;
		public static final int purchase_button_getitem_gold        = 0x7f08001c;
		public static final int purchase_txt_name                   = 0x7f08001d;
		
		public static final int TextView_lable_top10index  = 0x7f080021;
		public static final int TextView_lable_top10name   = 0x7f080022;
		public static final int TextView_lable_top10score  = 0x7f080023;
		public static final int TextView_top10_score       = 0x7f080026;
		public static final int TextView_top10_index       = 0x7f080024;
		public static final int TextView_top10_name        = 0x7f080025;
		public static final int username_view			   = 0x7f080027;
		public static final int username_edit			   = 0x7f080028;
		
		/**
    	 * Mid-Level Payment support Resources
    	 */
    	//Top UI
	    public static final int SRCustomTitleLayout =0x7f080029;
	    public static final int SRCustomTitleLeft =0x7f08002a;
	    public static final int SRlogo =0x7f08002b;
	    public static final int SRTitleProgressBar =0x7f08002c;
	    
	    // Support section
	    public static final int SRUpperContainer =0x7f08002e;
	    public static final int PayHeader =0x7f08002d;
	    
	    // Payment method lists (framework-range ids)
	    public static final int SRPaymentMethodsActivityDirectListView =0x01010000;
	    public static final int SRPaymentMethodsActivityOfferListView =0x01010001;
	    public static final int SRPaymentMethodsActivityInstallListView =0x01010002;
	    
	    //Offerwall imageview
	    public static final int SROfferListItemImageView =0x7f080038;
	    public static final int SROfferListItemTextView =0x7f08003b;
	    public static final int SROfferListItemTextViewPoints =0x7f080039;
	    public static final int SROfferListItemTextViewCurrency =0x7f08003a;
	    
	    //Payment Activity
	    public static final int SROfferName =0x7f08003d;
	    //For offer layout
	    public static final int SROfferList =0x7f080037;
	    public static final int SROfferPaymentDescription =0x7f08003c;
	    public static final int SROfferPaymentRequirements =0x7f08003e;
	    public static final int SROfferPaymentBuyButton =0x7f08003f;
	    //For direct layout
	    public static final int SRDirectPaymentPricePoints =0x7f080032;
	    public static final int SRDirectPaymentLargeIcon =0x7f08002f;
	    public static final int SRDirectPaymentName =0x7f080030;
	    public static final int SRDirectPaymentDescription =0x7f080031;
	    public static final int SRDirectPaymentBuyButton =0x7f080033;
	    public static final int SRDirectListItemTextView =0x7f080035;
	    public static final int SRDirectListItemImageView =0x7f080034;
	    public static final int SRDirectListItemNext =0x7f080036;
	    
	    // Support layout and web view layout
	    public static final int SRSupport =0x7f080040;
	    public static final int SRSupportTextView =0x7f080041;
	    public static final int SRWebView =0x7f080042;
    }
	/**
	 * Resource file drawable.xml mappings
	 */
    public static final class drawable {
    	/**
    	 * base resources
    	 */
        public static final int app_icon=0x7f020000;
   	    public static final int sr_install_tab_icon=0x7f020012;
	    public static final int sr_list_item_background=0x7f020013;
	    public static final int sr_logo=0x7f020014;
	    public static final int sr_next_button=0x7f020015;
	    public static final int sr_paypal_directpay_logo=0x7f020016;
	    public static final int sr_points_green_button=0x7f020017;
	    public static final int sr_purchase_offer_image=0x7f020018;
	    public static final int sr_support_tab_icon=0x7f020019;
	    public static final int sr_zong_directpay_logo=0x7f02001a;
	    
        /**
         * gave mod resources
         */
        
		public static final int asset_btn_bg                 		= 0x7f020001;
		public static final int finger_btn_bg                		= 0x7f020004;
		public static final int getmore_btn_bg               		= 0x7f020005;
		public static final int gold_btn_bg                  		= 0x7f020006;
		public static final int item_bg                      		= 0x7f02000a;
		public static final int mybag_btn_bg                 		= 0x7f02000b;
		public static final int shopping_cart               		= 0x7f02000c;
		
		public static final int icon_f = 0x7f020008;
		public static final int icon_p = 0x7f020009;   		//point for store
		public static final int buymore_btn_bg  =  0x7f020002;   //button
		public static final int facebook_icon = 0x7f020003;
		public static final int horizontal_down_bg = 0x7f020007;
		public static final int vertical_bg = 0x7f02001b;
		public static final int vertical_top_bg = 0x7f02001c;
		public static final int red = 0x7f02001d;
		public static final int blue = 0x7f02001e;
		public static final int green = 0x7f02001f;
		public static final int yellow = 0x7f020020;
        /**
         * Mid-Level Payment support Resources
         */
   	    public static final int sr_buy_tab_icon=0x7f02000d;
	    public static final int sr_creditcard_directpay_logo=0x7f02000e;
        public static final int sr_earn_tab_icon=0x7f02000f;
	    public static final int sr_free_offer_image=0x7f020010;
	    public static final int sr_googlecheckout_directpay_logo=0x7f020011;
	    
    }
	/**
	 * Resource file color.xml mappings
	 */
    public static final class color {
    	/**
    	 * base resources
    	 */
        public static final int white=0x7f040000;
        public static final int black=0x7f040001;
        public static final int green=0x7f040002;
        public static final int gray=0x7f040003;
        public static final int header=0x7f040004;
        public static final int blue=0x7f040005;
    }
	/**
	 * Resource file attr.xml mappings
	 */    
    public static final class attr {
    }
}
