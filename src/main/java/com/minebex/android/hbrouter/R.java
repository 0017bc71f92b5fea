package com.minebex.android.hbrouter;

final public class R {
  private R() {

  }
  public static final class anim {
    public static final int hold = 2130772007;
    public static final int push_left_in = 2130772019;
    public static final int push_right_in = 2130772020;
    public static final int push_top_in = 2130772021;
    public static final int push_top_out = 2130772022;

    private anim() {

    }
  }

  public static final class string {
    public static final int app_name = 2131820646;
    public static final int no_login = 2131820900;

    private string() {

    }
  }
}
