package com.garlero.sidly;

public final class R {
    private R() {}
    public static final class anim {
        private anim() {}

        public static final int fade_in_med = 2130771996;
        public static final int fade_in_short = 2130771997;
        public static final int fade_in_short_delayed = 2130771998;
        public static final int fade_out_med = 2130771999;
        public static final int fade_out_short = 2130772000;
        public static final int no_anim = 2130772021;
        public static final int slide_in_bottom_med = 2130772024;
        public static final int slide_in_left_med = 2130772025;
        public static final int slide_in_right_med = 2130772026;
        public static final int slide_out_bottom_med = 2130772027;
        public static final int slide_out_left_half_med = 2130772028;
        public static final int slide_out_left_med = 2130772029;
        public static final int slide_out_right_med = 2130772030;
    }
    public static final class animator {
        private animator() {}

        public static final int no_animation = 2130837542;
    }
    public static final class color {
        private color() {}

        public static final int black_25 = 2131099688;
        public static final int black_35 = 2131099689;
        public static final int black_50 = 2131099690;
        public static final int chip_color = 2131099709;
        public static final int chip_color_text = 2131099710;
        public static final int colorAccent = 2131099711;
        public static final int colorPrimary = 2131099712;
        public static final int colorPrimaryDark = 2131099713;
        public static final int colorTabDef = 2131099714;
        public static final int colorTabDef_30 = 2131099715;
        public static final int colorTabSelected = 2131099716;
        public static final int color_icon_def_tint = 2131099717;
        public static final int color_item_popup = 2131099718;
        public static final int dark1 = 2131099748;
        public static final int dark2 = 2131099749;
        public static final int dark2_0 = 2131099750;
        public static final int dark2_50 = 2131099752;
        public static final int east_bay = 2131099796;
        public static final int gray = 2131099842;
        public static final int onboardingBack = 2131100500;
        public static final int pixie_dark3 = 2131100501;
        public static final int purple = 2131100511;
        public static final int purple_20 = 2131100512;
        public static final int selectable_button_text_color = 2131100524;
        public static final int selectable_text_color = 2131100525;
        public static final int semidark = 2131100526;
        public static final int sunglow = 2131100527;
        public static final int systemBlue = 2131100534;
        public static final int systemBlue_50 = 2131100535;
        public static final int tcRatioText = 2131100536;
        public static final int tcRatioTextSelected = 2131100537;
        public static final int tc_btn_white = 2131100538;
        public static final int tc_radio_btn = 2131100539;
        public static final int tc_ratio_title = 2131100540;
        public static final int textDarkTheme = 2131100541;
        public static final int textLightTheme = 2131100542;
        public static final int tint_btn_free = 2131100543;
        public static final int tint_ratio_icon = 2131100544;
        public static final int white = 2131100574;
        public static final int whiteSemi = 2131100575;
        public static final int white_25 = 2131100576;
        public static final int white_50 = 2131100578;
        public static final int white_75 = 2131100579;
        public static final int white_8 = 2131100580;
        public static final int windowBack = 2131100581;
        public static final int windowBack_0 = 2131100582;
        public static final int windowBack_50 = 2131100583;
        public static final int windowBack_95 = 2131100584;
        public static final int yellow = 2131100585;
    }
    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin = 2131165265;
        public static final int activity_vertical_margin = 2131165266;
        public static final int bottom_bar_height = 2131165268;
        public static final int circle_button_size = 2131165274;
        public static final int circle_button_small_size = 2131165275;
        public static final int color_item_padding = 2131165277;
        public static final int color_item_round_radius = 2131165278;
        public static final int color_item_stroke = 2131165279;
        public static final int create_project_bottom_item_size = 2131165303;
        public static final int dialog_bottom_padding = 2131165353;
        public static final int dialog_horizontal_padding = 2131165354;
        public static final int dialog_top_padding = 2131165355;
        public static final int divider_margin = 2131165358;
        public static final int divider_size = 2131165359;
        public static final int editor_pager_height = 2131165360;
        public static final int editor_pager_height_margin = 2131165361;
        public static final int empty_space_height = 2131165362;
        public static final int grid_genre_medium = 2131165410;
        public static final int grid_spacing = 2131165411;
        public static final int grid_spacing_small = 2131165412;
        public static final int grid_spacing_template = 2131165413;
        public static final int img_size_editing = 2131165423;
        public static final int lottie_tv_height = 2131165428;
        public static final int lottie_tv_wave_max_height = 2131165429;
        public static final int lottie_tv_width = 2131165430;
        public static final int mtrl_slider_track_side_padding = 2131166017;
        public static final int mtrl_slider_track_top = 2131166018;
        public static final int mtrl_slider_widget_height = 2131166019;
        public static final int musicitem_round_radius = 2131166048;
        public static final int round_corner_radius_large = 2131166071;
        public static final int round_corner_radius_normal = 2131166072;
        public static final int round_corner_radius_small = 2131166073;
        public static final int small_round_radius = 2131166075;
        public static final int square_button_share_size = 2131166083;
        public static final int square_button_size = 2131166084;
        public static final int top_bar_height = 2131166093;
    }
    public static final class drawable {
        private drawable() {}

        public static final int act_window_back = 2131230856;
        public static final int arrow_bottom_right = 2131230861;
        public static final int arrow_top_left = 2131230863;
        public static final int arrow_top_right = 2131230864;
        public static final int arrow_top_right_1 = 2131230865;
        public static final int aspect_16_9 = 2131230866;
        public static final int aspect_1_1 = 2131230867;
        public static final int aspect_2_1 = 2131230868;
        public static final int aspect_4_3 = 2131230869;
        public static final int aspect_4_5 = 2131230870;
        public static final int aspect_9_16 = 2131230871;
        public static final int bg_adding_container = 2131230876;
        public static final int bg_adding_text = 2131230877;
        public static final int bg_btn_colored = 2131230878;
        public static final int bg_buy_now_footer = 2131230879;
        public static final int bg_buy_now_item_1 = 2131230880;
        public static final int bg_buy_now_item_2 = 2131230881;
        public static final int bg_buy_now_item_3 = 2131230882;
        public static final int bg_buy_now_item_4 = 2131230883;
        public static final int bg_buy_now_item_5 = 2131230884;
        public static final int bg_buy_now_item_6 = 2131230885;
        public static final int bg_buy_now_item_7 = 2131230886;
        public static final int bg_buy_now_title = 2131230887;
        public static final int bg_dark2_circle = 2131230888;
        public static final int bg_dark2_def_ratio = 2131230889;
        public static final int bg_dark2_rectangle = 2131230890;
        public static final int bg_dark2_rectangle_rounded = 2131230891;
        public static final int bg_done_icon = 2131230893;
        public static final int bg_draft_label = 2131230894;
        public static final int bg_editor_def = 2131230895;
        public static final int bg_editor_layout = 2131230896;
        public static final int bg_editor_selected = 2131230897;
        public static final int bg_editor_tab = 2131230898;
        public static final int bg_grid_item_gradient = 2131230899;
        public static final int bg_item_project = 2131230900;
        public static final int bg_logo_def_ratio = 2131230902;
        public static final int bg_music_category_def = 2131230907;
        public static final int bg_music_category_tab = 2131230908;
        public static final int bg_next_icon = 2131230909;
        public static final int bg_popup = 2131230910;
        public static final int bg_ratio_icon = 2131230911;
        public static final int bg_rounded = 2131230912;
        public static final int bg_rounded_6dp = 2131230913;
        public static final int bg_rounded_9dp = 2131230914;
        public static final int bg_rounded_blue = 2131230915;
        public static final int bg_rounded_dark2 = 2131230916;
        public static final int bg_rounded_dark2_solid = 2131230917;
        public static final int bg_rounded_large = 2131230918;
        public static final int bg_rounded_purple = 2131230919;
        public static final int bg_rounded_purple_stroke = 2131230920;
        public static final int bg_rounded_top = 2131230921;
        public static final int bg_rounded_white = 2131230922;
        public static final int bg_rounded_yellow = 2131230923;
        public static final int bg_select_before_after = 2131230924;
        public static final int bg_select_music = 2131230925;
        public static final int bg_shadow_view_bottom = 2131230926;
        public static final int bg_shadow_view_top = 2131230927;
        public static final int bg_slider_track = 2131230929;
        public static final int bg_status_bar = 2131230930;
        public static final int bg_transparent = 2131230931;
        public static final int chevrons_bottom = 2131230940;
        public static final int chevrons_left = 2131230941;
        public static final int chevrons_right = 2131230942;
        public static final int chevrons_top = 2131230943;
        public static final int circle_shape = 2131230944;
        public static final int circular_progress_bar = 2131230945;
        public static final int color_item_complex = 2131230946;
        public static final int color_item_complex2 = 2131230947;
        public static final int color_item_simple = 2131230948;
        public static final int color_item_solid = 2131230949;
        public static final int crop_1 = 2131230995;
        public static final int custom_ratingbar = 2131230997;
        public static final int dash_horizontal = 2131230998;
        public static final int dash_vertical = 2131230999;
        public static final int divider = 2131231006;
        public static final int divider_grey = 2131231007;
        public static final int divider_grey_30 = 2131231008;
        public static final int giphy = 2131231103;
        public static final int ic_add = 2131231146;
        public static final int ic_add_photo = 2131231148;
        public static final int ic_adding_logo = 2131231149;
        public static final int ic_adding_sticker = 2131231150;
        public static final int ic_adding_text = 2131231151;
        public static final int ic_ads = 2131231152;
        public static final int ic_angle = 2131231157;
        public static final int ic_anim_dir_blinds = 2131231158;
        public static final int ic_anim_dir_bottomtop = 2131231159;
        public static final int ic_anim_dir_clock = 2131231160;
        public static final int ic_anim_dir_cross = 2131231161;
        public static final int ic_anim_dir_dots = 2131231162;
        public static final int ic_anim_dir_fly = 2131231163;
        public static final int ic_anim_dir_hatch = 2131231164;
        public static final int ic_anim_dir_hexagon = 2131231165;
        public static final int ic_anim_dir_lbrt = 2131231166;
        public static final int ic_anim_dir_leftright = 2131231167;
        public static final int ic_anim_dir_ltrb = 2131231168;
        public static final int ic_anim_dir_lumin = 2131231169;
        public static final int ic_anim_dir_morph = 2131231170;
        public static final int ic_anim_dir_pixel = 2131231171;
        public static final int ic_anim_dir_rblt = 2131231172;
        public static final int ic_anim_dir_rightleft = 2131231173;
        public static final int ic_anim_dir_rtlb = 2131231174;
        public static final int ic_anim_dir_slice = 2131231175;
        public static final int ic_anim_dir_square = 2131231176;
        public static final int ic_anim_dir_topbottom = 2131231177;
        public static final int ic_anim_dir_triangle = 2131231178;
        public static final int ic_anim_dir_two_hor = 2131231179;
        public static final int ic_anim_dir_two_vert = 2131231180;
        public static final int ic_anim_dir_warp = 2131231181;
        public static final int ic_anim_dir_wind = 2131231182;
        public static final int ic_anim_dir_wipe = 2131231183;
        public static final int ic_anim_dir_wire = 2131231184;
        public static final int ic_apply = 2131231186;
        public static final int ic_arrow_right = 2131231192;
        public static final int ic_arrow_up = 2131231194;
        public static final int ic_audio_track = 2131231197;
        public static final int ic_back = 2131231198;
        public static final int ic_btn_download = 2131231208;
        public static final int ic_buy_not_selected = 2131231213;
        public static final int ic_buy_now_item_1 = 2131231214;
        public static final int ic_buy_now_item_2 = 2131231215;
        public static final int ic_buy_now_item_3 = 2131231216;
        public static final int ic_buy_now_item_4 = 2131231217;
        public static final int ic_buy_now_item_5 = 2131231218;
        public static final int ic_buy_now_item_6 = 2131231219;
        public static final int ic_buy_now_item_7 = 2131231220;
        public static final int ic_buy_selected = 2131231223;
        public static final int ic_cancel = 2131231233;
        public static final int ic_canvas = 2131231235;
        public static final int ic_check = 2131231250;
        public static final int ic_chip_circle = 2131231252;
        public static final int ic_chip_clock = 2131231253;
        public static final int ic_chip_color = 2131231254;
        public static final int ic_chip_direction = 2131231255;
        public static final int ic_chip_grids = 2131231256;
        public static final int ic_chip_lines = 2131231257;
        public static final int ic_chip_my_projects = 2131231258;
        public static final int ic_chip_pixel = 2131231259;
        public static final int ic_chip_settings = 2131231260;
        public static final int ic_chip_size = 2131231261;
        public static final int ic_chip_speed = 2131231262;
        public static final int ic_chip_waves = 2131231263;
        public static final int ic_circle = 2131231264;
        public static final int ic_close = 2131231268;
        public static final int ic_color_type = 2131231561;
        public static final int ic_crown = 2131231573;
        public static final int ic_dashboard_black_24dp = 2131231574;
        public static final int ic_delete = 2131231575;
        public static final int ic_delete_18 = 2131231576;
        public static final int ic_delete_music = 2131231577;
        public static final int ic_done = 2131231578;
        public static final int ic_dots = 2131231579;
        public static final int ic_dots_vertical = 2131231580;
        public static final int ic_download = 2131231582;
        public static final int ic_download_share = 2131231584;
        public static final int ic_duration_slider_start = 2131231591;
        public static final int ic_editor_line = 2131231593;
        public static final int ic_editor_swap = 2131231595;
        public static final int ic_favourite_empty = 2131231602;
        public static final int ic_free_video = 2131231641;
        public static final int ic_home = 2131231648;
        public static final int ic_home_black_24dp = 2131231649;
        public static final int ic_image = 2131231650;
        public static final int ic_infinity = 2131231651;
        public static final int ic_inst = 2131231652;
        public static final int ic_keyboard = 2131231657;
        public static final int ic_label_edit_color = 2131231659;
        public static final int ic_label_edit_opacity = 2131231660;
        public static final int ic_label_edit_text = 2131231661;
        public static final int ic_layer = 2131231662;
        public static final int ic_main_panel_editor = 2131231674;
        public static final int ic_main_panel_label = 2131231675;
        public static final int ic_main_panel_logo = 2131231676;
        public static final int ic_main_panel_music = 2131231677;
        public static final int ic_main_panel_settings = 2131231678;
        public static final int ic_main_panel_sticker = 2131231679;
        public static final int ic_main_panel_theme = 2131231680;
        public static final int ic_menu = 2131231683;
        public static final int ic_menu_delete = 2131231684;
        public static final int ic_menu_edit = 2131231685;
        public static final int ic_music = 2131231692;
        public static final int ic_music_pause = 2131231694;
        public static final int ic_music_play = 2131231695;
        public static final int ic_music_remove = 2131231696;
        public static final int ic_mute = 2131231698;
        public static final int ic_no_music = 2131231701;
        public static final int ic_notifications_black_24dp = 2131231704;
        public static final int ic_opacity = 2131231706;
        public static final int ic_opacity_slider_start = 2131231707;
        public static final int ic_pager_selected = 2131231710;
        public static final int ic_pager_unselected = 2131231711;
        public static final int ic_pause = 2131231712;
        public static final int ic_play = 2131231725;
        public static final int ic_premium = 2131231727;
        public static final int ic_preview = 2131231728;
        public static final int ic_projects_list = 2131231729;
        public static final int ic_rating_lines = 2131231734;
        public static final int ic_ratio_16_9 = 2131231735;
        public static final int ic_ratio_1_1 = 2131231736;
        public static final int ic_ratio_2_1 = 2131231737;
        public static final int ic_ratio_3_4 = 2131231738;
        public static final int ic_ratio_4_3 = 2131231739;
        public static final int ic_ratio_4_5 = 2131231740;
        public static final int ic_ratio_5_4 = 2131231741;
        public static final int ic_ratio_9_16 = 2131231742;
        public static final int ic_ratio_9_19 = 2131231743;
        public static final int ic_rect = 2131231745;
        public static final int ic_rect_rounded = 2131231746;
        public static final int ic_replace = 2131231750;
        public static final int ic_replace_photo = 2131231751;
        public static final int ic_reselect = 2131231752;
        public static final int ic_reselect_music = 2131231753;
        public static final int ic_rotate_angle = 2131231759;
        public static final int ic_rotate_curv_hor = 2131231760;
        public static final int ic_rotate_curv_ver = 2131231761;
        public static final int ic_rotate_move_hor = 2131231762;
        public static final int ic_rotate_move_ver = 2131231763;
        public static final int ic_rotate_photo = 2131231764;
        public static final int ic_rotate_zoom = 2131231765;
        public static final int ic_save = 2131231766;
        public static final int ic_search = 2131231770;
        public static final int ic_selected_item = 2131231772;
        public static final int ic_settings = 2131231775;
        public static final int ic_settings_email = 2131231776;
        public static final int ic_settings_premium = 2131231777;
        public static final int ic_settings_rate = 2131231778;
        public static final int ic_settings_terms = 2131231779;
        public static final int ic_settings_tutorial = 2131231780;
        public static final int ic_settings_unread = 2131231781;
        public static final int ic_settings_watermark = 2131231782;
        public static final int ic_share_24px = 2131231784;
        public static final int ic_slider_end = 2131231788;
        public static final int ic_slider_width_start = 2131231791;
        public static final int ic_speaker = 2131231796;
        public static final int ic_speed_slider_start = 2131231797;
        public static final int ic_swap = 2131231805;
        public static final int ic_team_logo = 2131231842;
        public static final int ic_text = 2131231859;
        public static final int ic_tiktok = 2131231870;
        public static final int ic_tool_add_media = 2131231872;
        public static final int ic_tool_mode_giphy = 2131231874;
        public static final int ic_tool_mode_logo = 2131231875;
        public static final int ic_tool_mode_stickers = 2131231876;
        public static final int ic_tool_mode_watermark = 2131231877;
        public static final int ic_toolbar_down = 2131231885;
        public static final int ic_toolbar_opacity = 2131231892;
        public static final int ic_toolbar_up = 2131231899;
        public static final int ic_top_adding = 2131231900;
        public static final int ic_top_crop = 2131231901;
        public static final int ic_top_settings = 2131231902;
        public static final int ic_trim = 2131231903;
        public static final int ic_upload = 2131231910;
        public static final int ic_volume = 2131231915;
        public static final int ic_watermark = 2131231916;
        public static final int ic_welcome = 2131231919;
        public static final int ic_zoom = 2131231923;
        public static final int img_buy = 2131231927;
        public static final int img_buy_now = 2131231932;
        public static final int img_buy_now_1 = 2131231933;
        public static final int img_buy_now_2 = 2131231934;
        public static final int img_buy_now_3 = 2131231935;
        public static final int img_buy_now_4 = 2131231936;
        public static final int img_empty_logo = 2131231937;
        public static final int img_onboard_buy_0 = 2131231956;
        public static final int img_onboard_buy_1 = 2131231957;
        public static final int img_onboard_buy_2 = 2131231958;
        public static final int img_onboard_buy_3 = 2131231959;
        public static final int img_template_grid_1_1 = 2131231965;
        public static final int img_template_grid_1_2 = 2131231966;
        public static final int img_template_grid_2_1 = 2131231967;
        public static final int img_template_grid_2_2 = 2131231968;
        public static final int img_template_grid_3_1 = 2131231969;
        public static final int img_template_grid_3_2 = 2131231970;
        public static final int img_template_grid_4_1 = 2131231971;
        public static final int img_template_grid_4_2 = 2131231972;
        public static final int img_template_line_1_1 = 2131231973;
        public static final int img_template_line_1_2 = 2131231974;
        public static final int img_template_line_2_1 = 2131231975;
        public static final int img_template_line_2_2 = 2131231976;
        public static final int img_template_line_3_1 = 2131231977;
        public static final int img_template_line_3_2 = 2131231978;
        public static final int img_template_line_4_1 = 2131231979;
        public static final int img_template_line_4_2 = 2131231980;
        public static final int img_template_line_5_1 = 2131231981;
        public static final int img_template_line_5_2 = 2131231982;
        public static final int img_template_line_6_1 = 2131231983;
        public static final int img_template_line_6_2 = 2131231984;
        public static final int img_template_line_7_1 = 2131231985;
        public static final int img_template_line_7_2 = 2131231986;
        public static final int img_template_pixel_1_1 = 2131231987;
        public static final int img_template_pixel_1_2 = 2131231988;
        public static final int img_template_pixel_2_1 = 2131231989;
        public static final int img_template_pixel_2_2 = 2131231990;
        public static final int img_template_pixel_3_1 = 2131231991;
        public static final int img_template_pixel_3_2 = 2131231992;
        public static final int img_template_pixel_4_1 = 2131231993;
        public static final int img_template_pixel_4_2 = 2131231994;
        public static final int img_template_pixel_5_1 = 2131231995;
        public static final int img_template_pixel_5_2 = 2131231996;
        public static final int img_template_waves_1_1 = 2131231997;
        public static final int img_template_waves_1_2 = 2131231998;
        public static final int img_template_waves_2_1 = 2131231999;
        public static final int img_template_waves_2_2 = 2131232000;
        public static final int img_template_waves_3_1 = 2131232001;
        public static final int img_template_waves_3_2 = 2131232002;
        public static final int img_template_waves_4_1 = 2131232003;
        public static final int img_template_waves_4_2 = 2131232004;
        public static final int img_template_waves_5_1 = 2131232005;
        public static final int img_template_waves_5_2 = 2131232006;
        public static final int is_change_photo = 2131232007;
        public static final int label_semitransparent_label = 2131232008;
        public static final int lines_for_drag = 2131232009;
        public static final int logo = 2131232010;
        public static final int logo_shape_circle = 2131232011;
        public static final int logo_shape_rectangle = 2131232012;
        public static final int logo_shape_rectangle_rounded = 2131232013;
        public static final int non_selected_color = 2131232084;
        public static final int onboarding_imag1 = 2131232098;
        public static final int onboarding_imag2 = 2131232099;
        public static final int onboarding_imag3 = 2131232100;
        public static final int paywall_footer = 2131232104;
        public static final int placeholder = 2131232113;
        public static final int round_circle_btn_back = 2131232121;
        public static final int round_square_btn_back = 2131232122;
        public static final int selected_color = 2131232123;
        public static final int small_photo_selector = 2131232128;
        public static final int star_empty = 2131232129;
        public static final int star_full = 2131232130;
        public static final int white_rect = 2131232154;
    }
    public static final class font {
        private font() {}

        public static final int roboto_bold = 2131296257;
        public static final int roboto_medium = 2131296259;
        public static final int roboto_regular = 2131296261;
    }
    public static final class id {
        private id() {}

        public static final int center_left = 2131361910;
        public static final int center_right = 2131361911;
        public static final int delete = 2131361965;
        public static final int divider = 2131361981;
        public static final int end = 2131361998;
        public static final int gradient = 2131362112;
        public static final int leftexpanded = 2131362161;
        public static final int mycrop = 2131362241;
        public static final int mycrop2 = 2131362242;
        public static final int regular = 2131362315;
        public static final int rename = 2131362316;
        public static final int rightexpanded = 2131362326;
        public static final int start = 2131362391;
    }
    public static final class integer {
        private integer() {}

        public static final int config_AnimStartDelayTime = 2131427333;
    }
    public static final class menu {
        private menu() {}

        public static final int menu_color_type = 2131689472;
        public static final int menu_project = 2131689473;
    }
    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 2131755008;
        public static final int ic_launcher_round = 2131755009;
    }
    public static final class raw {
        private raw() {}

        public static final int buy_now_circle = 2131951616;
        public static final int interpolator_tutorial = 2131951623;
        public static final int step_1 = 2131951631;
        public static final int step_2 = 2131951632;
        public static final int step_3 = 2131951633;
        public static final int step_4 = 2131951634;
    }
    public static final class string {
        private string() {}

        public static final int com_google_firebase_crashlytics_mapping_file_id = 2132017424;
        public static final int default_web_client_id = 2132017483;
        public static final int gcm_defaultSenderId = 2132017694;
        public static final int google_api_key = 2132017698;
        public static final int google_app_id = 2132017699;
        public static final int google_crash_reporting_api_key = 2132017700;
        public static final int google_storage_bucket = 2132017701;
        public static final int project_id = 2132018152;
    }
    public static final class style {
        private style() {}

        public static final int AlertDialogTheme = 2132082690;
        public static final int AppButtonText = 2132082700;
        public static final int AppText = 2132082701;
        public static final int ApplyBtnContainer = 2132082702;
        public static final int BeforeLabel = 2132082987;
        public static final int BodyTextStyle = 2132082988;
        public static final int ButtonMaterial = 2132082989;
        public static final int ButtonMaterial_DonwloadShare = 2132082990;
        public static final int ButtonMaterial_Save = 2132082991;
        public static final int BuyNowPriceSubtitle = 2132082992;
        public static final int BuyNowPriceTitle = 2132082993;
        public static final int CircleButton = 2132082997;
        public static final int CircleButtonSmall = 2132082998;
        public static final int EditorBottomTitle = 2132083000;
        public static final int FullScreenDialog = 2132083035;
        public static final int ImageButton = 2132083042;
        public static final int ImageButton_Apply = 2132083043;
        public static final int ImageButton_Base = 2132083044;
        public static final int MainPanelButtonContainer = 2132083045;
        public static final int MainPanelButtonTitle = 2132083046;
        public static final int MusicRangeSlider = 2132083083;
        public static final int MyTooltip = 2132083086;
        public static final int MyTooltip_Shape = 2132083087;
        public static final int MyTooltip_TextAppearance = 2132083088;
        public static final int NegativeButtonStyle = 2132083089;
        public static final int PositiveButtonStyle = 2132083104;
        public static final int RatingBar = 2132083136;
        public static final int ScreenTitle = 2132083154;
        public static final int SearchEditText = 2132083155;
        public static final int SharePanelButtonTitle = 2132083218;
        public static final int Slider = 2132083219;
        public static final int SliderLabel = 2132083220;
        public static final int SliderValueLabel = 2132083221;
        public static final int SquareButton = 2132083222;
        public static final int SquareButton_MainPanel = 2132083223;
        public static final int SquareButton_MainPanel_Mode = 2132083224;
        public static final int SquareButton_MainPanel_TextAppearance = 2132083225;
        public static final int SquareButton_SharePanel = 2132083226;
        public static final int Text = 2132083227;
        public static final int Text_TextViewButton = 2132083228;
        public static final int Theme_Sidly_Main = 2132083457;
        public static final int Theme_Sidly_Main_Activity = 2132083458;
        public static final int Theme_Sidly_Splash = 2132083459;
        public static final int TitleTextStyle = 2132083577;
        public static final int Toolbar_TitleText = 2132083578;
        public static final int Widget_App_Chip = 2132083579;
        public static final int Widget_App_Toolbar = 2132083580;
        public static final int itemTextStyle = 2132083966;
        public static final int popupMenu = 2132083967;
        public static final int popupMenuText = 2132083968;
    }
    public static final class xml {
        private xml() {}

        public static final int fragment_home_xml_crops_container_scene = 2132213762;
        public static final int provider_paths = 2132213764;
        public static final int remote_config_defaults = 2132213765;
    }
}
