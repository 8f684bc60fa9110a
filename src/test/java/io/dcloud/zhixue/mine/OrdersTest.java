/*
 * Drives the order list and the pay screen under Robolectric against the test server, then checks
 * both what the screens show and what the server's store records. Each test logs user 1 in first,
 * so the orders kept under key "1" in the store's question_order area are the ones listed and
 * checked. The pay helper starts the pay screen with the same four extras the list's pay button
 * sends. The paid helper then reads an order's paid flag back from the store.
 */
package io.dcloud.zhixue.mine;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.ServerTest;
import io.dcloud.zhixue.activity.zxmy.ZXOrderActivity;
import io.dcloud.zhixue.adapter.zxmine.ZXOrderListAdapter;
import io.dcloud.zhixue.adapter.zxmine.ZXPayActivity;
import io.dcloud.zhixue.bean.NewWXPayBean;
import io.dcloud.zhixue.bean.zxmy.ZXOrderListBean;
import io.dcloud.zhixue.fragment.zxmy.ZXOrderFragment;
import io.dcloud.zhixue.util.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends ServerTest {

    /**
     * Builds and fully sets up the pay screen from the same extras the list puts on its intent;
     * company_id is 1 here, matching what the first test sees the list send.
     */
    private ZXPayActivity pay(String orderId, String price, String billNo) {
        Intent intent = new Intent(context(), ZXPayActivity.class).putExtra("orderid", orderId)
                .putExtra("price", price).putExtra("bill_no", billNo).putExtra("company_id", 1);
        return Robolectric.buildActivity(ZXPayActivity.class, intent).setup().get();
    }

    /** ButterKnife takes the next click only once the looper ran. */
    private void chooseAlipay(ZXPayActivity activity) {
        activity.findViewById(R.id.zhifubao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans user 1's stored orders for the id and returns its paid value, or -1 when no order has
     * that id, so a missing order fails an assertEquals against 0 instead of throwing.
     */
    private int paid(int orderId) {
        for (JsonElement o : server.store.area("question_order").getAsJsonObject("orders").getAsJsonArray("1")) {
            if (o.getAsJsonObject().get("id").getAsInt() == orderId) {
                return o.getAsJsonObject().get("paid").getAsInt();
            }
        }
        return -1;
    }

    /**
     * Covers both list tabs: an unpaid row leads to the pay screen, and a paid row opens its
     * signing page and hides the pay button.
     */
    @Test
    public void unpaidAndPaidOrdersOpenPayAndAgreement() {
        loginAs(1);
        ZXOrderActivity activity = Robolectric.buildActivity(ZXOrderActivity.class).setup().get();
        RecyclerView unpaid = Views.inPage(activity, ZXOrderFragment.class, R.id.recycler_view);
        // The rows come from a network load, so the test polls until the unpaid page's adapter
        // holds its two orders.
        waitFor(() -> unpaid.getAdapter().getItemCount() == 2);
        View first = Views.row(unpaid, 0);
        assertEquals("订单编号:DD20240301001", ((TextView) first.findViewById(R.id.order_id)).getText().toString());
        assertEquals("￥1280.00", ((TextView) first.findViewById(R.id.money)).getText().toString());
        first.findViewById(R.id.submit).performClick();
        Intent payIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZXPayActivity.class.getName(), payIntent.getComponent().getClassName());
        assertEquals("101", payIntent.getStringExtra("orderid"));
        // The price extra is in cents while the row shows yuan: 128000 / 100 = 1280.00, shown as
        // "￥1280.00".
        assertEquals("128000", payIntent.getStringExtra("price"));
        assertEquals("DD20240301001", payIntent.getStringExtra("bill_no"));
        assertEquals(1, payIntent.getIntExtra("company_id", 0));

        activity.findViewById(R.id.paid_tab).performClick();
        // After the tab switch, inPage is asked again because it returns the list of whichever
        // order page is not hidden, which is now the paid one.
        RecyclerView paid = Views.inPage(activity, ZXOrderFragment.class, R.id.recycler_view);
        waitFor(() -> paid.getAdapter().getItemCount() == 1);
        View order = Views.row(paid, 0);
        assertEquals("已支付:", ((TextView) order.findViewById(R.id.pay)).getText().toString());
        assertEquals(View.GONE, order.findViewById(R.id.submit).getVisibility());
        order.findViewById(R.id.see_agree).performClick();
        // Opening the agreement happens later, so the test peeks without consuming until an intent
        // appears, then takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, agreement.getAction());
        assertEquals("https://agreement.edu-platform.example/sign/103", agreement.getDataString());

        // the card's holder, reused for an order agreed to but not shown, hides the link
        ((ZXOrderListAdapter) paid.getAdapter()).setData(Collections.singletonList(new Gson().fromJson("{\"id\":104,\"name\":\"二级建造师\","
                + "\"bill_no\":\"DD20240301004\",\"real_price\":\"1000\",\"is_agree\":1,\"is_show\":2}", ZXOrderListBean.DataBean.class)));
        // assertSame proves setData rebound the same row view whose link was visible a moment ago,
        // so the GONE check below tests that rebinding resets the link.
        assertSame(order, Views.row(paid, 0));
        assertEquals(View.GONE, order.findViewById(R.id.see_agree).getVisibility());
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() {
        loginAs(1);
        ZXPayActivity activity = pay("102", "68000", "CRM20240302000000102");
        // The shown amount is the cents extra divided by 100: 68000 / 100 = 680.0.
        assertEquals("680.0", ((TextView) activity.findViewById(R.id.money)).getText().toString());
        chooseAlipay(activity);
        activity.findViewById(R.id.submit).performClick();
        waitFor(() -> "您已取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", SharedPreferencesUtil.getInstance(context()).getSP("refsh"));
        assertEquals(0, paid(102));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPaidAnswerReturns100() {
        loginAs(1);
        // Primes PayTask's next answer before the screen is built, so the submit below gets "9000"
        // back.
        PayTask.answerNext("9000");
        ZXPayActivity activity = pay("101", "128000", "DD20240301001");
        chooseAlipay(activity);
        activity.findViewById(R.id.submit).performClick();
        // A paid answer closes the screen with result code 100, which the test waits on before
        // reading the toast.
        waitFor(activity::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(100, shadowOf(activity).getResultCode());
    }

    @Test
    public void weChatPayNeedsWeChatInstalled() {
        loginAs(1);
        String[][] orders = {{"101", "128000", "DD20240301001"}, {"102", "68000", "CRM20240302000000102"}};
        // Both orders are submitted without choosing Alipay; the toast is reset each pass so the
        // wait sees this pass's toast and not the one left by the previous order.
        for (String[] o : orders) {
            ShadowToast.reset();
            ZXPayActivity activity = pay(o[0], o[1], o[2]);
            activity.findViewById(R.id.submit).performClick();
            waitFor(() -> "您还未安装微信，无法进行支付。".equals(ShadowToast.getTextOfLatestToast()));
        }
        ShadowToast.reset();
        // Calls the success callback directly with a code 0 answer, showing the install check is
        // still made after the server has answered.
        pay("102", "68000", "CRM20240302000000102").onScuess(new Gson().fromJson("{\"code\":0}", NewWXPayBean.class));
        assertEquals("您还未安装微信，无法进行支付。", ShadowToast.getTextOfLatestToast());
        // None of these attempts marks order 101 as paid in the store.
        assertEquals(0, paid(101));
    }

    @Test
    public void aPaidOrderIsNotPaidAgain() {
        loginAs(1);
        // Order 103 is the one the list shows as paid, so the server refuses a second payment with
        // the "does not exist or already paid" toast.
        ZXPayActivity activity = pay("103", "560000", "DD20230915003");
        chooseAlipay(activity);
        activity.findViewById(R.id.submit).performClick();
        waitFor(() -> "订单不存在或已支付".equals(ShadowToast.getTextOfLatestToast()));
    }
}
