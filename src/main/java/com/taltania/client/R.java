package com.taltania.client;

public final class R {
	private R() {

	}

	/// 动画
	public static final class anim {
		private anim() {

		}

		public static final int dialog_enter = 2130771998;

		public static final int dialog_exit = 2130771999;

		public static final int popup_enter = 2130772010;

		public static final int popup_exit = 2130772011;

		public static final int popup_slide_in = 2130772012;

		public static final int popup_slide_out = 2130772013;

		public static final int push_bottom_in = 2130772030;

		public static final int push_bottom_out = 2130772031;

		public static final int slide_down_out = 2130772032;

		public static final int slide_up_in = 2130772033;

		public static final int voice_pulse = 2130772038;
	}

	///  颜色
	public static final class color {
		private color() {

		}

		public static final int accent = 2131034141;

		public static final int backgrounGrey = 2131034146;

		public static final int bg_color = 2131034151;
		public static final int bg_gray = 2131034152;

		public static final int black = 2131034153;

		public static final int blue = 2131034156;

		public static final int brand = 2131034157;

		public static final int cloud_uploaded_color = 2131034171;

		public static final int colorAccent = 2131034172;
		public static final int colorAccentHigh = 2131034173;
		public static final int colorGray = 2131034174;
		public static final int colorPrimary = 2131034175;
		public static final int colorPrimary2 = 2131034176;

		public static final int color_f3f3f3 = 2131034177;

		public static final int cyan_500 = 2131034178;
		public static final int dialog_cancel_color = 2131034217;
		public static final int dialog_confirm_color = 2131034218;
		public static final int dialog_content_color = 2131034219;
		public static final int dialog_divider_color = 2131034220;
		public static final int dialog_title_color = 2131034221;
		public static final int gray_600 = 2131034230;
		public static final int ic_copy_link = 2131034234;
		public static final int light_blue_900 = 2131034235;
		public static final int like_color_selector = 2131034236;
		public static final int line_color = 2131034237;
		public static final int local_storage_color = 2131034238;
		public static final int normal_text_color = 2131034330;
		public static final int orange_500 = 2131034334;
		public static final int primary = 2131034336;
		public static final int purple_200 = 2131034388;
		public static final int purple_500 = 2131034389;
		public static final int purple_700 = 2131034390;
		public static final int recognizing_text_color = 2131034392;
		public static final int red_500 = 2131034393;
		public static final int select_chat_btn_color = 2131034400;
		public static final int select_icon_tint_color = 2131034401;
		public static final int select_icon_tint_color2 = 2131034402;
		public static final int teal_200 = 2131034409;
		public static final int teal_700 = 2131034410;
		public static final int text_black = 2131034413;
		public static final int text_gray = 2131034414;
		public static final int text_hint = 2131034415;
		public static final int text_primary = 2131034416;
		public static final int text_secondary = 2131034417;
		public static final int theme_color = 2131034418;

		public static final int transparent = 2131034421;
		public static final int transparent_black = 2131034422;

		public static final int tv_00B0FF = 2131034423;

		public static final int tv_073E74 = 2131034424;

		public static final int tv_2B3D4F = 2131034425;

		public static final int tv_363851 = 2131034426;

		public static final int white = 2131034462;

		public static final int white_30alpha = 2131034463;

		public static final int white_31alpha = 2131034464;
		public static final int white_32alpha = 2131034465;
		public static final int white_33alpha = 2131034466;
		public static final int white_34alpha = 2131034467;
		public static final int white_35alpha = 2131034468;
		public static final int white_36alpha = 2131034469;
		public static final int white_37alpha = 2131034470;
		public static final int white_38alpha = 2131034471;
		public static final int white_39alpha = 2131034472;

		public static final int white_3alpha = 2131034473;
		public static final int white_40alpha = 2131034474;
		public static final int white_41alpha = 2131034475;
		public static final int white_42alpha = 2131034476;
		public static final int white_43alpha = 2131034477;
		public static final int white_44alpha = 2131034478;
		public static final int white_45alpha = 2131034479;
		public static final int white_46alpha = 2131034480;
		public static final int white_47alpha = 2131034481;
		public static final int white_48alpha = 2131034482;
		public static final int white_49alpha = 2131034483;

		public static final int white_4alpha = 2131034484;
		public static final int white_50alpha = 2131034485;
		public static final int white_51alpha = 2131034486;
		public static final int white_52alpha = 2131034487;
		public static final int white_53alpha = 2131034488;
		public static final int white_54alpha = 2131034489;
		public static final int white_55alpha = 2131034490;
		public static final int white_56alpha = 2131034491;
		public static final int white_57alpha = 2131034492;
		public static final int white_58alpha = 2131034493;
		public static final int white_59alpha = 2131034494;

		public static final int white_5alpha = 2131034495;
		public static final int white_60alpha = 2131034496;
	}

	/**
	 *  尺寸
	 */
	public static final class dimen {
		private dimen() {

		}

		public static final int activity_horizontal_margin = 2131099730;

		public static final int activity_vertical_margin = 2131099731;

		public static final int dp_10 = 2131099820;
		public static final int dp_105 = 2131099821;

		public static final int dp_12 = 2131099822;

		public static final int dp_14 = 2131099823;
		public static final int dp_15 = 2131099824;
		public static final int dp_16 = 2131099825;
		public static final int dp_20 = 2131099826;
		public static final int dp_25 = 2131099827;
		public static final int dp_30 = 2131099828;

		public static final int dp_40 = 2131099830;
		public static final int dp_50 = 2131099831;
		public static final int dp_60 = 2131099832;
		public static final int dp_65 = 2131099833;
		public static final int dp_80 = 2131099834;
		public static final int dp_90 = 2131099835;
		public static final int floating_header_height = 2131099839;
		public static final int login_viewpager_height = 2131099855;

		public static final int mine_img_size = 2131099916;

		public static final int mine_txt_size = 2131099917;

		public static final int package_item_spacing = 2131100105;

		public static final int package_item_vertical_spacing = 2131100106;
	}

	/**
	 *  Drawable 
	 */
	public static final class drawable {
		private drawable() {

		}

		public static final int ai_daotu = 2131165270;

		public static final int ai_fanyizhushou_icon = 2131165271;

		public static final int ai_msg_left_bg = 2131165272;

		public static final int ai_msg_right_bg = 2131165273;

		public static final int ai_vip_logo = 2131165274;

		public static final int ai_zongjie = 2131165275;
		public static final int anim_voice_playing = 2131165277;

		public static final int animation_image = 2131165278;

		public static final int audio = 2131165279;

		public static final int background_bottom = 2131165294;

		public static final int beizhu = 2131165295;

		public static final int bg_ai_button_gradient = 2131165296;

		public static final int bg_ai_checked = 2131165297;
		public static final int bg_ai_feature_item = 2131165298;

		public static final int bg_ai_feature_item_rounded = 2131165299;
		public static final int bg_ai_info_panel = 2131165300;
		public static final int bg_ai_primary_button = 2131165301;
		public static final int bg_ai_unchecked = 2131165302;
		public static final int bg_annotation_history_item = 2131165303;

		public static final int bg_avatar_login = 2131165304;

		public static final int bg_avatar_unlogin = 2131165305;
		public static final int bg_badge_free = 2131165306;
		public static final int bg_bilingual_item_rounded = 2131165307;
		public static final int bg_bilingual_translation = 2131165308;

		public static final int bg_bilingual_translation_bg = 2131165309;

		public static final int bg_blue_button = 2131165310;

		public static final int bg_blue_button_rounded = 2131165311;

		public static final int bg_blue_stroke_radius_8 = 2131165312;

		public static final int bg_bottom_black = 2131165313;
		public static final int bg_bottom_rounded_eefaff = 2131165314;
		public static final int bg_bottom_sheet = 2131165315;

		public static final int bg_bubble_original = 2131165316;

		public static final int bg_button_border = 2131165317;

		public static final int bg_button_cancel = 2131165318;

		public static final int bg_button_confirm = 2131165319;

		public static final int bg_button_filled = 2131165320;

		public static final int bg_button_generate = 2131165321;

		public static final int bg_button_gray = 2131165322;
		public static final int bg_button_negative = 2131165323;
		public static final int bg_button_positive = 2131165324;
		public static final int bg_button_primary = 2131165325;
		public static final int bg_button_rounded = 2131165326;
		public static final int bg_button_secondary = 2131165327;
		public static final int bg_captcha_image = 2131165328;
		public static final int bg_card_white_shadow = 2131165329;

		public static final int bg_change_radius_33dp = 2131165330;
		public static final int bg_chat_menu = 2131165331;

		public static final int bg_chat_select_radius_33 = 2131165332;

		public static final int bg_chat_unselect_radius_33 = 2131165333;
		public static final int bg_checkbox_checked = 2131165334;
		public static final int bg_checkbox_custom = 2131165335;
		public static final int bg_checkbox_unchecked = 2131165336;
		public static final int bg_circle_blue = 2131165337;

		public static final int bg_circle_cyan = 2131165338;
		public static final int bg_circle_light_blue = 2131165339;

		public static final int bg_circle_purple = 2131165340;
		public static final int bg_clear_button = 2131165341;
		public static final int bg_clear_button_circular = 2131165342;
		public static final int bg_cloud_card = 2131165343;
		public static final int bg_cloud_sync_gradient = 2131165344;
		public static final int bg_color_option_normal = 2131165345;
		public static final int bg_color_option_selected = 2131165346;
		public static final int bg_copy = 2131165347;

		public static final int bg_cyan_rounded = 2131165348;

		public static final int bg_cyan_rounded_ai = 2131165349;
		public static final int bg_daily_duration = 2131165350;
		public static final int bg_dialog_button = 2131165351;
		public static final int bg_dialog_button_cancel = 2131165352;
		public static final int bg_dialog_center = 2131165353;
		public static final int bg_dialog_engine_selection = 2131165354;
		public static final int bg_dialog_round_top = 2131165355;
		public static final int bg_dialog_rounded = 2131165356;
		public static final int bg_dialog_title_purple = 2131165357;
		public static final int bg_discount = 2131165358;

		public static final int bg_discount_label = 2131165359;

		public static final int bg_discount_label_new = 2131165360;

		public static final int bg_discount_tag = 2131165361;

		public static final int bg_document = 2131165362;

		public static final int bg_document_card = 2131165363;

		public static final int bg_duration_tag = 2131165364;

		public static final int bg_edit_chat_radius_12 = 2131165365;

		public static final int bg_edit_rounded = 2131165366;

		public static final int bg_edit_text = 2131165367;

		public static final int bg_edit_text_simple = 2131165368;

		public static final int bg_empty_simultaneous = 2131165369;

		public static final int bg_engine_item_normal = 2131165370;

		public static final int bg_engine_item_selected = 2131165371;

		public static final int bg_experience_card = 2131165372;
		public static final int bg_experience_normal = 2131165373;
		public static final int bg_experience_selected = 2131165374;
		public static final int bg_feedback_delete_button = 2131165375;

		public static final int bg_feedback_edittext = 2131165376;

		public static final int bg_feedback_image_container = 2131165377;

		public static final int bg_floating_window = 2131165378;

		public static final int bg_function_item = 2131165379;

		public static final int bg_gray_radius_8 = 2131165380;

		public static final int bg_group_tag = 2131165381;

		public static final int bg_high_precision = 2131165382;

		public static final int bg_high_precision_bg = 2131165383;

		public static final int bg_home_banner = 2131165384;
		public static final int bg_home_fun1 = 2131165385;
		public static final int bg_home_fun2 = 2131165386;
		public static final int bg_input_field = 2131165387;
		public static final int bg_input_field_rounded = 2131165388;
		public static final int bg_input_rounded = 2131165389;
		public static final int bg_insufficient_balance_gradient = 2131165390;
		public static final int bg_language_selector = 2131165391;

		public static final int bg_light_blue_radius_16 = 2131165392;
		public static final int bg_login_button = 2131165393;
		public static final int bg_login_input = 2131165394;
		public static final int bg_logo_container = 2131165395;
		public static final int bg_membership_badge = 2131165396;
		public static final int bg_membership_normal = 2131165397;
		public static final int bg_membership_selected = 2131165398;
		public static final int bg_menu_button = 2131165399;
		public static final int bg_middle_gradient = 2131165400;
		public static final int bg_mine_header = 2131165401;
		public static final int bg_mine_recharge = 2131165402;
		public static final int bg_model_item_normal = 2131165403;
		public static final int bg_model_item_selected = 2131165404;
		public static final int bg_newbie_close_button = 2131165405;
		public static final int bg_newbie_gift_button = 2131165406;
		public static final int bg_newbie_gift_dialog = 2131165407;
		public static final int bg_newbie_gift_item = 2131165408;
		public static final int bg_newbie_plus_circle = 2131165409;
		public static final int bg_package_item_normal = 2131165410;

		public static final int bg_package_item_selected = 2131165411;
		public static final int bg_package_normal = 2131165412;

		public static final int bg_package_price = 2131165413;
		public static final int bg_package_selected = 2131165414;
		public static final int bg_popup_rounded = 2131165415;

		public static final int bg_popup_rounded_top = 2131165416;

		public static final int bg_price_background = 2131165417;

		public static final int bg_price_tag = 2131165418;

		public static final int bg_primary_radius_24dp = 2131165419;

		public static final int bg_progress = 2131165420;

		public static final int bg_qrcode_rounded = 2131165421;

		public static final int bg_radio_checked = 2131165422;

		public static final int bg_radio_checked_blue = 2131165423;

		public static final int bg_radio_custom = 2131165424;

		public static final int bg_radio_custom_blue = 2131165425;

		public static final int bg_radio_unchecked = 2131165426;

		public static final int bg_radio_unchecked_gray = 2131165427;

		public static final int bg_recharge_button = 2131165428;

		public static final int bg_recognizing_item = 2131165429;

		public static final int bg_recognizing_item_dark = 2131165430;

		public static final int bg_recording_ripple = 2131165431;

		public static final int bg_recording_ripple_ai = 2131165432;

		public static final int bg_resume_btn = 2131165433;

		public static final int bg_rounded_blue = 2131165434;

		public static final int bg_save_button = 2131165435;

		public static final int bg_scene_btn = 2131165436;

		public static final int bg_scene_translation_button = 2131165437;

		public static final int bg_search_input = 2131165438;

		public static final int bg_search_rounded = 2131165439;

		public static final int bg_shape_recharge = 2131165440;

		public static final int bg_share_button = 2131165441;

		public static final int bg_share_icon_circle = 2131165442;

		public static final int bg_subtitle_option_normal = 2131165443;

		public static final int bg_subtitle_option_selected = 2131165444;

		public static final int bg_subtitle_preview = 2131165445;

		public static final int bg_subtitle_size_normal = 2131165446;

		public static final int bg_subtitle_size_selected = 2131165447;

		public static final int bg_subtitle_size_selected_ai = 2131165448;

		public static final int bg_tabs_bottom_rounded_with_shadow = 2131165449;

		public static final int bg_translate_button = 2131165450;

		public static final int bg_translation_container = 2131165451;

		public static final int bg_translation_history_list = 2131165452;

		public static final int bg_translation_item = 2131165453;

		public static final int bg_trial_tips_gradient = 2131165454;

		public static final int bg_vip_black = 2131165455;

		public static final int bg_vip_button = 2131165456;

		public static final int bg_vip_tag = 2131165457;

		public static final int bg_vip_tag_gradient = 2131165458;

		public static final int bg_white_radius_12 = 2131165459;

		public static final int bg_white_radius_8 = 2131165460;

		public static final int bg_white_rounded = 2131165461;

		public static final int bg_white_rounded_12 = 2131165462;

		public static final int bg_white_rounded_12dp = 2131165463;

		public static final int bg_white_rounded_20 = 2131165464;

		public static final int bg_white_rounded_corner = 2131165465;

		public static final int bg_white_stroke_radius_24dp = 2131165466;

		public static final int bg_white_stroke_radius_8dp = 2131165467;

		public static final int bg_white_top_radius_16dp = 2131165468;

		public static final int bg_white_top_rounded = 2131165469;

		public static final int bg_white_top_rounded_20 = 2131165470;

		public static final int bg_yellow_rounded = 2131165471;

		public static final int biji2 = 2131165472;

		public static final int btn_cancel_ios_bg = 2131165476;

		public static final int btn_cyan_rounded_bg = 2131165481;

		public static final int btn_subscribe_ios_bg = 2131165486;

		public static final int camera2 = 2131165487;

		public static final int changjiangwenti = 2131165488;

		public static final int chat_chat = 2131165489;

		public static final int chat_intnet = 2131165490;

		public static final int chat_intnet_select = 2131165491;
		public static final int chat_mazing = 2131165492;
		public static final int chat_mazing_select = 2131165493;

		public static final int chat_menu_ai = 2131165494;

		public static final int chat_menu_home = 2131165495;

		public static final int chat_msg_fail = 2131165496;

		public static final int chat_msg_good = 2131165497;

		public static final int chat_msg_voice = 2131165498;

		public static final int chat_select_btn = 2131165499;

		public static final int chhat_msg_copy = 2131165500;

		public static final int chhat_msg_refresh = 2131165501;

		public static final int close = 2131165502;

		public static final int cong_zhi = 2131165503;

		public static final int cong_zhi2 = 2131165504;

		public static final int contact_service = 2131165505;

		public static final int default_banner_placeholder = 2131165506;

		public static final int default_head = 2131165507;

		public static final int dialog_bg_rounded = 2131165514;

		public static final int dialog_player = 2131165515;

		public static final int dialog_setting = 2131165516;

		public static final int dialog_translation = 2131165517;

		public static final int ding2 = 2131165518;

		public static final int dot = 2131165519;

		public static final int download = 2131165520;

		public static final int duihua = 2131165521;

		public static final int empty_img = 2131165522;

		public static final int fan_yi_xiang_xia_jian_tou = 2131165523;

		public static final int fan_yi_zhuan_huan_jian_tou = 2131165524;

		public static final int free = 2131165525;

		public static final int full_screen2 = 2131165526;

		public static final int gaojing_icon = 2131165527;

		public static final int gj_huiyuan_icon = 2131165529;

		public static final int gradient_background = 2131165530;

		public static final int gradient_background2 = 2131165531;

		public static final int gradient_background3 = 2131165532;

		public static final int gradient_background_ai_chat = 2131165533;

		public static final int gradient_background_top = 2131165534;

		public static final int gradient_background_top_ai = 2131165535;

		public static final int gradient_home_background = 2131165536;

		public static final int gradient_scene_bg = 2131165537;

		public static final int gradient_scene_bottom_bg = 2131165538;
		public static final int gradient_translation = 2131165539;
		public static final int guanbi_5 = 2131165540;

		public static final int home_ai_translation = 2131165541;

		public static final int home_audio_pause = 2131165542;

		public static final int home_audio_play = 2131165543;

		public static final int home_audio_transition = 2131165544;

		public static final int home_document_transition = 2131165545;

		public static final int home_export = 2131165546;

		public static final int ic_account_bind = 2131165547;

		public static final int ic_add_img = 2131165548;

		public static final int ic_ai = 2131165549;
		public static final int ic_ai_mindmap = 2131165550;
		public static final int ic_ai_summary = 2131165551;
		public static final int ic_ai_summary_big = 2131165552;
		public static final int ic_ai_translation = 2131165553;
		public static final int ic_ai_translation_bg = 2131165554;
		public static final int ic_ai_translation_white = 2131165555;
		public static final int ic_alipay = 2131165556;
		public static final int ic_app_store = 2131165557;
		public static final int ic_apple = 2131165558;

		public static final int ic_arrow_down = 2131165560;

		public static final int ic_arrow_right = 2131165561;

		public static final int ic_arrow_right_gray = 2131165562;

		public static final int ic_arrow_right_white = 2131165563;

		public static final int ic_arrow_up = 2131165564;

		public static final int ic_audio_bg = 2131165565;

		public static final int ic_audio_play = 2131165566;

		public static final int ic_audio_translate = 2131165567;

		public static final int ic_back = 2131165568;

		public static final int ic_back_arrow = 2131165569;

		public static final int ic_back_photo = 2131165570;

		public static final int ic_background_recording = 2131165571;

		public static final int ic_bind2 = 2131165572;

		public static final int ic_bind3 = 2131165573;

		public static final int ic_bookmark_green = 2131165574;

		public static final int ic_calendar = 2131165575;
		public static final int ic_camera_photo = 2131165576;
		public static final int ic_captcha = 2131165577;

		public static final int ic_change_chat = 2131165578;

		public static final int ic_chat_menu = 2131165579;

		public static final int ic_check = 2131165580;

		public static final int ic_check_circle = 2131165581;
		public static final int ic_checkbox_checked = 2131165582;
		public static final int ic_checkbox_selected = 2131165583;
		public static final int ic_checkbox_unchecked = 2131165584;
		public static final int ic_checkbox_unselected = 2131165585;
		public static final int ic_chong_zhi = 2131165588;

		public static final int ic_clear = 2131165589;

		public static final int ic_close = 2131165591;

		public static final int ic_close_circle = 2131165592;

		public static final int ic_cloud_sync = 2131165593;

		public static final int ic_cloud_upload = 2131165594;

		public static final int ic_cloud_uploaded = 2131165595;

		public static final int ic_coll = 2131165596;

		public static final int ic_consumption_detail = 2131165597;

		public static final int ic_contact_service = 2131165598;

		public static final int ic_copy_link = 2131165599;

		public static final int ic_dashboard_black_24dp = 2131165600;

		public static final int ic_deepseek = 2131165601;

		public static final int ic_default_avatar = 2131165602;

		public static final int ic_delete = 2131165603;

		public static final int ic_delete_img = 2131165604;

		public static final int ic_dialog_close = 2131165605;

		public static final int ic_dialogue_copy = 2131165606;

		public static final int ic_dialogue_keyboard_blue = 2131165607;
		public static final int ic_dialogue_keyboard_red = 2131165608;
		public static final int ic_dialogue_screen = 2131165609;
		public static final int ic_dialogue_share = 2131165610;

		public static final int ic_dialogue_translation = 2131165611;
		public static final int ic_dialogue_translation2 = 2131165612;
		public static final int ic_dialogue_voice = 2131165613;
		public static final int ic_doc_translate = 2131165614;
		public static final int ic_document_play = 2131165615;
		public static final int ic_douyin = 2131165616;

		public static final int ic_down = 2131165617;
		public static final int ic_download = 2131165618;
		public static final int ic_email = 2131165619;

		public static final int ic_end_voice = 2131165620;

		public static final int ic_engine_radio_checked = 2131165621;

		public static final int ic_engine_radio_unchecked = 2131165622;

		public static final int ic_expand = 2131165623;
		public static final int ic_eye_close = 2131165624;
		public static final int ic_eye_open = 2131165625;
		public static final int ic_face_to_face_share = 2131165626;

		public static final int ic_feedback = 2131165627;

		public static final int ic_floating = 2131165628;

		public static final int ic_floating2 = 2131165629;
		public static final int ic_fun1 = 2131165630;
		public static final int ic_fun2 = 2131165631;

		public static final int ic_fun3 = 2131165632;
		public static final int ic_fun4 = 2131165633;
		public static final int ic_fun5 = 2131165634;
		public static final int ic_fun6 = 2131165635;
		public static final int ic_fun7 = 2131165636;
		public static final int ic_fun8 = 2131165637;

		public static final int ic_globe = 2131165638;

		public static final int ic_group_chat = 2131165639;

		public static final int ic_headphone_translation = 2131165640;
		public static final int ic_heart = 2131165641;

		public static final int ic_help_circle = 2131165642;

		public static final int ic_high_precision_translation = 2131165643;

		public static final int ic_history = 2131165644;

		public static final int ic_home_black_24dp = 2131165645;

		public static final int ic_home_history_record = 2131165646;

		public static final int ic_home_recharge = 2131165647;

		public static final int ic_image_translation = 2131165648;
		public static final int ic_jiedian = 2131165649;
		public static final int ic_launcher_background = 2131165651;
		public static final int ic_launcher_foreground = 2131165652;
		public static final int ic_link = 2131165653;
		public static final int ic_link2 = 2131165654;
		public static final int ic_lock = 2131165655;
		public static final int ic_menu = 2131165656;

		public static final int ic_microphone = 2131165657;

		public static final int ic_mine_about_us = 2131165658;

		public static final int ic_mine_consume_record = 2131165659;

		public static final int ic_mine_fee_record = 2131165660;

		public static final int ic_mine_question = 2131165661;
		public static final int ic_mine_recharge_record = 2131165662;
		public static final int ic_mine_right = 2131165663;

		public static final int ic_mine_service = 2131165664;
		public static final int ic_mine_setting = 2131165665;
		public static final int ic_mine_update = 2131165666;
		public static final int ic_move = 2131165667;

		public static final int ic_notifications_black_24dp = 2131165672;
		public static final int ic_openai = 2131165673;

		public static final int ic_pass = 2131165674;
		public static final int ic_phone = 2131165675;
		public static final int ic_photo_translate = 2131165676;
		public static final int ic_pingmu = 2131165677;

		public static final int ic_price_intro = 2131165678;
		public static final int ic_pwd = 2131165679;

		public static final int ic_qrcode_placeholder = 2131165680;
		public static final int ic_quit = 2131165681;
		public static final int ic_radio_checked = 2131165682;
		public static final int ic_radio_unchecked = 2131165683;
		public static final int ic_recharge_record = 2131165684;
		public static final int ic_sao = 2131165685;

		public static final int ic_save_image = 2131165686;

		public static final int ic_save_image2 = 2131165687;

		public static final int ic_scene_title = 2131165688;

		public static final int ic_screen_share = 2131165689;

		public static final int ic_search = 2131165690;

		public static final int ic_select = 2131165691;

		public static final int ic_select_point = 2131165692;

		public static final int ic_services = 2131165693;

		public static final int ic_settings = 2131165694;

		public static final int ic_text_send = 2131165695;

		public static final int ic_text_translate = 2131165696;
		public static final int ic_time = 2131165697;

		public static final int ic_tongyi = 2131165698;

		public static final int ic_translate = 2131165699;
		public static final int ic_txt_clear = 2131165703;

		public static final int ic_txt_translate = 2131165704;
		public static final int ic_uncheck = 2131165705;

		public static final int ic_user = 2131165706;

		public static final int ic_username = 2131165707;
		public static final int ic_vip = 2131165708;

		public static final int ic_vip_crown = 2131165709;

		public static final int ic_voice = 2131165710;
		public static final int ic_voice2 = 2131165711;

		public static final int ic_voice2_ai = 2131165712;
		public static final int ic_voice_continue = 2131165713;
		public static final int ic_voice_continue_ai = 2131165714;
		public static final int ic_voice_pause = 2131165715;
		public static final int ic_voice_pause_ai = 2131165716;
		public static final int ic_voice_playing = 2131165717;
		public static final int ic_voice_playing2 = 2131165718;
		public static final int ic_voice_recognition = 2131165719;
		public static final int ic_web = 2131165720;
		public static final int ic_wechat = 2131165721;

		public static final int ic_wechat_share = 2131165722;

		public static final int ic_wx = 2131165723;

		public static final int ic_xiaohongshu = 2131165724;

		public static final int ic_xieyi = 2131165725;

		public static final int ic_yinsi = 2131165726;
		public static final int ic_zhuxiao = 2131165727;

		public static final int icon_add = 2131165728;

		public static final int icon_alipay = 2131165729;

		public static final int icon_audio_upload = 2131165730;

		public static final int icon_close = 2131165735;

		public static final int icon_copy = 2131165736;

		public static final int icon_dialogue_repeat = 2131165739;

		public static final int icon_document_upload = 2131165740;

		public static final int icon_document_warn = 2131165741;

		public static final int icon_home = 2131165742;

		public static final int icon_home_selected = 2131165743;
		public static final int icon_mine = 2131165744;
		public static final int icon_mine_selected = 2131165745;

		public static final int icon_record = 2131165746;

		public static final int icon_record_selected = 2131165747;

		public static final int icon_setting_nomal = 2131165748;

		public static final int icon_setting_seleted = 2131165749;

		public static final int icon_take_photo1 = 2131165750;

		public static final int icon_tip = 2131165751;

		public static final int icon_wechatpay = 2131165752;

		public static final int image_upload = 2131165753;
		public static final int img_edit = 2131165754;

		public static final int iv_audio_1 = 2131165755;

		public static final int iv_audio_11 = 2131165756;

		public static final int iv_audio_2 = 2131165757;

		public static final int iv_audio_22 = 2131165758;
		public static final int iv_back_trans = 2131165759;

		public static final int iv_duihua = 2131165760;

		public static final int iv_lan_change = 2131165761;
		public static final int iv_lan_change2 = 2131165762;
		public static final int iv_more = 2131165763;

		public static final int iv_not_vip = 2131165764;

		public static final int iv_search = 2131165765;

		public static final int iv_shuangyu_language = 2131165766;

		public static final int iv_vip = 2131165767;

		public static final int iv_wenben = 2131165768;

		public static final int iv_zi_fei_jie_shao = 2131165769;

		public static final int jingxiang = 2131165770;

		public static final int login_bg_rounded = 2131165771;

		public static final int login_once = 2131165772;

		public static final int login_once_new = 2131165773;

		public static final int logo_round = 2131165774;

		public static final int logo_round_new2 = 2131165775;

		public static final int me_pingtuan = 2131165798;

		public static final int menu_address = 2131165799;

		public static final int menu_address_select = 2131165800;

		public static final int menu_address_un = 2131165801;
		public static final int menu_ai = 2131165802;
		public static final int menu_ai_select = 2131165803;
		public static final int menu_ai_un = 2131165804;

		public static final int menu_book = 2131165805;

		public static final int menu_book_select = 2131165806;

		public static final int menu_book_un = 2131165807;

		public static final int menu_doctor = 2131165808;

		public static final int menu_doctor_select = 2131165809;

		public static final int menu_doctor_un = 2131165810;

		public static final int menu_fal = 2131165811;

		public static final int menu_fal_select = 2131165812;

		public static final int menu_fal_un = 2131165813;

		public static final int menu_history = 2131165814;
		public static final int menu_most = 2131165815;

		public static final int menu_most_select = 2131165816;

		public static final int menu_most_un = 2131165817;
		public static final int menu_msg = 2131165818;

		public static final int menu_msg_select = 2131165819;

		public static final int menu_msg_un = 2131165820;
		public static final int menu_swich = 2131165821;
		public static final int menu_swich_un = 2131165822;

		public static final int menu_teach = 2131165823;

		public static final int menu_teach_select = 2131165824;

		public static final int menu_teach_un = 2131165825;

		public static final int menu_work = 2131165826;

		public static final int menu_work_select = 2131165827;

		public static final int menu_work_un = 2131165828;

		public static final int myprogressbar = 2131165838;
		public static final int nav_home_selector = 2131165839;
		public static final int nav_mine_selector = 2131165840;
		public static final int nav_record_selector = 2131165841;
		public static final int nav_server = 2131165842;
		public static final int nav_server_new = 2131165843;

		public static final int new_once_buy = 2131165845;

		public static final int new_once_buy_68 = 2131165846;

		public static final int new_once_buy_68_1 = 2131165847;

		public static final int new_once_buy_99 = 2131165848;

		public static final int new_once_icon = 2131165849;

		public static final int new_once_pop = 2131165850;

		public static final int new_once_pop_68_3 = 2131165851;

		public static final int new_once_pop_68_4 = 2131165852;

		public static final int new_once_pop_99 = 2131165853;

		public static final int other_login_wx = 2131165866;

		public static final int plause2 = 2131165867;

		public static final int ppt = 2131165868;

		public static final int pro_feature_normal_pic_sticker = 2131165869;

		public static final int pro_feature_normal_pic_widget = 2131165870;

		public static final int pujing_gouxuan = 2131165934;
		public static final int pujing_icon = 2131165935;
		public static final int pujing_icon_top = 2131165936;
		public static final int record_ai_tc = 2131165937;
		public static final int record_dh_tc = 2131165938;
		public static final int record_ej_bb = 2131165939;
		public static final int record_gj_tc = 2131165940;
		public static final int record_pj_tc = 2131165941;
		public static final int record_sy_tc = 2131165942;
		public static final int record_tp_fy = 2131165943;
		public static final int record_yy_sb = 2131165944;
		public static final int rounded_button_bg = 2131165945;

		public static final int sao_yi_sao = 2131165946;
		public static final int scene0 = 2131165947;

		public static final int scene1 = 2131165948;

		public static final int scene2 = 2131165949;

		public static final int scene3 = 2131165950;
		public static final int scene4 = 2131165951;
		public static final int scene5 = 2131165952;

		public static final int scene6 = 2131165953;

		public static final int scene_voice = 2131165954;

		public static final int select_gou = 2131165955;

		public static final int selector_checkbox = 2131165957;

		public static final int selector_model_item = 2131165958;

		public static final int selector_password_visibility = 2131165959;
		public static final int selector_radio_button = 2131165960;
		public static final int selector_recharge_item_bg = 2131165961;

		public static final int shape_circle_indicator = 2131165962;

		public static final int shape_circle_primary = 2131165963;

		public static final int shape_color_108cfe_radius_20 = 2131165964;
		public static final int shape_color_2f71f9_radius_25 = 2131165965;

		public static final int shape_color_f8eafb_e7f4fd = 2131165966;

		public static final int shape_color_f96887_radius_25 = 2131165967;

		public static final int shape_eaeaff_f4faff = 2131165968;

		public static final int shape_radius_10_color_white = 2131165969;

		public static final int shape_radius_11_color_28_black = 2131165970;

		public static final int shape_radius_11_color_50white = 2131165971;

		public static final int shape_radius_11_color_e3e3e3 = 2131165972;

		public static final int shape_radius_11_color_eff6ff = 2131165973;

		public static final int shape_radius_11_color_white = 2131165974;

		public static final int shape_radius_11_solid_color_e3e3e3 = 2131165975;
		public static final int shape_radius_20_color_2f71f9 = 2131165976;

		public static final int shape_radius_20_color_2f71f9_width_1 = 2131165977;

		public static final int shape_radius_20_color_562efe_885dfe = 2131165978;

		public static final int shape_radius_20_color_f75e35_fda642 = 2131165979;

		public static final int shape_radius_20_color_ff0000 = 2131165980;

		public static final int shape_radius_25_color_57a2ff = 2131165981;
		public static final int shape_radius_25_color_60white = 2131165982;

		public static final int shape_radius_25_color_eff6ff = 2131165983;
		public static final int shape_radius_25_color_f5f6fa = 2131165984;
		public static final int shape_radius_25_color_white = 2131165985;

		public static final int shape_radius_4_color_0085ff = 2131165986;

		public static final int shape_radius_4_color_f3f3f3 = 2131165987;

		public static final int shape_radius_6_color_7aeff6ff = 2131165988;

		public static final int shape_radius_6_color_dadada = 2131165989;

		public static final int shape_radius_6_color_primary = 2131165990;

		public static final int shape_radius_8_color_black_alpha = 2131165991;

		public static final int shape_radius_top_10_color_white = 2131165992;

		public static final int shape_tran_his = 2131165993;
		public static final int share_bg = 2131165994;

		public static final int share_close = 2131165995;
		public static final int share_link = 2131165996;
		public static final int share_share = 2131165997;
		public static final int share_shop = 2131165998;
		public static final int share_wx = 2131165999;

		public static final int song_bg = 2131166000;

		public static final int splash1 = 2131166001;

		public static final int splash_bg = 2131166002;
		public static final int splash_window_bg = 2131166003;
		public static final int suoxiao2 = 2131166004;

		public static final int sy_huiyuan_icon = 2131166005;

		public static final int tong_chuan_fan_yi = 2131166007;

		public static final int upload_img = 2131166034;

		public static final int vip_free_mouth = 2131166036;

		public static final int vip_subscription = 2131166037;

		public static final int voice_playing = 2131166038;

		public static final int voice_stop = 2131166039;

		public static final int wave_left_shadow = 2131166040;

		public static final int wave_right_shadow = 2131166041;

		public static final int weixin2 = 2131166042;

		public static final int xian_shi_zhe_kou = 2131166043;

		public static final int xianshizhekou = 2131166044;

		public static final int xinrenzhuanxiang = 2131166045;

		public static final int xuanfu2 = 2131166046;

		public static final int yellow_rounded_bg = 2131166047;

		public static final int yingdaoye_new = 2131166048;

		public static final int yingdaoye_new_68 = 2131166049;

		public static final int yingdaoye_new_69 = 2131166050;

		public static final int yundun_tankuang = 2131166051;

		public static final int yundun_wenhao = 2131166052;

		public static final int zanwushuju = 2131166053;

		public static final int zanwushuju2 = 2131166054;

		public static final int zanwushuju3 = 2131166055;

		public static final int zanwushuju4 = 2131166056;

		public static final int zhengxiang = 2131166057;
	}

	/**
	 *  ID
	 */
	public static final class id {
		private id() {

		}

		public static final int aboutTitle = 2131230738;

		public static final int about_save = 2131230739;

		public static final int about_share = 2131230740;

		public static final int about_title = 2131230741;
		public static final int adapter_contact_content = 2131230799;

		public static final int adapter_contact_img = 2131230800;

		public static final int audio_content = 2131230817;
		public static final int avatar_container = 2131230841;
		public static final int back = 2131230842;
		public static final int bannerhome_img = 2131230843;
		public static final int bg_tankuang = 2131230849;
		public static final int bottom_area = 2131230856;
		public static final int bottom_bar = 2131230857;
		public static final int bottom_layout = 2131230858;
		public static final int btnBind = 2131230865;
		public static final int btnLogin = 2131230867;
		public static final int btnSendCode = 2131230869;
		public static final int btnSendEmailCode = 2131230870;
		public static final int btnStartTranslation = 2131230871;
		public static final int btn_add_annotation = 2131230872;
		public static final int btn_add_group = 2131230873;
		public static final int btn_ai_mindmap = 2131230874;
		public static final int btn_ai_summary = 2131230875;
		public static final int btn_bind = 2131230876;
		public static final int btn_camera = 2131230877;
		public static final int btn_cancel = 2131230878;
		public static final int btn_claim = 2131230879;
		public static final int btn_clear = 2131230880;
		public static final int btn_close = 2131230881;
		public static final int btn_cloud_summary = 2131230882;
		public static final int btn_confirm = 2131230884;
		public static final int btn_copy = 2131230885;
		public static final int btn_copy_link = 2131230886;
		public static final int btn_delete = 2131230887;
		public static final int btn_ding = 2131230888;
		public static final int btn_edit = 2131230889;
		public static final int btn_edit_title = 2131230890;
		public static final int btn_exit_fullscreen = 2131230891;
		public static final int btn_expand = 2131230892;
		public static final int btn_fail = 2131230893;
		public static final int btn_free_get = 2131230894;
		public static final int btn_fullscreen = 2131230895;
		public static final int btn_generate = 2131230896;
		public static final int btn_good = 2131230897;
		public static final int btn_home = 2131230898;
		public static final int btn_icon = 2131230899;
		public static final int btn_menu = 2131230900;
		public static final int btn_move = 2131230901;
		public static final int btn_move_group = 2131230902;
		public static final int btn_negative = 2131230903;
		public static final int btn_one_key_login = 2131230904;
		public static final int btn_positive = 2131230905;
		public static final int btn_recharge = 2131230906;
		public static final int btn_record = 2131230907;
		public static final int btn_rename = 2131230908;
		public static final int btn_return_app = 2131230909;
		public static final int btn_save_qr = 2131230910;
		public static final int btn_save_qrcode = 2131230911;
		public static final int btn_select_all = 2131230912;
		public static final int btn_send = 2131230913;
		public static final int btn_share = 2131230914;
		public static final int btn_share_wechat = 2131230915;
		public static final int btn_size_large = 2131230916;
		public static final int btn_size_medium = 2131230917;
		public static final int btn_size_small = 2131230918;
		public static final int btn_start_share = 2131230919;
		public static final int btn_subscribe = 2131230920;
		public static final int btn_switch = 2131230921;
		public static final int btn_translate = 2131230922;
		public static final int btn_upgrade = 2131230923;
		public static final int btn_upload = 2131230924;
		public static final int btn_voice = 2131230925;
		public static final int btn_voice_recognition = 2131230926;
		public static final int button_submit = 2131230928;
		public static final int card_aifanyizhushou = 2131230936;
		public static final int card_package = 2131230937;
		public static final int cardview = 2131230938;
		public static final int cardview_meal = 2131230939;
		public static final int cardview_point = 2131230940;
		public static final int cbAgreement = 2131230942;
		public static final int cb_ai_mindmap = 2131230943;
		public static final int chronometer = 2131230958;
		public static final int cl_copy_trans = 2131230962;
		public static final int cl_origin = 2131230963;
		public static final int cl_root = 2131230964;
		public static final int cl_root_text = 2131230965;
		public static final int cl_root_voice = 2131230966;
		public static final int click_audio_record = 2131230969;
		public static final int click_doc_record = 2131230970;
		public static final int click_image_record = 2131230971;
		public static final int click_simultaneous_record = 2131230972;
		public static final int click_voice_record = 2131230973;
		public static final int cloud_record_entry = 2131230978;
		public static final int contact_us_list = 2131230989;
		public static final int contact_us_list_second = 2131230990;
		public static final int container = 2131230991;
		public static final int contentContainer = 2131230993;
		public static final int content_share = 2131230995;
		public static final int content_translation = 2131230996;
		public static final int delete_1 = 2131231021;
		public static final int delete_2 = 2131231022;
		public static final int delete_3 = 2131231023;
		public static final int dialog_content = 2131231032;
		public static final int dialog_et_code = 2131231033;
		public static final int dialog_img = 2131231034;
		public static final int dialog_setting = 2131231038;
		public static final int dialog_true = 2131231039;
		public static final int divider = 2131231046;
		public static final int divider_line = 2131231047;
		public static final int documentTxtUpload = 2131231048;
		public static final int document_content = 2131231049;
		public static final int document_history_tip2 = 2131231050;
		public static final int document_icon_translate = 2131231051;
		public static final int document_txt_translate_tip = 2131231052;
		public static final int document_txt_upload = 2131231053;
		public static final int drag_container = 2131231062;

		public static final int drawerLayout = 2131231064;
		public static final int edit = 2131231070;

		public static final int edit_contact = 2131231071;
		public static final int edit_feedback = 2131231072;
		public static final int empty_img = 2131231074;
		public static final int empty_view = 2131231075;

		public static final int etCaptcha = 2131231080;

		public static final int etEmail = 2131231081;

		public static final int etEmailCode = 2131231082;

		public static final int etPassword = 2131231083;

		public static final int etPhone = 2131231084;

		public static final int etPhoneCode = 2131231085;
		public static final int etUsername = 2131231086;
		public static final int etVerifyCode = 2131231087;
		public static final int et_annotation = 2131231088;
		public static final int et_code = 2131231089;
		public static final int et_content = 2131231090;
		public static final int et_email = 2131231091;
		public static final int et_group_name = 2131231092;
		public static final int et_new_annotation = 2131231093;
		public static final int et_phone = 2131231094;
		public static final int et_referrer_id = 2131231095;
		public static final int et_rename = 2131231096;
		public static final int et_search = 2131231097;
		public static final int et_translation_from = 2131231098;
		public static final int et_verification_code = 2131231099;

		public static final int ff_tab_line = 2131231105;

		public static final int fl_discount_tag = 2131231123;

		public static final int fl_translate = 2131231124;

		public static final int fl_yin_lv = 2131231125;

		public static final int fragment_container = 2131231130;

		public static final int group_empty = 2131231144;

		public static final int group_pre = 2131231145;
		public static final int history_list = 2131231154;

		//首页
		public static final int homeFun1 = 2131231157;
		public static final int homeFun2 = 2131231158;
		public static final int homeRecharge = 2131231159;
		public static final int homeTitle = 2131231160;
		public static final int home_banner = 2131231161;
		public static final int home_fun1 = 2131231162;
		public static final int home_fun2 = 2131231163;

		public static final int home_recharge = 2131231164;

		public static final int home_tip = 2131231165;

		public static final int home_title = 2131231166;
		public static final int ic_copy = 2131231170;
		public static final int ic_repeat = 2131231171;

		public static final int ic_screen = 2131231172;
		public static final int ic_share = 2131231173;
		public static final int ic_text_blue = 2131231174;
		public static final int ic_text_red = 2131231175;

		public static final int ic_voice_blue = 2131231176;

		public static final int ic_voice_blue_tip = 2131231177;

		public static final int ic_voice_red = 2131231178;

		public static final int ic_voice_red_tip = 2131231179;

		public static final int image_1 = 2131231186;

		public static final int image_2 = 2131231187;

		public static final int image_3 = 2131231188;

		public static final int img_cloud = 2131231194;

		public static final int img_edit = 2131231195;

		public static final int img_edit2 = 2131231196;

		public static final int img_group_chat = 2131231197;

		public static final int img_new_once_buy = 2131231198;

		public static final int img_search = 2131231199;

		public static final int img_select = 2131231200;

		public static final int item_account_bind = 2131231208;

		public static final int item_account_bind2 = 2131231209;

		public static final int item_account_bind3 = 2131231210;

		public static final int item_bil_records = 2131231211;

		public static final int item_consumption_detail = 2131231212;

		public static final int item_contact_service = 2131231213;
		public static final int item_container = 2131231214;
		public static final int item_history = 2131231215;
		public static final int item_mian_fei_ling = 2131231216;

		public static final int item_price_intro = 2131231217;

		public static final int item_recharge_record = 2131231218;
		public static final int item_server = 2131231219;
		public static final int item_tuangou = 2131231221;
		public static final int item_wenti = 2131231222;

		public static final int ivApple = 2131231223;

		public static final int ivBack = 2131231224;

		public static final int ivCaptcha = 2131231225;

		public static final int ivDialogPlayer = 2131231226;
		public static final int ivGif = 2131231229;
		public static final int ivLogo = 2131231231;
		public static final int ivPasswordToggle = 2131231232;
		public static final int ivWechat = 2131231235;

		public static final int iv_account = 2131231236;

		public static final int iv_alipay_state = 2131231237;

		public static final int iv_annotation_icon = 2131231238;

		public static final int iv_arrow = 2131231239;
		public static final int iv_avatar = 2131231240;
		public static final int iv_back = 2131231241;
		public static final int iv_back2 = 2131231242;
		public static final int iv_back_photo = 2131231243;
		public static final int iv_back_photo2 = 2131231244;
		public static final int iv_back_voice = 2131231245;

		public static final int iv_bell_icon = 2131231246;
		public static final int iv_chat = 2131231247;
		public static final int iv_check = 2131231248;
		public static final int iv_check_deepseek = 2131231249;
		public static final int iv_check_openai = 2131231250;
		public static final int iv_check_sdk = 2131231251;
		public static final int iv_check_tongyi = 2131231252;
		public static final int iv_check_websocket = 2131231253;

		public static final int iv_clear = 2131231254;

		public static final int iv_clear_input = 2131231255;

		public static final int iv_close = 2131231256;

		public static final int iv_cloud = 2131231257;
		public static final int iv_cloud_icon = 2131231258;
		public static final int iv_cloud_status = 2131231259;
		public static final int iv_code = 2131231260;

		public static final int iv_consumption = 2131231261;

		public static final int iv_content = 2131231262;
		public static final int iv_copy = 2131231263;

		public static final int iv_copy_origin = 2131231264;

		public static final int iv_copy_trans = 2131231265;

		public static final int iv_download = 2131231266;

		public static final int iv_empty = 2131231267;

		public static final int iv_end = 2131231268;

		public static final int iv_flag = 2131231269;
		public static final int iv_folder = 2131231270;
		public static final int iv_fun1 = 2131231271;
		public static final int iv_fun2 = 2131231272;
		public static final int iv_fun3 = 2131231273;
		public static final int iv_fun4 = 2131231274;
		public static final int iv_fun5 = 2131231275;

		public static final int iv_fun6 = 2131231276;
		public static final int iv_fun7 = 2131231277;
		public static final int iv_fun8 = 2131231278;

		public static final int iv_gif = 2131231279;
		public static final int iv_gif2 = 2131231280;
		public static final int iv_help = 2131231281;
		public static final int iv_history = 2131231282;
		public static final int iv_history2 = 2131231283;
		public static final int iv_icon = 2131231284;

		public static final int iv_intent = 2131231285;
		public static final int iv_jiedian = 2131231286;

		public static final int iv_logo = 2131231288;
		public static final int iv_mazing = 2131231289;
		public static final int iv_more = 2131231290;
		public static final int iv_no_more_tips = 2131231291;
		public static final int iv_pass = 2131231292;
		public static final int iv_pass_again = 2131231293;

		public static final int iv_pic = 2131231295;
		public static final int iv_play = 2131231296;

		public static final int iv_play_ripple = 2131231299;

		public static final int iv_preview = 2131231301;

		public static final int iv_price = 2131231302;

		public static final int iv_qr_code = 2131231303;

		public static final int iv_recharge = 2131231304;

		public static final int iv_recharge0 = 2131231305;
		public static final int iv_recharge1 = 2131231306;
		public static final int iv_recharge2 = 2131231307;
		public static final int iv_recharge22 = 2131231308;
		public static final int iv_recharge23 = 2131231309;
		public static final int iv_recharge3 = 2131231310;
		public static final int iv_recharge4 = 2131231311;
		public static final int iv_recharge5 = 2131231312;
		public static final int iv_recharge6 = 2131231313;
		public static final int iv_recharge7 = 2131231314;
		public static final int iv_right_arrow = 2131231315;

		public static final int iv_search = 2131231316;
		public static final int iv_search_back = 2131231317;
		public static final int iv_select = 2131231318;

		public static final int iv_selected = 2131231319;
		public static final int iv_service = 2131231320;
		public static final int iv_service2 = 2131231321;
		public static final int iv_service22 = 2131231322;
		public static final int iv_service3 = 2131231323;
		public static final int iv_setting = 2131231324;

		public static final int iv_share_qrcode = 2131231325;

		public static final int iv_splash = 2131231326;
		public static final int iv_splash_logo = 2131231327;
		public static final int iv_take = 2131231328;
		public static final int iv_take_photo = 2131231329;
		public static final int iv_text_send = 2131231330;

		public static final int iv_thumbnail = 2131231331;

		public static final int iv_tran = 2131231332;
		public static final int iv_username = 2131231333;

		public static final int iv_vip_badge = 2131231334;

		public static final int iv_voice = 2131231335;
		public static final int iv_wepay_state = 2131231336;

		public static final int iv_wx = 2131231337;
		public static final int ivxuanzhuan = 2131231338;

		public static final int label_contact = 2131231342;
		public static final int label_email = 2131231343;
		public static final int label_feedback = 2131231344;
		public static final int language_bg = 2131231346;
		public static final int language_list = 2131231347;
		public static final int layoutAccount = 2131231350;
		public static final int layoutEmail = 2131231351;

		public static final int layoutPhone = 2131231352;

		public static final int layout_actions = 2131231353;
		public static final int layout_ai_trans = 2131231354;
		public static final int layout_bottom = 2131231356;
		public static final int layout_bottom_container = 2131231357;
		public static final int layout_btn = 2131231358;
		public static final int layout_chat = 2131231359;
		public static final int layout_content_container = 2131231360;
		public static final int layout_deepseek = 2131231361;

		public static final int layout_douyin = 2131231362;
		public static final int layout_edit = 2131231363;

		public static final int layout_empty_state = 2131231364;
		public static final int layout_feedback = 2131231365;

		public static final int layout_group_chat = 2131231366;
		public static final int layout_intent = 2131231367;
		public static final int layout_left = 2131231368;
		public static final int layout_mazing = 2131231369;
		public static final int layout_menu = 2131231370;
		public static final int layout_model_selection = 2131231371;
		public static final int layout_openai = 2131231372;

		public static final int layout_package_item = 2131231373;

		public static final int layout_remaining_time = 2131231374;
		public static final int layout_scene = 2131231377;
		public static final int layout_scene_link = 2131231378;
		public static final int layout_sdk_engine = 2131231379;

		public static final int layout_subtitle_size = 2131231380;
		public static final int layout_tab_container = 2131231381;
		public static final int layout_title = 2131231382;
		public static final int layout_title_bar = 2131231383;
		public static final int layout_tongyi = 2131231384;
		public static final int layout_top_container = 2131231385;
		public static final int layout_top_fullscreen = 2131231386;
		public static final int layout_trial_tips = 2131231387;
		public static final int layout_tts_control = 2131231388;

		public static final int layout_type = 2131231389;
		public static final int layout_websocket_engine = 2131231390;
		public static final int layout_xiaohongshu = 2131231391;
		public static final int leftDrawer = 2131231393;
		public static final int line = 2131231397;
		public static final int line1 = 2131231398;
		public static final int line2 = 2131231399;
		public static final int line3 = 2131231400;
		public static final int llSourceLanguage = 2131231405;
		public static final int llTargetLanguage = 2131231406;

		public static final int ll_about = 2131231407;
		public static final int ll_ai = 2131231408;
		public static final int ll_ai_mindmap = 2131231409;
		public static final int ll_ai_summary = 2131231410;
		public static final int ll_ai_translation = 2131231411;
		public static final int ll_audio_simultaneous = 2131231412;
		public static final int ll_bilingual_translation = 2131231413;

		public static final int ll_clear = 2131231414;
		public static final int ll_cloud_sync = 2131231415;
		public static final int ll_container = 2131231416;
		public static final int ll_copy_link = 2131231417;
		public static final int ll_dialogue_translation = 2131231418;
		public static final int ll_direct = 2131231419;

		public static final int ll_feedback = 2131231420;

		public static final int ll_headphone_translation = 2131231421;

		public static final int ll_high_precision_translation = 2131231422;
		public static final int ll_market = 2131231423;
		public static final int ll_no_more_tips = 2131231424;
		public static final int ll_photo_translation = 2131231425;
		public static final int ll_product_icon = 2131231427;
		public static final int ll_qi_wei = 2131231428;
		public static final int ll_quanyi_first = 2131231429;
		public static final int ll_right_container = 2131231430;
		public static final int ll_root = 2131231431;
		public static final int ll_save_qr = 2131231432;

		public static final int ll_share_buttons = 2131231433;
		public static final int ll_share_face_to_face = 2131231434;
		public static final int ll_share_wechat = 2131231435;
		public static final int ll_shi_chang = 2131231436;
		public static final int ll_text_translation = 2131231437;
		public static final int ll_tips_login = 2131231438;
		public static final int ll_top = 2131231439;
		public static final int ll_update = 2131231440;

		public static final int ll_utils = 2131231441;

		public static final int ll_voce_blue = 2131231442;

		public static final int ll_voce_red = 2131231443;

		public static final int ll_voice_recognition = 2131231444;

		public static final int ll_wechat_login = 2131231445;

		public static final int loading = 2131231450;
		public static final int loading_container = 2131231451;

		public static final int loading_tips = 2131231454;

		public static final int login = 2131231455;
		public static final int login_cb = 2131231456;
		public static final int lottie_layer_name = 2131231457;

		public static final int lytCameraPick = 2131231458;
		public static final int lytGalleryPick = 2131231459;
		public static final int magicIndicator = 2131231460;


		public static final int magic_indicator = 2131231461;
		public static final int middle_area = 2131231509;

		public static final int mine_click_about_us = 2131231510;
		public static final int mine_click_calendar = 2131231511;

		public static final int mine_click_color = 2131231512;
		public static final int mine_click_consume_record = 2131231513;

		public static final int mine_click_fee_record = 2131231514;

		public static final int mine_click_name = 2131231515;
		public static final int mine_click_pic = 2131231516;
		public static final int mine_click_question = 2131231517;
		public static final int mine_click_recharge_record = 2131231518;

		public static final int mine_click_service = 2131231519;
		public static final int mine_click_xieyi = 2131231520;
		public static final int mine_click_yinsi = 2131231521;
		public static final int mine_click_zhuxiao = 2131231522;
		public static final int mine_copy = 2131231523;
		public static final int mine_group_id = 2131231524;
		public static final int mine_head = 2131231525;
		public static final int mine_id = 2131231526;
		public static final int mine_iv_about_us = 2131231527;
		public static final int mine_iv_consume_record = 2131231528;
		public static final int mine_iv_contact_service = 2131231529;
		public static final int mine_iv_fee_standard = 2131231530;
		public static final int mine_iv_question = 2131231531;
		public static final int mine_iv_recharge_record = 2131231532;
		public static final int mine_iv_tip1 = 2131231533;
		public static final int mine_iv_version_update = 2131231534;
		public static final int mine_name = 2131231535;
		public static final int mine_recharge = 2131231536;
		public static final int mine_setting = 2131231537;
		public static final int mine_top = 2131231538;
		public static final int mine_tv_about_us = 2131231539;
		public static final int mine_tv_consume_record = 2131231540;
		public static final int mine_tv_contact_service = 2131231541;
		public static final int mine_tv_fee_standard = 2131231542;
		public static final int mine_tv_id = 2131231543;
		public static final int mine_tv_name = 2131231544;
		public static final int mine_tv_point = 2131231545;
		public static final int mine_tv_question = 2131231546;
		public static final int mine_tv_recharge_record = 2131231547;
		public static final int mine_tv_time = 2131231548;
		public static final int mine_tv_tip = 2131231549;
		public static final int mine_tv_tip1 = 2131231550;
		public static final int mine_tv_tip2 = 2131231551;
		public static final int mine_tv_version = 2131231552;
		public static final int mine_tv_version_update = 2131231553;
		public static final int mine_view_click_info = 2131231554;
		public static final int mine_view_click_point = 2131231555;
		public static final int mine_view_click_time = 2131231556;
		public static final int mine_view_tip1 = 2131231557;
		public static final int mine_view_tip2 = 2131231558;
		public static final int mine_view_tip3 = 2131231559;
		public static final int mobile_navigation = 2131231561;
		public static final int nav_host_fragment_activity_main = 2131231598;
		public static final int nav_view = 2131231600;
		public static final int navigation_home = 2131231602;
		public static final int navigation_mine = 2131231603;
		public static final int navigation_record2 = 2131231604;
		public static final int navigation_server = 2131231605;
		public static final int normal_title_layout = 2131231613;

		public static final int overlay_shadow = 2131231625;

		public static final int password = 2131231633;
		public static final int password_again = 2131231634;

		public static final int pjClick = 2131231643;

		public static final int previewView = 2131231652;

		public static final int preview_frame = 2131231653;

		public static final int progressBar = 2131231656;
		public static final int progress_bar = 2131231657;

		public static final int rb_ai_summary = 2131231678;
		public static final int record_title = 2131231679;

		public static final int recycler = 2131231681;

		public static final int recyclerViewLowerArea = 2131231682;
		public static final int recyclerViewTranslations = 2131231683;
		public static final int recyclerViewUpperArea = 2131231684;
		public static final int recycler_ly = 2131231686;
		public static final int recycler_view = 2131231687;

		public static final int recycler_view_translations = 2131231688;
		public static final int recycler_yu = 2131231689;
		public static final int refreshLayout = 2131231693;
		public static final int refresh_layout = 2131231694;
		public static final int register_cb = 2131231695;
		public static final int rel_cong_zhi_login = 2131231696;
		public static final int rel_cong_zhi_unlogin = 2131231697;

		public static final int rel_title = 2131231698;

		public static final int rel_top = 2131231699;

		public static final int rel_top_right = 2131231700;

		public static final int rel_top_test_language = 2131231701;

		public static final int right_menu = 2131231709;
		public static final int rl_add = 2131231712;

		public static final int root_layout = 2131231716;

		public static final int rvPackageContainer = 2131231724;

		public static final int rvTranslations = 2131231725;
		public static final int rv_annotation_history = 2131231726;
		public static final int rv_content = 2131231727;
		public static final int rv_groups = 2131231728;
		public static final int rv_meal = 2131231729;

		public static final int rv_membership = 2131231730;

		public static final int rv_package = 2131231731;
		public static final int rv_package_container = 2131231732;
		public static final int rv_package_items  = 2131231733;
		public static final int rv_point = 2131231734;
		public static final int rv_record = 2131231735;
		public static final int rv_translate = 2131231736;
		public static final int rv_translations = 2131231737;

		public static final int scroll_translate = 2131231748;
		public static final int scroll_view = 2131231749;

		public static final int seal_icon = 2131231751;

		public static final int search_layout = 2131231758;

		public static final int search_title_layout = 2131231762;

		public static final int seekBar = 2131231764;

		public static final int seekbar_font_size = 2131231765;

		public static final int select_cancel = 2131231766;

		public static final int select_select_photo = 2131231769;

		public static final int select_take_photo = 2131231770;

		public static final int sideBar = 2131231779;
		public static final int slider = 2131231784;

		public static final int space_zhanwei = 2131231793;
		public static final int status_bar_view = 2131231815;
		public static final int swipeRefresh = 2131231822;
		public static final int swipe_layout = 2131231823;
		public static final int switch_tts = 2131231824;
		public static final int tabAccount = 2131231825;
		public static final int tabEmail = 2131231826;
		public static final int tabPhone = 2131231828;
		public static final int tab_indicator = 2131231829;
		public static final int tab_share = 2131231830;

		public static final int tab_translation = 2131231831;
		public static final int text_notifications = 2131231861;
		public static final int title_background = 2131231874;
		public static final int title_bar = 2131231875;
		public static final int title_divider = 2131231878;
		public static final int title_layout = 2131231879;
		public static final int top_area = 2131231886;
		public static final int translate_from = 2131231897;

		public static final int translate_to = 2131231898;

		public static final int translation_container = 2131231899;
		public static final int tvAccount = 2131231902;
		public static final int tvBackgroundRecording = 2131231903;
		public static final int tvChineseLanguage = 2131231906;
		public static final int tvEmail = 2131231907;
		public static final int tvEnglishLanguage = 2131231908;
		public static final int tvFloating = 2131231909;
		public static final int tvHint = 2131231910;
		public static final int tvOriginalText = 2131231911;
		public static final int tvPhone = 2131231912;
		public static final int tvPrivacyPolicy = 2131231913;
		public static final int tvScreenShare = 2131231914;
		public static final int tvSourceLanguage = 2131231915;
		public static final int tvTargetLanguage = 2131231916;
		public static final int tvTimestamp = 2131231917;
		public static final int tvTitle = 2131231918;
		public static final int tvTranslatedText = 2131231919;
		public static final int tvUserAgreement = 2131231920;
		public static final int tvUsernameHint = 2131231921;
		public static final int tvUserpwdHint = 2131231922;
		public static final int tv_add = 2131231923;
		public static final int tv_ai_fanyizhushou = 2131231924;
		public static final int tv_ai_tips = 2131231925;
		public static final int tv_ai_tongchuan = 2131231926;
		public static final int tv_annotation_text = 2131231927;
		public static final int tv_back_photo = 2131231929;
		public static final int tv_back_photo2 = 2131231930;
		public static final int tv_balance = 2131231931;
		public static final int tv_bottom = 2131231932;
		public static final int tv_bound_points = 2131231933;
		public static final int tv_cancel = 2131231934;
		public static final int tv_card_type = 2131231935;
		public static final int tv_cbAgreement = 2131231936;
		public static final int tv_chat = 2131231937;
		public static final int tv_cheng_jing = 2131231938;
		public static final int tv_cloud_group = 2131231939;
		public static final int tv_cloud_title = 2131231940;
		public static final int tv_confirm = 2131231941;
		public static final int tv_content = 2131231942;
		public static final int tv_copy_origin = 2131231943;
		public static final int tv_copy_original = 2131231944;
		public static final int tv_copy_trans = 2131231945;
		public static final int tv_create_time = 2131231946;
		public static final int tv_daily_duration = 2131231949;
		public static final int tv_del = 2131231951;
		public static final int tv_delete = 2131231952;
		public static final int tv_dialog_content = 2131231953;
		public static final int tv_dialog_description = 2131231954;
		public static final int tv_dialog_message = 2131231955;
		public static final int tv_dialog_title = 2131231956;
		public static final int tv_discount = 2131231957;
		public static final int tv_discount_label = 2131231958;
		public static final int tv_discount_label_new = 2131231959;
		public static final int tv_doc_desc = 2131231960;
		public static final int tv_dur_time = 2131231961;
		public static final int tv_duration = 2131231962;
		public static final int tv_duration_hours = 2131231963;
		public static final int tv_duration_unit = 2131231964;
		public static final int tv_duration_value = 2131231965;
		public static final int tv_edit = 2131231966;
		public static final int tv_empty = 2131231967;
		public static final int tv_end_time = 2131231968;
		public static final int tv_estimate = 2131231969;
		public static final int tv_finish_record = 2131231970;
		public static final int tv_forget = 2131231972;
		public static final int tv_free = 2131231973;
		public static final int tv_from_language = 2131231974;
		public static final int tv_fun1 = 2131231975;
		public static final int tv_fun2 = 2131231976;
		public static final int tv_fun3 = 2131231977;
		public static final int tv_fun4 = 2131231978;
		public static final int tv_fun5 = 2131231979;
		public static final int tv_fun6 = 2131231980;
		public static final int tv_fun7 = 2131231981;
		public static final int tv_fun8 = 2131231982;
		public static final int tv_get_code = 2131231983;
		public static final int tv_group_buy_original_price = 2131231984;
		public static final int tv_group_name = 2131231985;
		public static final int tv_group_title = 2131231986;
		public static final int tv_hours = 2131231987;

		public static final int tv_info = 2131231988;
		public static final int tv_input_text = 2131231989;
		public static final int tv_intent = 2131231990;
		public static final int tv_intro = 2131231991;
		public static final int tv_ji_lv = 2131231992;

		public static final int tv_language = 2131231993;
		public static final int tv_left = 2131231994;
		public static final int tv_loading_text = 2131231995;
		public static final int tv_logout = 2131231996;
		public static final int tv_lower_color_cyan = 2131231997;
		public static final int tv_lower_color_gray = 2131231998;

		public static final int tv_lower_color_orange = 2131231999;
		public static final int tv_lower_color_red = 2131232000;
		public static final int tv_ly = 2131232001;
		public static final int tv_manage = 2131232002;
		public static final int tv_mazing = 2131232003;

		public static final int tv_membership = 2131232005;
		public static final int tv_message = 2131232006;
		public static final int tv_model_name = 2131232007;
		public static final int tv_name = 2131232008;
		public static final int tv_new_user = 2131232009;

		public static final int tv_note_1 = 2131232010;
		public static final int tv_note_2 = 2131232011;
		public static final int tv_note_3 = 2131232012;
		public static final int tv_original = 2131232013;
		public static final int tv_original_color_cyan = 2131232014;
		public static final int tv_original_color_gray = 2131232015;
		public static final int tv_original_color_orange = 2131232016;
		public static final int tv_original_color_red = 2131232017;
		public static final int tv_original_price = 2131232018;
		public static final int tv_other = 2131232019;

		public static final int tv_package_title = 2131232020;
		public static final int tv_package_title_main = 2131232021;

		public static final int tv_package_title_sub = 2131232022;
		public static final int tv_pay = 2131232023;
		public static final int tv_point = 2131232028;

		public static final int tv_point_tip = 2131232029;

		public static final int tv_point_tip1 = 2131232030;
		public static final int tv_points = 2131232031;
		public static final int tv_price = 2131232032;
		public static final int tv_progress = 2131232033;

		public static final int tv_project = 2131232034;
		public static final int tv_puchuan_tag = 2131232036;

		public static final int tv_recharge = 2131232037;

		public static final int tv_recharge_notice = 2131232038;
		public static final int tv_record = 2131232039;
		public static final int tv_record_tab = 2131232040;
		public static final int tv_refresh = 2131232041;
		public static final int tv_refresh_status = 2131232042;
		public static final int tv_regist = 2131232043;
		public static final int tv_register = 2131232044;
		public static final int tv_remaining_duration = 2131232045;
		public static final int tv_remaining_time = 2131232046;
		public static final int tv_resume = 2131232047;
		public static final int tv_right = 2131232048;
		public static final int tv_save = 2131232049;
		public static final int tv_scene_title = 2131232050;
		public static final int tv_screen = 2131232051;
		public static final int tv_select_all = 2131232052;

		public static final int tv_selected_count = 2131232054;

		public static final int tv_send_code = 2131232055;
		public static final int tv_service_agreement = 2131232056;
		public static final int tv_share = 2131232057;
		public static final int tv_share_hint = 2131232058;
		public static final int tv_share_tab = 2131232059;

		public static final int tv_share_tips = 2131232060;
		public static final int tv_show_newbie_gift_tips = 2131232061;
		public static final int tv_source_language = 2131232062;
		public static final int tv_splash = 2131232063;
		public static final int tv_start_time = 2131232064;
		public static final int tv_status = 2131232065;
		public static final int tv_subscription = 2131232066;
		public static final int tv_subtitle = 2131232067;
		public static final int tv_subtitle_bilingual = 2131232068;
		public static final int tv_subtitle_original = 2131232069;
		public static final int tv_subtitle_preview = 2131232070;
		public static final int tv_subtitle_translated = 2131232071;

		public static final int tv_summary_content = 2131232072;
		public static final int tv_target_language = 2131232073;
		public static final int tv_time = 2131232074;
		public static final int tv_timestamp = 2131232075;

		public static final int tv_tip = 2131232076;
		public static final int tv_tip2 = 2131232077;
		public static final int tv_tip3 = 2131232078;
		public static final int tv_tip4 = 2131232079;
		public static final int tv_tip5 = 2131232080;

		public static final int tv_tip_title = 2131232081;
		public static final int tv_tips = 2131232082;
		public static final int tv_tips_unlogin = 2131232083;
		public static final int tv_title = 2131232084;

		public static final int tv_to_language = 2131232085;
		public static final int tv_top = 2131232086;

		public static final int tv_total_price = 2131232088;
		public static final int tv_tran_from = 2131232089;
		public static final int tv_tran_name = 2131232090;
		public static final int tv_tran_status = 2131232091;
		public static final int tv_tran_time = 2131232092;

		public static final int tv_tran_to = 2131232093;
		public static final int tv_tran_type = 2131232094;
		public static final int tv_translate = 2131232095;
		public static final int tv_translate_result = 2131232096;
		public static final int tv_translated = 2131232097;
		public static final int tv_translated_color_cyan = 2131232098;
		public static final int tv_translated_color_gray = 2131232099;

		public static final int tv_translated_color_orange = 2131232100;
		public static final int tv_translated_color_red = 2131232101;

		public static final int tv_translation = 2131232102;

		public static final int tv_trial_check = 2131232103;

		public static final int tv_trial_tips = 2131232104;
		public static final int tv_tuangou = 2131232105;
		public static final int tv_type = 2131232106;
		public static final int tv_unit_price = 2131232107;
		public static final int tv_upper_color_cyan = 2131232112;
		public static final int tv_upper_color_gray = 2131232113;
		public static final int tv_upper_color_orange = 2131232114;
		public static final int tv_upper_color_red = 2131232115;

		public static final int tv_username = 2131232116;
		public static final int tv_valid = 2131232117;
		public static final int tv_validity_period = 2131232118;

		public static final int tv_value = 2131232119;
		public static final int tv_version = 2131232120;
		public static final int tv_wx = 2131232121;
		public static final int tv_yuj = 2131232122;
		public static final int user_change_head = 2131232133;

		public static final int user_head = 2131232134;
		public static final int user_name = 2131232135;
		public static final int username = 2131232136;
		public static final int vertical_divider = 2131232142;
		public static final int viewClick10 = 2131232146;
		public static final int viewClick11 = 2131232147;
		public static final int viewClick2 = 2131232148;
		public static final int viewClick3 = 2131232149;
		public static final int viewClick9 = 2131232150;
		public static final int viewPager = 2131232151;
		public static final int view_ali = 2131232152;
		public static final int view_bottom = 2131232153;
		public static final int view_click = 2131232154;
		public static final int view_click1 = 2131232155;
		public static final int view_click2 = 2131232156;
		public static final int view_click3 = 2131232157;
		public static final int view_click4 = 2131232158;
		public static final int view_click5 = 2131232159;
		public static final int view_click6 = 2131232160;
		public static final int view_click7 = 2131232161;
		public static final int view_click8 = 2131232162;
		public static final int view_divider = 2131232164;
		public static final int view_line = 2131232165;
		public static final int view_line1 = 2131232166;
		public static final int view_line2 = 2131232167;
		public static final int view_line3 = 2131232168;
		public static final int view_line4 = 2131232169;
		public static final int view_line5 = 2131232170;

		public static final int view_pager = 2131232173;
		public static final int view_place = 2131232174;
		public static final int view_tab_indicator = 2131232175;
		public static final int view_tip = 2131232176;
		public static final int view_top = 2131232177;

		public static final int view_top_blank = 2131232178;

		public static final int view_wechat = 2131232183;

		public static final int viewfinderView = 2131232184;
		public static final int web_container = 2131232188;
		public static final int webview = 2131232189;
		public static final int webview_server = 2131232190;
		public static final int yundun_wenhao = 2131232206;
		public static final int yundun_wewhao = 2131232207;
	}

	/**
	 *  布局
	 */
	public static final class layout {
		private layout() {

		}

		public static final int activity_about_us = 2131427356;

		//绑定账号
		public static final int activity_account_bind = 2131427357;

		public static final int activity_ai_summary = 2131427358;

		//Ai翻译
		public static final int activity_ai_translation = 2131427359;

		public static final int activity_ai_translation_his = 2131427360;
		//全部记录
		public static final int activity_all_record = 2131427361;
		public static final int activity_animation_test = 2131427362;
		public static final int activity_audio_content = 2131427363;
		//音频精准
		public static final int activity_audio_precision = 2131427364;


		//音频结果
		public static final int activity_audio_result = 2131427365;
		public static final int activity_available_package = 2131427366;
		public static final int activity_bil_records = 2131427367;
		//双语翻译
		public static final int activity_bilingual_translation = 2131427368;

		//双语翻译记录详细页
		public static final int activity_bilingual_translation_detail = 2131427369;
		//绑定邮箱
		public static final int activity_bind_email = 2131427370;

		//绑定手机号
		public static final int activity_bind_phone = 2131427371;

		//相机截取精准
		public static final int activity_camera_precision = 2131427372;

		//云对话记录
		public static final int activity_cloud_records = 2131427373;
		public static final int activity_combo = 2131427374;
		public static final int activity_consume_record = 2131427375;

		//联系我们
		public static final int activity_contact = 2131427376;

		public static final int activity_custom_capture = 2131427377;

		//扣费标准
		public static final int activity_deduction_standard = 2131427378;
		public static final int activity_dialog_history_detail = 2131427379;

		//双语对话
		public static final int activity_dialog_translation = 2131427380;

		//对话精准界面
		public static final int activity_dialogue_precision = 2131427381;
		public static final int activity_doc_result = 2131427382;
		public static final int activity_document_precision = 2131427383;
		public static final int activity_document_precision_old = 2131427384;

		//反馈
		public static final int activity_feedback = 2131427385;

		//忘记密码
		public static final int activity_forget_pass = 2131427386;
		public static final int activity_group_list = 2131427387;

		//耳机播报
		public static final int activity_headphone_broadcasting = 2131427388;
		public static final int activity_history_detail = 2131427389;
		//图片精准
		public static final int activity_img_precsion = 2131427390;

		//图片结果
		public static final int activity_img_result = 2131427391;

		//登录
		public static final int activity_login = 2131427392;

		//登录新
		public static final int activity_login_new = 2131427393;

		//登录新
		public static final int activity_login_new2 = 2131427394;

		//主页面
		public static final int activity_main = 2131427395;
		//设置积分
		public static final int activity_point_setting = 2131427397;

		//常见问题
		public static final int activity_question = 2131427398;

		//充值
		public static final int activity_recharge = 2131427399;

		public static final int activity_recharge_new = 2131427400;
		public static final int activity_recharge_record = 2131427401;
		public static final int activity_record_detail = 2131427402;
		public static final int activity_record_new2 = 2131427403;

		//注册
		public static final int activity_register = 2131427404;

		//场景对话
		public static final int activity_scene_content = 2131427405;

		// 场景翻译
		public static final int activity_scene_trans = 2131427406;

		public static final int activity_select_language = 2131427407;

		//设置新
		public static final int activity_setting_new = 2131427408;

		public static final int activity_simultaneous_model = 2131427409;
		public static final int activity_simultaneous_model2 = 2131427410;
		public static final int activity_simultaneous_model_new = 2131427411;
		public static final int activity_simultaneous_model_new2 = 2131427412;
		public static final int activity_simultaneous_screen_sharing = 2131427413;

		public static final int activity_single_speech_recognition = 2131427414;

		public static final int activity_splash = 2131427415;

		public static final int activity_translation_history = 2131427417;

		public static final int activity_txt_precsion = 2131427418;
		public static final int activity_user_info = 2131427420;

		public static final int activity_voice_precision = 2131427421;
		public static final int activity_web = 2131427422;

		public static final int activity_webview = 2131427423;

		public static final int adapter_all_record = 2131427424;
		public static final int adapter_all_record2 = 2131427425;
		public static final int adapter_available_package = 2131427426;
		public static final int adapter_consume_list = 2131427427;
		public static final int adapter_contact_us = 2131427428;
		public static final int adapter_deduction_standard = 2131427429;
		public static final int adapter_dialogue = 2131427430;
		public static final int adapter_language = 2131427431;
		public static final int adapter_language_char = 2131427432;
		public static final int adapter_point_select = 2131427433;
		public static final int adapter_recharge_item = 2131427434;

		public static final int adapter_recharge_item_new = 2131427435;
		public static final int adapter_recharge_item_point = 2131427436;
		public static final int adapter_recharge_record = 2131427437;
		public static final int adapter_translation_history = 2131427438;
		public static final int adapter_txt = 2131427439;
		public static final int adapter_voice_lrc = 2131427440;

		public static final int banner_itemhome = 2131427443;

		public static final int card_package_type = 2131427447;

		public static final int dialog_add_group = 2131427465;

		public static final int dialog_ai_notes_generation = 2131427466;

		public static final int dialog_ai_summary_confirm = 2131427467;

		public static final int dialog_annotation_history = 2131427468;
		public static final int dialog_annotation_history_readonly = 2131427469;
		public static final int dialog_annotation_input = 2131427470;
		public static final int dialog_bind_referrer = 2131427471;
		public static final int dialog_change_name = 2131427472;
		public static final int dialog_choose_app = 2131427473;
		public static final int dialog_cloud_record = 2131427474;

		public static final int dialog_cloud_record_actions = 2131427475;

		public static final int dialog_confirm_custom = 2131427476;

		//联系我们的弹框
		public static final int dialog_contact_us = 2131427477;

		public static final int dialog_custom_loading = 2131427478;

		public static final int dialog_engine_selection = 2131427479;

		public static final int dialog_enterprise_wechat = 2131427480;

		public static final int dialog_first_open = 2131427481;
		public static final int dialog_image_preview = 2131427489;
		public static final int dialog_img_code = 2131427490;
		public static final int dialog_insufficient_balance = 2131427491;
		public static final int dialog_logout = 2131427492;
		public static final int dialog_new_user_popup = 2131427493;
		public static final int dialog_newbie_gift = 2131427494;
		public static final int dialog_pay_way = 2131427495;
		public static final int dialog_payment_success = 2131427496;
		public static final int dialog_permission_request = 2131427497;
		public static final int dialog_qr_code = 2131427498;

		public static final int dialog_record_actions = 2131427499;

		public static final int dialog_record_type_selector = 2131427500;
		public static final int dialog_rename = 2131427501;
		public static final int dialog_select = 2131427502;
		public static final int dialog_trial_tips = 2131427503;
		public static final int dialog_update = 2131427504;
		public static final int dialog_update_method = 2131427505;
		public static final int dialog_vip_subscription = 2131427506;

		public static final int dialog_vip_subscription_new = 2131427507;


		public static final int empty_view = 2131427508;

		//账号登录
		public static final int fragment_account_login = 2131427510;
		public static final int fragment_bil_records = 2131427511;
		public static final int fragment_consume_record = 2131427512;
		public static final int fragment_consume_record2 = 2131427513;

		//邮箱登录
		public static final int fragment_email_login = 2131427514;
		public static final int fragment_feedescription = 2131427515;
		public static final int fragment_home = 2131427516;

		//首页
		public static final int fragment_home2 = 2131427517;

		public static final int fragment_home_new = 2131427518;

		public static final int fragment_membership_recharge = 2131427519;
		//我的
		public static final int fragment_mine = 2131427520;

		public static final int fragment_mine_new = 2131427521;


		//一键登录
		public static final int fragment_one_key_login = 2131427522;

		public static final int fragment_package_recharge = 2131427523;
		public static final int fragment_package_recharge_new = 2131427524;

		public static final int fragment_package_recharge_new_ui = 2131427525;

		//手机号登录
		public static final int fragment_phone_login = 2131427526;

		public static final int fragment_point_recharge = 2131427527;

		public static final int fragment_point_recharge_new = 2131427528;

		public static final int fragment_recharge_record = 2131427529;
		public static final int fragment_recharge_record2 = 2131427530;

		//记录
		public static final int fragment_record = 2131427531;

		public static final int fragment_record_new = 2131427532;


		public static final int fragment_record_new2 = 2131427533;
		public static final int fragment_record_share = 2131427534;

		public static final int fragment_server = 2131427535;

		public static final int fragment_simultaneous_record = 2131427536;

		public static final int fragment_translation_history = 2131427537;

		public static final int item_ai_msg = 2131427538;

		public static final int item_ai_translation_record = 2131427539;

		public static final int item_annotation_history = 2131427540;

		public static final int item_bilingual_translation = 2131427541;
		public static final int item_cloud_group = 2131427542;
		public static final int item_cloud_record = 2131427543;

		public static final int item_dialog_translation = 2131427544;
		public static final int item_dialog_translation_left = 2131427545;
		public static final int item_dialog_translation_right = 2131427546;
		public static final int item_experience_package_item = 2131427547;
		public static final int item_group = 2131427548;
		public static final int item_membership = 2131427549;
		public static final int item_menu_yuj = 2131427550;
		public static final int item_package = 2131427551;
		public static final int item_package_item_new = 2131427552;

		public static final int item_package_type = 2131427553;
		public static final int item_package_type_new = 2131427554;
		public static final int item_record_type_row = 2131427555;
		public static final int item_scene = 2131427556;
		public static final int item_scene_content = 2131427557;
		public static final int item_translation = 2131427558;
		public static final int layout_chat_menu = 2131427559;

		public static final int layout_custom_progress_dialog_view = 2131427560;

		public static final int layout_empty_view = 2131427561;

		public static final int layout_empty_view_cloud = 2131427562;

		public static final int layout_floating_translation = 2131427563;

		public static final int layout_other_login_wx = 2131427564;

		public static final int layout_refresh_header = 2131427565;

		public static final int popup_dialog_font_settings = 2131427648;

		public static final int popup_font_settings = 2131427649;

		public static final int popup_model_selection = 2131427650;

		public static final int popup_screen_share = 2131427651;
		public static final int popup_share_dialog = 2131427652;
	}

	/**
	 *  菜单
	 */
	public static final class menu {
		private menu() {

		}

		public static final int bottom_nav_menu = 2131492864;
	}

	/**
	 *  Mipmap
	 */
	public static final class mipmap {
		private mipmap() {

		}

		public static final int ic_launcher = 2131558406;
		public static final int ic_launcher_round = 2131558407;

		public static final int logo_round_new = 2131558408;

		public static final int logo_round_new2 = 2131558409;
		public static final int logo_round_new_normal = 2131558410;

	}

	/**
	 *  Navigation
	 */
	public static final class navigation {
		private navigation() {

		}

		public static final int mobile_navigation = 2131623936;
	}

	/**
	 *  字符串
	 */
	public static final class string {
		private string() {

		}

		public static final int action_sign_in = 2131820571;
		public static final int action_sign_in_short = 2131820572;

		public static final int app_name = 2131820574;

		public static final int prompt_email = 2131820678;
		public static final int prompt_password = 2131820679;

		public static final int title_activity_login = 2131820758;

		public static final int title_home = 2131820759;
		public static final int title_mine = 2131820760;
		public static final int title_record = 2131820761;

		public static final int title_server = 2131820762;
		public static final int welcome = 2131820773;
	}

	/**
	 *  样式
	 */
	public static final class style {
		private style() {

		}

		public static final int BottomDialogAnimation = 2131886311;

		public static final int BottomSheetDialogStyle = 2131886312;

		//弹窗样式
		public static final int CustomAlertDialog = 2131886321;

		public static final int CustomBottomDialogStyle = 2131886322;
		public static final int CustomDialog = 2131886323;

		public static final int CustomLoadingDialog = 2131886324;
		public static final int DialogAnimation = 2131886334;
		public static final int DialogAnimation_SlideUp = 2131886335;

		public static final int FullScreenDialog = 2131886343;

		public static final int FullScreenDialogStyle = 2131886344;

		//我的页面统一分割线样式
		public static final int MineDividerStyle = 2131886373;

		//我的页面统一箭头样式
		public static final int MineItemArrowStyle = 2131886374;

		//我的页面统一图标样式
		public static final int MineItemIconStyle = 2131886375;

		//我的页面统一样式
		public static final int MineItemStyle = 2131886376;

		//我的页面统一文字样式
		public static final int MineItemTextStyle = 2131886377;
		public static final int MineTxt = 2131886378;

		public static final int PopupAnimationCenter = 2131886400;

		public static final int PopupAnimationSlideUp = 2131886401;

		public static final int RoundedImageView = 2131886402;

		public static final int SwitchTheme = 2131886441;

		public static final int Theme_TranslationAccuracy = 2131886618;
		public static final int ThemeLight = 2131886619;

		public static final int ThemeLight_Default = 2131886620;

		public static final int ThemeLight_Default_Splash = 2131886621;

		public static final int TransparentDialogStyle = 2131886670;
	}

	/**
	 *  XML
	 */
	public static final class xml {
		private xml() {

		}

		public static final int backup_rules = 2132017152;

		public static final int data_extraction_rules = 2132017153;

		//文件路径
		public static final int file_paths = 2132017155;
		public static final int filepaths = 2132017156;

		public static final int network_security_config = 2132017157;
	}
}
