package com.brilavan.socialwidgets;

public final class R {
    public static final class anim {
        public static final int fb_pending_blink=0x7f040000;
    }
    public static final class attr {
        public static final int anchor=0x7f010017;
        public static final int anchor_target=0x7f01001b;
        public static final int confirm_logout=0x7f01000c;
        public static final int done_button_background=0x7f010006;
        public static final int done_button_text=0x7f010004;
        public static final int extra_fields=0x7f010001;
        public static final int fetch_user_info=0x7f01000d;
        public static final int height_type=0x7f010013;
        public static final int height_value=0x7f01001a;
        public static final int is_cropped=0x7f010011;
        public static final int login_text=0x7f01000e;
        public static final int logout_text=0x7f01000f;
        public static final int multi_select=0x7f010007;
        public static final int preset_size=0x7f010010;
        public static final int radius_in_meters=0x7f010008;
        public static final int results_limit=0x7f010009;
        public static final int search_text=0x7f01000a;
        public static final int show_pictures=0x7f010000;
        public static final int show_search_box=0x7f01000b;
        public static final int show_title_bar=0x7f010002;
        public static final int target_anchor=0x7f010018;
        public static final int title_bar_background=0x7f010005;
        public static final int title_text=0x7f010003;
        public static final int width_type=0x7f010012;
        public static final int width_value=0x7f010019;
        public static final int x_type=0x7f010015;
        public static final int x_value=0x7f01001c;
        public static final int y_type=0x7f010016;
        public static final int y_value=0x7f01001d;
        public static final int z_order=0x7f01001e;
        public static final int text_size_type=0x7f010014;
        public static final int text_size_value=0x7f01001f;
    }
    public static final class color {
        public static final int com_facebook_picker_search_bar_background=0x7f0a0000;
        public static final int com_facebook_picker_search_bar_text=0x7f0a0001;
        public static final int com_facebook_blue=0x7f0a0002;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f0a0003;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f0a0004;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f0a0005;
        public static final int com_facebook_loginview_text_color=0x7f0a0006;
        public static final int fb_background=0x7f0a0007;
        public static final int fb_background_semi=0x7f0a0008;
        public static final int fb_background_quart=0x7f0a0009;
        public static final int background_light_semi=0x7f0a000a;
        public static final int background_light_quart=0x7f0a000b;
    }
    public static final class dimen {
        public static final int com_facebook_picker_place_image_size=0x7f090000;
        public static final int com_facebook_picker_divider_width=0x7f090001;
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f090002;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f090003;
        public static final int com_facebook_loginview_padding_left=0x7f090004;
        public static final int com_facebook_loginview_padding_right=0x7f090005;
        public static final int com_facebook_loginview_padding_top=0x7f090006;
        public static final int com_facebook_loginview_padding_bottom=0x7f090007;
        public static final int com_facebook_loginview_compound_drawable_padding=0x7f090008;
        public static final int com_facebook_loginview_text_size=0x7f090009;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f09000a;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f09000b;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f09000c;
        public static final int fb_widget_width=0x7f09000d;
        public static final int fb_widget_height=0x7f09000e;
    }
    public static final class drawable {
        public static final int com_facebook_list_section_header_background=0x7f020010;
        public static final int com_facebook_picker_default_separator_color=0x7f020057;
        public static final int com_facebook_picker_item_background=0x7f020013;
        public static final int com_facebook_picker_list_focused=0x7f020014;
        public static final int com_facebook_picker_list_longpressed=0x7f020015;
        public static final int com_facebook_picker_list_pressed=0x7f020016;
        public static final int com_facebook_picker_list_selector=0x7f020017;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f020018;
        public static final int com_facebook_picker_list_selector_disabled=0x7f020019;
        public static final int com_facebook_picker_magnifier=0x7f02001a;
        public static final int com_facebook_picker_top_button=0x7f02001b;
        public static final int com_facebook_place_default_icon=0x7f02001c;
        public static final int com_facebook_top_background=0x7f020020;
        public static final int com_facebook_top_button=0x7f020021;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f020022;
        public static final int com_facebook_button_blue=0x7f020003;
        public static final int com_facebook_button_blue_focused=0x7f020004;
        public static final int com_facebook_button_blue_normal=0x7f020005;
        public static final int com_facebook_button_blue_pressed=0x7f020006;
        public static final int com_facebook_button_check=0x7f020007;
        public static final int com_facebook_button_check_off=0x7f020008;
        public static final int com_facebook_button_check_on=0x7f020009;
        public static final int com_facebook_button_grey_focused=0x7f02000a;
        public static final int com_facebook_button_grey_normal=0x7f02000b;
        public static final int com_facebook_button_grey_pressed=0x7f02000c;
        public static final int com_facebook_close=0x7f02000d;
        public static final int com_facebook_inverse_icon=0x7f02000e;
        public static final int com_facebook_list_divider=0x7f02000f;
        public static final int com_facebook_loginbutton_silver=0x7f020011;
        public static final int com_facebook_logo=0x7f020012;
        public static final int com_facebook_profile_default_icon=0x7f02001d;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f02001e;
        public static final int com_facebook_profile_picture_blank_square=0x7f02001f;
        public static final int button_normal=0x7f020001;
        public static final int button_pressed=0x7f020002;
        public static final int button=0x7f020000;
        public static final int dialog_area=0x7f020023;
        public static final int dialog_background=0x7f020024;
        public static final int dialog_border=0x7f020025;
        public static final int dialog_content=0x7f020026;
        public static final int dialog_title=0x7f020027;
        public static final int fb_counter=0x7f02002f;
        public static final int fb_friend_active=0x7f020030;
        public static final int fb_friend_inactive=0x7f020031;
        public static final int fb_img_friends=0x7f020032;
        public static final int fb_img_messages=0x7f020033;
        public static final int fb_img_notifications=0x7f020034;
        public static final int fb_message_active=0x7f020035;
        public static final int fb_message_inactive=0x7f020036;
        public static final int fb_notification_active=0x7f020038;
        public static final int fb_notification_inactive=0x7f020039;
        public static final int fb_refresh=0x7f02003b;
        public static final int fb_settings=0x7f02003c;
        public static final int fb_share=0x7f02003d;
        public static final int fb_widget_preview=0x7f02003f;
        public static final int fb_arrow_left=0x7f020028;
        public static final int fb_arrow_right=0x7f020029;
        public static final int fb_bubble=0x7f02002a;
        public static final int fb_bubble_left=0x7f02002b;
        public static final int fb_bubble_left_below=0x7f02002c;
        public static final int fb_bubble_right=0x7f02002d;
        public static final int fb_bubble_right_below=0x7f02002e;
        public static final int fb_pending_notifications=0x7f02003a;
        public static final int icon_new=0x7f020044;
        public static final int touch_hand_hold_timer=0x7f020052;
        public static final int touch_hand_okay=0x7f020053;
        public static final int touch_hand_single_tap=0x7f020054;
        public static final int touch_hand_swipe_left=0x7f020055;
        public static final int touch_hand_swipe_up=0x7f020056;
        public static final int fb_unknown_user=0x7f02003e;
        public static final int fb_multiple_users=0x7f020037;
        public static final int ic_action_collapse=0x7f020041;
        public static final int ic_action_expand=0x7f020042;
        public static final int ic_action_cancel=0x7f020040;
        public static final int ic_launcher=0x7f020043;
        public static final int phone_ic_allapps=0x7f020047;
        public static final int phone_ic_launcher_browser=0x7f020048;
        public static final int phone_ic_launcher_calculator=0x7f020049;
        public static final int phone_ic_launcher_calendar=0x7f02004a;
        public static final int phone_ic_launcher_camera=0x7f02004b;
        public static final int phone_ic_launcher_mail=0x7f02004c;
        public static final int phone_ic_launcher_phone=0x7f02004d;
        public static final int phone_ic_launcher_shortcut_contact=0x7f02004e;
        public static final int phone_ic_launcher_smsmms=0x7f02004f;
        public static final int phone_bottom_buttons=0x7f020045;
        public static final int phone_status_bar=0x7f020050;
        public static final int phone_frame=0x7f020046;
        public static final int phone_wallpaper=0x7f020051;
    }
    public static final class id {
        public static final int small=0x7f080000;
        public static final int normal=0x7f080001;
        public static final int large=0x7f080002;
        public static final int exact_pixels=0x7f080003;
        public static final int exact_dips=0x7f080004;
        public static final int parent_width=0x7f080005;
        public static final int parent_height=0x7f080006;
        public static final int parent_min=0x7f080007;
        public static final int parent_max=0x7f080008;
        public static final int display_width=0x7f080009;
        public static final int display_height=0x7f08000a;
        public static final int display_min=0x7f08000b;
        public static final int display_max=0x7f08000c;
        public static final int com_facebook_picker_list_view=0x7f080016;
        public static final int com_facebook_picker_activity_circle=0x7f080017;
        public static final int com_facebook_login_activity_progress_bar=0x7f080018;
        public static final int com_facebook_picker_row_activity_circle=0x7f080019;
        public static final int com_facebook_picker_checkbox=0x7f08001a;
        public static final int com_facebook_picker_image=0x7f08001b;
        public static final int com_facebook_picker_profile_pic_stub=0x7f08001c;
        public static final int com_facebook_picker_title=0x7f08001d;
        public static final int com_facebook_picker_checkbox_stub=0x7f08001e;
        public static final int com_facebook_picker_list_section_header=0x7f08001f;
        public static final int com_facebook_picker_top_bar=0x7f080020;
        public static final int com_facebook_picker_done_button=0x7f080021;
        public static final int com_facebook_picker_divider=0x7f080022;
        public static final int com_facebook_picker_title_bar_stub=0x7f080023;
        public static final int com_facebook_picker_title_bar=0x7f080024;
        public static final int picker_subtitle=0x7f080025;
        public static final int com_facebook_search_bar_view=0x7f080026;
        public static final int com_facebook_picker_search_text=0x7f080027;
        public static final int LeftTop=0x7f08000d;
        public static final int MidTop=0x7f08000e;
        public static final int RightTop=0x7f08000f;
        public static final int RightMid=0x7f080010;
        public static final int RightBottom=0x7f080011;
        public static final int MidBottom=0x7f080012;
        public static final int LeftBottom=0x7f080013;
        public static final int LeftMid=0x7f080014;
        public static final int Center=0x7f080015;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f080028;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f080029;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f08002a;
        public static final int dialog_title_bar=0x7f08002b;
        public static final int dialog_title_icon=0x7f08002c;
        public static final int dialog_title=0x7f08002d;
        public static final int dialog_title_minimize=0x7f08002e;
        public static final int dialog_title_maximize=0x7f08002f;
        public static final int dialog_title_close=0x7f080030;
        public static final int dialog_footer=0x7f080031;
        public static final int dialog_footer_content=0x7f080032;
        public static final int dialog_button=0x7f080033;
        public static final int dialog_content=0x7f080034;
        public static final int fb_widget_messages=0x7f08005f;
        public static final int fb_widget_messages_img=0x7f080060;
        public static final int fb_widget_messages_count=0x7f080061;
        public static final int fb_widget_notifications=0x7f080062;
        public static final int fb_widget_notifications_img=0x7f080063;
        public static final int fb_widget_notifications_count=0x7f080064;
        public static final int fb_widget_progress_bar_wrapper=0x7f080065;
        public static final int fb_widget_configure_account=0x7f080066;
        public static final int fb_widget_configure_reason=0x7f080067;
        public static final int fb_widget_configure_close=0x7f080068;
        public static final int fb_bubble_root=0x7f080038;
        public static final int fb_add_widget_tip_flipper=0x7f080035;
        public static final int fb_add_widget_tip_footer_never=0x7f080036;
        public static final int fb_add_widget_tip_footer_learn=0x7f080037;
        public static final int fb_bubble_ads=0x7f080039;
        public static final int fb_bubble_toolbar=0x7f08003a;
        public static final int fb_bubble_warning=0x7f08003b;
        public static final int fb_bubble_list=0x7f08003c;
        public static final int fb_bubble_pointed=0x7f08003d;
        public static final int fb_bubble_bg_left=0x7f08003e;
        public static final int fb_bubble_bg_right=0x7f08003f;
        public static final int fb_picker_list_ads=0x7f080040;
        public static final int fb_picker_list_child_friend_avatar=0x7f080041;
        public static final int fb_picker_list_child_friend_name=0x7f080042;
        public static final int fb_picker_list_child_friend_mutual=0x7f080043;
        public static final int fb_picker_list_child_message_avatar=0x7f080044;
        public static final int fb_picker_list_child_message_name=0x7f080045;
        public static final int fb_picker_list_child_message_body=0x7f080046;
        public static final int fb_picker_list_child_notification_avatar=0x7f080047;
        public static final int fb_picker_list_child_notification_name=0x7f080048;
        public static final int fb_picker_list_child_notification_title=0x7f080049;
        public static final int fb_picker_list_child_notification_new=0x7f08004a;
        public static final int fb_picker_list_friends_group_label=0x7f08004b;
        public static final int fb_picker_list_friends_group_img=0x7f08004c;
        public static final int fb_picker_list_friends_group_count=0x7f08004d;
        public static final int fb_picker_list_messages_group_container=0x7f08004e;
        public static final int fb_picker_list_messages_group_label=0x7f08004f;
        public static final int fb_picker_list_messages_group_prev=0x7f080050;
        public static final int fb_picker_list_messages_group_icon=0x7f080051;
        public static final int fb_picker_list_messages_group_img=0x7f080052;
        public static final int fb_picker_list_messages_group_count=0x7f080053;
        public static final int fb_picker_list_messages_group_next=0x7f080054;
        public static final int fb_picker_list_messages_page=0x7f080055;
        public static final int fb_picker_list_notifications_group_label=0x7f080056;
        public static final int fb_picker_list_notifications_group_icon=0x7f080057;
        public static final int fb_picker_list_notifications_group_img=0x7f080058;
        public static final int fb_picker_list_notifications_group_count=0x7f080059;
        public static final int fb_picker_list_notifications_group_pending=0x7f08005a;
        public static final int phone_fragment=0x7f080069;
        public static final int phone_fragment_wallpaper=0x7f08006a;
        public static final int phone_fragment_home=0x7f08006b;
        public static final int phone_fragment_ic_all_apps=0x7f08006c;
        public static final int phone_fragment_all_apps=0x7f08006d;
        public static final int phone_fragment_select_tab_apps=0x7f08006e;
        public static final int phone_fragment_highlight_tab_apps=0x7f08006f;
        public static final int phone_fragment_select_tab_widgets=0x7f080070;
        public static final int phone_fragment_highlight_tab_widgets=0x7f080071;
        public static final int phone_fragment_apps_grid=0x7f080072;
        public static final int phone_fragment_pager_widgets=0x7f080073;
        public static final int phone_home_button=0x7f080074;
        public static final int phone_status_clock=0x7f080075;
        public static final int phone_frame_screen=0x7f080076;
        public static final int fb_widget_friends_img=0x7f08005d;
        public static final int fb_widget_friends=0x7f08005c;
        public static final int fb_widget_friends_count=0x7f08005e;
        public static final int phone_widget_item_image=0x7f080077;
        public static final int phone_widget_item_text=0x7f080078;
        public static final int phone_widgets_page_item_0=0x7f080079;
        public static final int phone_widgets_page_item_1=0x7f08007a;
        public static final int phone_widgets_page_item_2=0x7f08007b;
        public static final int phone_widgets_page_item_3=0x7f08007c;
        public static final int phone_widgets_page_item_4=0x7f08007d;
        public static final int phone_widgets_page_item_5=0x7f08007e;
        public static final int fb_widget_container=0x7f08005b;
    }
    public static final class layout {
        public static final int com_facebook_friendpickerfragment=0x7f030000;
        public static final int com_facebook_login_activity_layout=0x7f030001;
        public static final int com_facebook_picker_activity_circle_row=0x7f030002;
        public static final int com_facebook_picker_checkbox=0x7f030003;
        public static final int com_facebook_picker_image=0x7f030004;
        public static final int com_facebook_picker_list_row=0x7f030005;
        public static final int com_facebook_picker_list_section_header=0x7f030006;
        public static final int com_facebook_picker_search_box=0x7f030007;
        public static final int com_facebook_picker_title_bar=0x7f030008;
        public static final int com_facebook_picker_title_bar_stub=0x7f030009;
        public static final int com_facebook_placepickerfragment=0x7f03000a;
        public static final int com_facebook_placepickerfragment_list_row=0x7f03000b;
        public static final int com_facebook_search_bar_layout=0x7f03000c;
        public static final int com_facebook_usersettingsfragment=0x7f03000d;
        public static final int crashtrap=0x7f03000e;
        public static final int custom_toast=0x7f03000f;
        public static final int dialog=0x7f030010;
        public static final int fb_widget=0x7f03001e;
        public static final int fb_add_widget_tip_footer=0x7f030012;
        public static final int fb_add_widget_tip=0x7f030011;
        public static final int fb_bubble_down=0x7f030014;
        public static final int fb_bubble=0x7f030013;
        public static final int fb_bubble_up=0x7f030015;
        public static final int fb_picker_list=0x7f030016;
        public static final int fb_picker_list_child_friend=0x7f030017;
        public static final int fb_picker_list_child_message=0x7f030018;
        public static final int fb_picker_list_child_notification=0x7f030019;
        public static final int fb_picker_list_friends_group=0x7f03001a;
        public static final int fb_picker_list_messages_group=0x7f03001b;
        public static final int fb_picker_list_notifications_group=0x7f03001c;
        public static final int fb_support=0x7f03001d;
        public static final int fb_widget_configure=0x7f03001f;
        public static final int phone_fragment=0x7f030020;
        public static final int phone_frame=0x7f030021;
        public static final int phone_widget_item=0x7f030022;
        public static final int phone_widgets_page=0x7f030023;
    }
    public static final class string {
        public static final int fb_picker_list_logging=0x7f06001e;
        public static final int fb_picker_list_pending_title=0x7f06001c;
        public static final int fb_picker_list_pending_message=0x7f06001d;
        public static final int loading=0x7f06001b;
        public static final int fb_widget_label=0x7f06001a;
        public static final int com_facebook_requesterror_relogin=0x7f060016;
        public static final int com_facebook_requesterror_password_changed=0x7f060017;
        public static final int com_facebook_requesterror_reconnect=0x7f060018;
        public static final int com_facebook_requesterror_permissions=0x7f060019;
        public static final int com_facebook_requesterror_web_login=0x7f060015;
        public static final int app_name=0x7f060000;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f060001;
        public static final int com_facebook_loginview_log_out_button=0x7f060002;
        public static final int com_facebook_loginview_log_in_button=0x7f060003;
        public static final int com_facebook_loginview_logged_in_as=0x7f060004;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f060005;
        public static final int com_facebook_loginview_log_out_action=0x7f060006;
        public static final int com_facebook_loginview_cancel_action=0x7f060007;
        public static final int com_facebook_logo_content_description=0x7f060008;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f060009;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f06000a;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f06000b;
        public static final int com_facebook_placepicker_subtitle_format=0x7f06000c;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f06000d;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f06000e;
        public static final int com_facebook_picker_done_button_text=0x7f06000f;
        public static final int com_facebook_choose_friends=0x7f060010;
        public static final int com_facebook_nearby=0x7f060011;
        public static final int com_facebook_loading=0x7f060012;
        public static final int com_facebook_internet_permission_error_title=0x7f060013;
        public static final int com_facebook_internet_permission_error_message=0x7f060014;
        public static final int fb_invalid_user=0x7f06001f;
        public static final int fb_first_page=0x7f060020;
        public static final int fb_last_page=0x7f060021;
        public static final int fb_logged_out=0x7f060022;
        public static final int fb_logged_in=0x7f060023;
        public static final int fb_apply=0x7f060024;
        public static final int fb_close=0x7f060025;
        public static final int fb_alert_log_out_title=0x7f060026;
        public static final int fb_alert_log_out_message=0x7f060027;
        public static final int fb_alert_log_out_positive=0x7f060028;
        public static final int fb_alert_log_out_negative=0x7f060029;
        public static final int fb_share_toast=0x7f06002a;
        public static final int fb_share_title=0x7f06002b;
        public static final int fb_widget_service_label=0x7f06002c;
        public static final int fb_widget_service_description=0x7f06002d;
        public static final int fb_support_title=0x7f06002e;
        public static final int fb_support_message=0x7f06002f;
        public static final int fb_support_rate=0x7f060030;
        public static final int fb_support_like=0x7f060031;
        public static final int fb_support_fb_share=0x7f060032;
        public static final int fb_support_share=0x7f060033;
        public static final int fb_support_more=0x7f060034;
        public static final int fb_prefs_refresh_rate=0x7f060035;
        public static final int fb_prefs_notif_rate_title=0x7f060036;
        public static final int fb_prefs_notif_rate_summary=0x7f060037;
        public static final int fb_prefs_notif_rate_dialog_title=0x7f060038;
        public static final int fb_prefs_notif_rate_dialog_message=0x7f060039;
        public static final int fb_prefs_notif_lock_override_title=0x7f06003a;
        public static final int fb_prefs_notif_lock_override_summary=0x7f06003b;
        public static final int fb_prefs_notif_lock_rate_title=0x7f06003c;
        public static final int fb_prefs_notif_lock_rate_summary=0x7f06003d;
        public static final int fb_prefs_notif_lock_rate_dialog_title=0x7f06003e;
        public static final int fb_prefs_notif_lock_rate_dialog_message=0x7f06003f;
        public static final int fb_prefs_=0x7f060040;
        public static final int dialog_ok=0x7f060041;
        public static final int dialog_close=0x7f060042;
        public static final int descr_fb_widget_friends_img=0x7f060043;
        public static final int descr_fb_widget_messages_img=0x7f060044;
        public static final int descr_fb_widget_notifications_img=0x7f060045;
        public static final int fb_picker_list_child_friend_mutual=0x7f060046;
        public static final int fb_app_id=0x7f060047;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int com_facebook_loginview_default_style=0x7f070002;
        public static final int com_facebook_loginview_silver_style=0x7f070003;
        public static final int FBCounterText=0x7f070004;
        public static final int FBWidgetIcon=0x7f070005;
        public static final int FBWidgetImg=0x7f070006;
        public static final int DialogTheme=0x7f070007;
        public static final int DialogBaseTheme=0x7f070008;
    }
    public static final class xml {
        public static final int fb_appwidget_info=0x7f050000;
        public static final int fb_prefs=0x7f050001;
    }
    public static final class styleable {
        /** Attributes that can be used with a Group_LayoutParams.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #Group_LayoutParams_anchor com.brilavan.socialwidgets:anchor}</code></td><td></td></tr>
           <tr><td><code>{@link #Group_LayoutParams_anchor_target com.brilavan.socialwidgets:anchor_target}</code></td><td></td></tr>
           <tr><td><code>{@link #Group_LayoutParams_height_type com.brilavan.socialwidgets:height_type}</code></td><td></td></tr>
           <tr><td><code>{@link #Group_LayoutParams_height_value com.brilavan.socialwidgets:height_value}</code></td><td></td></tr>
           <tr><td><code>{@link #Group_LayoutParams_target_anchor com.brilavan.socialwidgets:target_anchor}</code></td><td></td></tr>
           <tr><td><code>{@link #Group_LayoutParams_text_size_type com.brilavan.socialwidgets:text_size_type}</code></td><td></td></tr>
           <tr><td><code>{@link #Group_LayoutParams_text_size_value com.brilavan.socialwidgets:text_size_value}</code></td><td></td></tr>
           <tr><td><code>{@link #Group_LayoutParams_width_type com.brilavan.socialwidgets:width_type}</code></td><td></td></tr>
           <tr><td><code>{@link #Group_LayoutParams_width_value com.brilavan.socialwidgets:width_value}</code></td><td></td></tr>
           <tr><td><code>{@link #Group_LayoutParams_x_type com.brilavan.socialwidgets:x_type}</code></td><td></td></tr>
           <tr><td><code>{@link #Group_LayoutParams_x_value com.brilavan.socialwidgets:x_value}</code></td><td></td></tr>
           <tr><td><code>{@link #Group_LayoutParams_y_type com.brilavan.socialwidgets:y_type}</code></td><td></td></tr>
           <tr><td><code>{@link #Group_LayoutParams_y_value com.brilavan.socialwidgets:y_value}</code></td><td></td></tr>
           <tr><td><code>{@link #Group_LayoutParams_z_order com.brilavan.socialwidgets:z_order}</code></td><td></td></tr>
           </table>
           @see #Group_LayoutParams_anchor
           @see #Group_LayoutParams_anchor_target
           @see #Group_LayoutParams_height_type
           @see #Group_LayoutParams_height_value
           @see #Group_LayoutParams_target_anchor
           @see #Group_LayoutParams_text_size_type
           @see #Group_LayoutParams_text_size_value
           @see #Group_LayoutParams_width_type
           @see #Group_LayoutParams_width_value
           @see #Group_LayoutParams_x_type
           @see #Group_LayoutParams_x_value
           @see #Group_LayoutParams_y_type
           @see #Group_LayoutParams_y_value
           @see #Group_LayoutParams_z_order
         */
        public static final int[] Group_LayoutParams = {
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
            0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
            0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f
        };
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:anchor
        */
        public static final int Group_LayoutParams_anchor = 5;
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:anchor_target
        */
        public static final int Group_LayoutParams_anchor_target = 9;
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:height_type
        */
        public static final int Group_LayoutParams_height_type = 1;
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:height_value
        */
        public static final int Group_LayoutParams_height_value = 8;
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:target_anchor
        */
        public static final int Group_LayoutParams_target_anchor = 6;
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:text_size_type
        */
        public static final int Group_LayoutParams_text_size_type = 2;
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:text_size_value
        */
        public static final int Group_LayoutParams_text_size_value = 13;
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:width_type
        */
        public static final int Group_LayoutParams_width_type = 0;
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:width_value
        */
        public static final int Group_LayoutParams_width_value = 7;
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:x_type
        */
        public static final int Group_LayoutParams_x_type = 3;
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:x_value
        */
        public static final int Group_LayoutParams_x_value = 10;
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:y_type
        */
        public static final int Group_LayoutParams_y_type = 4;
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:y_value
        */
        public static final int Group_LayoutParams_y_value = 11;
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:z_order
        */
        public static final int Group_LayoutParams_z_order = 12;
        /** Attributes that can be used with a com_facebook_friend_picker_fragment.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_friend_picker_fragment_multi_select com.brilavan.socialwidgets:multi_select}</code></td><td></td></tr>
           </table>
           @see #com_facebook_friend_picker_fragment_multi_select
         */
        public static final int[] com_facebook_friend_picker_fragment = {
            0x7f010007
        };
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:multi_select
        */
        public static final int com_facebook_friend_picker_fragment_multi_select = 0;
        /** Attributes that can be used with a com_facebook_login_view.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_login_view_confirm_logout com.brilavan.socialwidgets:confirm_logout}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_login_view_fetch_user_info com.brilavan.socialwidgets:fetch_user_info}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_login_view_login_text com.brilavan.socialwidgets:login_text}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_login_view_logout_text com.brilavan.socialwidgets:logout_text}</code></td><td></td></tr>
           </table>
           @see #com_facebook_login_view_confirm_logout
           @see #com_facebook_login_view_fetch_user_info
           @see #com_facebook_login_view_login_text
           @see #com_facebook_login_view_logout_text
         */
        public static final int[] com_facebook_login_view = {
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f
        };
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:confirm_logout
        */
        public static final int com_facebook_login_view_confirm_logout = 0;
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:fetch_user_info
        */
        public static final int com_facebook_login_view_fetch_user_info = 1;
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:login_text
        */
        public static final int com_facebook_login_view_login_text = 2;
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:logout_text
        */
        public static final int com_facebook_login_view_logout_text = 3;
        /** Attributes that can be used with a com_facebook_picker_fragment.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_done_button_background com.brilavan.socialwidgets:done_button_background}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_done_button_text com.brilavan.socialwidgets:done_button_text}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_extra_fields com.brilavan.socialwidgets:extra_fields}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_show_pictures com.brilavan.socialwidgets:show_pictures}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_show_title_bar com.brilavan.socialwidgets:show_title_bar}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_title_bar_background com.brilavan.socialwidgets:title_bar_background}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_title_text com.brilavan.socialwidgets:title_text}</code></td><td></td></tr>
           </table>
           @see #com_facebook_picker_fragment_done_button_background
           @see #com_facebook_picker_fragment_done_button_text
           @see #com_facebook_picker_fragment_extra_fields
           @see #com_facebook_picker_fragment_show_pictures
           @see #com_facebook_picker_fragment_show_title_bar
           @see #com_facebook_picker_fragment_title_bar_background
           @see #com_facebook_picker_fragment_title_text
         */
        public static final int[] com_facebook_picker_fragment = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005, 0x7f010006
        };
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:done_button_background
        */
        public static final int com_facebook_picker_fragment_done_button_background = 6;
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:done_button_text
        */
        public static final int com_facebook_picker_fragment_done_button_text = 4;
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:extra_fields
        */
        public static final int com_facebook_picker_fragment_extra_fields = 1;
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:show_pictures
        */
        public static final int com_facebook_picker_fragment_show_pictures = 0;
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:show_title_bar
        */
        public static final int com_facebook_picker_fragment_show_title_bar = 2;
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:title_bar_background
        */
        public static final int com_facebook_picker_fragment_title_bar_background = 5;
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:title_text
        */
        public static final int com_facebook_picker_fragment_title_text = 3;
        /** Attributes that can be used with a com_facebook_place_picker_fragment.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_place_picker_fragment_radius_in_meters com.brilavan.socialwidgets:radius_in_meters}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_place_picker_fragment_results_limit com.brilavan.socialwidgets:results_limit}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_place_picker_fragment_search_text com.brilavan.socialwidgets:search_text}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_place_picker_fragment_show_search_box com.brilavan.socialwidgets:show_search_box}</code></td><td></td></tr>
           </table>
           @see #com_facebook_place_picker_fragment_radius_in_meters
           @see #com_facebook_place_picker_fragment_results_limit
           @see #com_facebook_place_picker_fragment_search_text
           @see #com_facebook_place_picker_fragment_show_search_box
         */
        public static final int[] com_facebook_place_picker_fragment = {
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b
        };
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:radius_in_meters
        */
        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:results_limit
        */
        public static final int com_facebook_place_picker_fragment_results_limit = 1;
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:search_text
        */
        public static final int com_facebook_place_picker_fragment_search_text = 2;
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:show_search_box
        */
        public static final int com_facebook_place_picker_fragment_show_search_box = 3;
        /** Attributes that can be used with a com_facebook_profile_picture_view.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_profile_picture_view_is_cropped com.brilavan.socialwidgets:is_cropped}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_profile_picture_view_preset_size com.brilavan.socialwidgets:preset_size}</code></td><td></td></tr>
           </table>
           @see #com_facebook_profile_picture_view_is_cropped
           @see #com_facebook_profile_picture_view_preset_size
         */
        public static final int[] com_facebook_profile_picture_view = {
            0x7f010010, 0x7f010011
        };
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:is_cropped
        */
        public static final int com_facebook_profile_picture_view_is_cropped = 1;
        /**
          <p>
          @attr description
          @attr name com.brilavan.socialwidgets:preset_size
        */
        public static final int com_facebook_profile_picture_view_preset_size = 0;
    };
}
