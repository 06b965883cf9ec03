/*
 * Holds int resource identifier constants for three drawables; private constructors stop either
 * class from being instantiated.
 */
package com.garlero.staticsticker;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int copy_to_clipboard = 2131230994;
        public static final int ic_download_in_rectangle = 2131231583;
        public static final int ic_open_in_editor = 2131231708;

        private drawable() {
        }
    }
}
