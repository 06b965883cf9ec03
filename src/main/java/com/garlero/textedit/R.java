package com.garlero.textedit;

public final class R {

    private R() {
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int custom_fonts_empty_image = 2131230997;
        public static final int ic_align_center = 2131231156;
        public static final int ic_align_left = 2131231157;
        public static final int ic_align_right = 2131231158;
        public static final int ic_calligraph = 2131231243;
        public static final int ic_cancel = 2131231244;
        public static final int ic_close = 2131231302;
        public static final int ic_color_type = 2131231595;
        public static final int ic_favourite = 2131231645;
        public static final int ic_fonts = 2131231680;
        public static final int ic_keyboard = 2131231711;
        public static final int ic_letter_spacing = 2131231718;
        public static final int ic_line_height = 2131231720;
        public static final int ic_my_fonts = 2131231757;
        public static final int ic_opacity = 2131231765;
        public static final int ic_selected_item = 2131231844;
        public static final int ic_size = 2131231860;
        public static final int ic_style = 2131231879;
        public static final int ic_tab_border = 2131231891;
        public static final int ic_tab_canvas = 2131231892;
        public static final int ic_tab_color = 2131231896;
        public static final int ic_tab_shadow = 2131231915;
        public static final int ic_tab_spacing = 2131231916;
        public static final int ic_tab_stroke = 2131231918;
        public static final int ic_tab_style = 2131231919;
        public static final int ic_template_fav_active = 2131231936;
        public static final int ic_template_fav_inactive = 2131231937;
        public static final int ic_tick = 2131231961;
    }
}
