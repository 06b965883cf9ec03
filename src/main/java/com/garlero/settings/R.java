package com.garlero.settings;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int ic_burger = 2131231217;

        private drawable() {
        }
    }
}
