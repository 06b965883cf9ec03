package com.ixnerex.commonandroid;

public final class R {
  private R() {
  }

  public static final class color {
    public static final int black_25 = 2131099682;
    public static final int black_35 = 2131099683;
    public static final int black_50 = 2131099684;
    public static final int colorAccent = 2131099705;
    public static final int colorPrimary = 2131099706;
    public static final int colorPrimaryDark = 2131099707;
    /** 标签默认颜色 */
    public static final int colorTabDef = 2131099708;
    public static final int colorTabDef_30 = 2131099709;
    /** 标签选中 */
    public static final int colorTabSelected = 2131099710;
    public static final int color_icon_def_tint = 2131099711;
    public static final int dark = 2131099741;
    public static final int dark1 = 2131099742;
    public static final int dark2 = 2131099743;
    public static final int dark2_0 = 2131099744;
    public static final int dark2_25 = 2131099745;
    public static final int dark2_50 = 2131099746;
    public static final int dark3 = 2131099747;
    public static final int east_bay = 2131099790;
    public static final int gray = 2131099809;
    public static final int gray1 = 2131099810;
    public static final int onboardingBack = 2131100642;
    public static final int purple = 2131100653;
    public static final int purple_20 = 2131100654;
    public static final int rose = 2131100660;
    public static final int rose_20 = 2131100661;
    public static final int semidark = 2131100668;
    public static final int sunglow = 2131100669;
    public static final int systemBlue = 2131100676;
    public static final int systemBlue_50 = 2131100677;
    public static final int tcRatioText = 2131100678;
    public static final int tcRatioTextSelected = 2131100679;
    public static final int textDarkTheme = 2131100683;
    public static final int textLightTheme = 2131100684;
    public static final int white = 2131100717;
    public static final int whiteSemi = 2131100718;
    public static final int white_25 = 2131100719;
    public static final int white_30 = 2131100720;
    public static final int white_50 = 2131100721;
    public static final int white_75 = 2131100722;
    public static final int white_8 = 2131100723;
    public static final int windowBack = 2131100724;
    public static final int windowBack_0 = 2131100725;
    public static final int windowBack_50 = 2131100726;
    public static final int windowBack_95 = 2131100727;
    public static final int yellow = 2131100728;
    private color() {
    }
  }

  public static final class dimen {
    public static final int round_corner_radius_normal = 2131166304;
    private dimen() {
    }
  }

  public static final class drawable {
    public static final int bg_dark2_rectangle_rounded_small = 2131230893;
    public static final int bg_slider_track = 2131230930;
    public static final int ic_btn_share = 2131231216;
    public static final int ic_check_done = 2131231284;
    /** 关闭 */
    public static final int ic_close = 2131231302;
    public static final int ic_color_picker = 2131231594;
    public static final int ic_color_type = 2131231595;
    public static final int ic_copy_to_clipboard = 2131231603;
    /** 删除 */
    public static final int ic_delete = 2131231615;
    public static final int ic_down_arrow = 2131231623;
    public static final int ic_download = 2131231624;
    public static final int ic_drawer_email = 2131231628;
    /** 抽屉菜单，帮助中心 */
    public static final int ic_drawer_help_center = 2131231629;
    /** 抽屉菜单，获取高级版 */
    public static final int ic_drawer_premium = 2131231630;
    /** 抽屉菜单，评价我们 */
    public static final int ic_drawer_rate = 2131231631;
    /** 抽屉菜单，服务条款 */
    public static final int ic_drawer_terms = 2131231632;
    public static final int ic_facebook = 2131231641;
    public static final int ic_facebook_mono = 2131231642;
    public static final int ic_instagram = 2131231706;
    public static final int ic_instagram_fill = 2131231707;
    public static final int ic_instagram_monochrome = 2131231708;
    public static final int ic_line = 2131231719;
    public static final int ic_linkedin = 2131231722;
    public static final int ic_mail = 2131231728;
    /** 没有颜色 */
    public static final int ic_nocolor = 2131231761;
    /** 在什么编辑器中打开 */
    public static final int ic_open_in_editor = 2131231767;
    public static final int ic_pause = 2131231771;
    public static final int ic_phone = 2131231774;
    public static final int ic_photoshop = 2131231778;
    public static final int ic_play = 2131231787;
    public static final int ic_rename = 2131231816;
    /** 添加到相册 */
    public static final int ic_save_to_gallery = 2131231838;
    public static final int ic_search = 2131231841;
    public static final int ic_slack = 2131231861;
    public static final int ic_slider_left_arrow = 2131231863;
    public static final int ic_slider_right_arrow = 2131231864;
    public static final int ic_snapchat = 2131231866;
    public static final int ic_snapchat_mono = 2131231867;
    /** 收藏（喜欢）的标签 */
    public static final int ic_tab_fav = 2131231899;
    public static final int ic_tab_stickers = 2131231917;
    public static final int ic_telegram = 2131231932;
    public static final int ic_telegram_mono = 2131231933;
    public static final int ic_text_size = 2131231958;
    public static final int ic_threads = 2131231959;
    public static final int ic_tick = 2131231961;
    public static final int ic_tiktok = 2131231963;
    public static final int ic_twitter = 2131232001;
    public static final int ic_viber = 2131232015;
    public static final int ic_vk = 2131232016;
    public static final int ic_wechat = 2131232023;
    public static final int ic_wechat_mono = 2131232024;
    public static final int ic_whatsapp = 2131232026;
    public static final int ic_youtube = 2131232044;
    public static final int img_branding_splash = 2131232048;
    public static final int placeholder = 2131232241;
    private drawable() {
    }
  }

  public static final class layout {
    public static final int texture_player_view = 2131558578;
    private layout() {
    }
  }

  public static final class style {
    public static final int AppText = 2132082701;
    public static final int MusicRangeSlider = 2132083093;
    public static final int MyTooltip = 2132083096;
    public static final int MyTooltip_Shape = 2132083097;
    public static final int MyTooltip_TextAppearance = 2132083098;
    public static final int Slider = 2132083258;
    public static final int SliderLabel = 2132083259;
    public static final int SliderValueLabel = 2132083260;
    private style() {
    }
  }
}
