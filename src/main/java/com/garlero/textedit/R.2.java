/*
 * Declares int resource identifier constants for drawables inside a nested drawable class, read
 * only through static fields; private constructors keep both classes from being instantiated.
 */
package com.garlero.textedit;

public final class R {
    private R() {
    }

    public static final class drawable {
        /**
         * Each field is a static final int set from a literal, so Java copies its value into any
         * class that references it; code compiled against an older value keeps that value until it
         * is recompiled.
         */
        public static final int custom_fonts_empty_image = 2131230996;
        public static final int ic_favourite = 2131231601;
        public static final int ic_fonts = 2131231636;
        public static final int ic_keyboard = 2131231657;
        public static final int ic_opacity = 2131231706;
        public static final int ic_selected_item = 2131231772;
        public static final int ic_tick = 2131231869;
        /**
         * Fields are not listed in numeric order and the values are not contiguous, so no
         * identifier can be worked out from another by arithmetic; refer to each one by name.
         */
        public static final int ic_tab_canvas = 2131231813;
        public static final int ic_tab_style = 2131231832;
        public static final int ic_tab_color = 2131231817;
        public static final int ic_cancel = 2131231233;
        public static final int ic_tab_shadow = 2131231828;
        public static final int ic_close = 2131231268;
        public static final int ic_tab_spacing = 2131231829;
        public static final int ic_align_left = 2131231154;
        public static final int ic_calligraph = 2131231232;
        public static final int ic_template_fav_active = 2131231847;
        public static final int ic_tab_stroke = 2131231831;
        public static final int ic_template_fav_inactive = 2131231848;
        public static final int ic_align_center = 2131231153;
        public static final int ic_align_right = 2131231155;
        public static final int ic_my_fonts = 2131231699;
        public static final int ic_tab_border = 2131231812;
        public static final int ic_color_type = 2131231561;
        public static final int ic_letter_spacing = 2131231664;
        public static final int ic_line_height = 2131231666;
        public static final int ic_size = 2131231786;
        public static final int ic_style = 2131231803;

        private drawable() {
        }
    }
}
