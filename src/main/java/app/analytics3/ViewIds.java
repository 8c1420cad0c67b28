/*
 * Holds static int view resource IDs named for buttons, edit fields and text views; the fields are
 * not final, so any code can reassign them at runtime.
 */
package app.analytics3;

public final class ViewIds {
    public static int back_tv = 2131362077;
    public static int btn_buy_suc = 2131362237;
    public static int btn_change_installtime = 2131362238;
    public static int btn_ecpm_1 = 2131362244;
    public static int btn_ecpm_2 = 2131362245;
    public static int btn_recover_installtime = 2131362253;
    public static int edit_advalue = 2131362544;
    public static int edit_price = 2131362548;
    public static int tv_installTime = 2131364172;
}
