/*
 * Sender and receiver must share this exact action string, or the broadcast goes unheard.
 */
package payment;

/**
 * The app-local broadcast that carries a WeChat pay result (extra "key": 123 paid, 124 not) from
 * WXPayEntryActivity to VipActivity.
 */
public class PayBroadcastActions {
    public static final String PURCHASE_ACTION = "com.zenvivel.note.action.PURCHASE";
}
