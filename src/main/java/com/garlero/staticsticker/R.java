package com.garlero.staticsticker;

public final class R {

    private R() {
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int copy_to_clipboard = 2131230995;
        public static final int ic_download_in_rectangle = 2131231625;
        public static final int ic_open_in_editor = 2131231767;
    }
}
