package com.ixnerex.templateui;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static final int ic_template_fav_active = 2131231936;
    public static final int ic_template_fav_inactive = 2131231937;
    public static final int ic_template_font_download = 2131231938;
    public static final int ic_threedots = 2131231960;
    private drawable() {
    }
  }
}
