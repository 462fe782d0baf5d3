/*
 * Drives the pending-payment tab of OrderActivity under Robolectric. Each test logs in, opens the
 * tab through OrderActivityTest.tab until the list at L holds three rows, and then clicks the left
 * or right button of chosen rows. waitToast, pay and leaveDuringCountdown are static so that other
 * test classes in this package can reuse them. pay opens the promise-payment popup with a code
 * typed in. leaveDuringCountdown leaves the tab while the SMS-code countdown still runs. The
 * assertions read row text, toasts and popup state for the orders that each phone number's login
 * brings up.
 */
package com.peltevio;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.peltevio.base.BaseApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.peltevio.OrderActivityTest.row;
import static com.peltevio.OrderActivityTest.rows;
import static com.peltevio.OrderActivityTest.tab;
import static com.peltevio.OrderActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The shipper's orders waiting for payment; cancel; promise payment with an SMS code (finance role only). */
public class FaHuoDaiFuKuanOrderFragmentTest extends AppTest {

	/**
	 * Resource id of this tab's pull-to-refresh list, passed to the shared OrderActivityTest row
	 * helpers.
	 */
	static final int L = R.id.listViewFaHuoDaiFuKuan;

	/**
	 * Waits through until, using t as the label, until toast() equals t. Unlike the
	 * FaHuoOrderAllFragmentTest version, it does not call ShadowToast.reset() afterwards, so
	 * recorded toasts stay in place.
	 */
	static void waitToast(final String t) throws Exception {
		until(t, new Callable<Boolean>() {
			public Boolean call() {
				return t.equals(toast());
			}
		});
	}

	/**
	 * Clicks the right button of row i and takes the newest popup window the application shadow
	 * recorded, assuming that click just opened it. Then types code into its verification field.
	 * The caller must still click txtQueDing.
	 */
	static PopupWindow pay(Activity a, int i, String code) {
		row(a, L, i).findViewById(R.id.txtOrderRight).performClick();
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) p.getContentView().findViewById(R.id.editYanZhengMa)).setText(code);
		return p;
	}

	@Test
	public void promisePaymentWithSmsCode() throws Exception {
		login("13800000001");
		final Activity a = tab(R.id.rb_daifukuan, L, 3);
		// The first try uses "0" as the code, which the toast after confirming shows is rejected.
		PopupWindow p = pay(a, 2, "0");
		assertEquals("1680.0元", text(p.getContentView(), R.id.txtMoney));
		p.getContentView().findViewById(R.id.txtSendYanZheng).performClick();
		waitToast("验证码已发送");
		// The confirm is clicked without a verification-code send check. The popup is expected to
		// close on a wrong code, unlike the receipt popup in FaHuoDaiShouHuoFragmentTest, which
		// stays open.
		p.getContentView().findViewById(R.id.txtQueDing).performClick();
		waitToast("验证码错误");
		assertFalse(p.isShowing());
		// A new popup is needed because the first one closed. smsCode supplies the code issued to
		// this phone number.
		pay(a, 2, smsCode("13800000001")).getContentView().findViewById(R.id.txtQueDing).performClick();
		waitToast("承诺付款成功");
		// A successful promise takes the order off this tab, so the list drops from three rows to
		// two.
		OrderActivityTest.waitRows(a, L, 2);
		assertEquals("陶瓷", text(row(a, L, 1), R.id.txtGoodName));
		leaveDuringCountdown(a);
	}

	/** Another tab replaces the list while the code's 60 s countdown runs; the next ticks must not reach it. */
	static void leaveDuringCountdown(Activity a) {
		// Moves to the rb_daipaiche tab, which replaces the list that holds the running countdown.
		a.findViewById(R.id.rb_daipaiche).performClick();
		// Advances the main looper by 3 simulated seconds, so countdown callbacks due in that
		// window run after the list is gone.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
	}

	@Test
	public void cancelAfterLoadingTimeAndNoFinanceRole() throws Exception {
		login("13800000001");
		final Activity a = tab(R.id.rb_daifukuan, L, 3);
		// Row 1's loading time is still ahead, so cancel is refused at once with a toast and no
		// state change.
		row(a, L, 1).findViewById(R.id.txtOrderLeft).performClick();
		assertEquals("未到装货时间不能取消订单", toast());
		// Row 2's loading time has passed, so cancel goes through. The row is polled because its
		// state text changes only after the request returns.
		row(a, L, 2).findViewById(R.id.txtOrderLeft).performClick();
		until("cancelled", new Callable<Boolean>() {
			public Boolean call() {
				return "待付款-已取消".equals(text(row(a, L, 2), R.id.txtOrderType));
			}
		});
		View r = row(a, L, 2);
		assertEquals("您已取消订单", text(r, R.id.txtTiShi));
		// A cancelled row hides its button bar and its remaining-time block.
		assertEquals(View.GONE, r.findViewById(R.id.relativeLayoutBtn).getVisibility());
		assertEquals(View.GONE, r.findViewById(R.id.linearLayoutTime).getVisibility());
		// Clears the static login flag before logging in as the second phone number, whose account
		// lacks the finance role.
		BaseApplication.islogin = false;
		login("13800000004");
		// Without the finance role the right button only shows a toast and never opens a popup, so
		// the latest popup stays null.
		row(a, L, 1).findViewById(R.id.txtOrderRight).performClick();
		assertEquals("您未开通财务权限，无法操作", toast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void rowsShowStatesAndChangedPrice() throws Exception {
		login("13800000001");
		final Activity a = tab(R.id.rb_daifukuan, L, 3);
		// Row 0 carries a changed price and quantity; row 2 has a loading time already past.
		View changed = row(a, L, 0), past = row(a, L, 2);
		assertEquals("待付款", text(changed, R.id.txtOrderType));
		assertEquals("承诺付款", text(changed, R.id.txtOrderRight));
		assertEquals("取消订单", text(changed, R.id.txtOrderLeft));
		assertEquals("到达装货时间承运方车辆未到装货地点，您可取消订单。", text(changed, R.id.txtTiShi));
		assertEquals("140.0元/吨", text(changed, R.id.txtYuJiaChange));
		assertEquals("95.0元/吨", text(changed, R.id.txtYuJia));
		assertEquals("18.0吨", text(changed, R.id.txtGoodNumChange));
		assertEquals("2660.00元", text(changed, R.id.txtOrderMoney));
		assertEquals("已到装货时间，若承运方车辆未到装货地点，您可取消订单", text(past, R.id.txtTiShi));
		// For a past loading time the remaining time reads as all zeros, not negative.
		assertEquals("0天0小时0分", text(past, R.id.txtRemainingTime));
		assertEquals(View.GONE, past.findViewById(R.id.txtYuJiaChange).getVisibility());
		// Tapping row 3 starts the details screen with that order's id in the "id" extra.
		assertEquals(303, tap(a, L, 3).getIntExtra("id", 0));
		// Registers this UpdateOrder URL through stub. After the reload, row 1 is expected to show
		// the carrier-cancelled state.
		stub("http://app.logistics.example/Order/UpdateOrder?orderid=304&orderstate=33&userid=2&content=x");
		// Switching to another tab and back makes this tab load its list again.
		a.findViewById(R.id.rb_daipaiche).performClick();
		a.findViewById(R.id.rb_daifukuan).performClick();
		until("carrier cancel", new Callable<Boolean>() {
			public Boolean call() {
				// rows may be null right after the switch back, so it is checked before getCount.
				return rows(a, L) != null && rows(a, L).getCount() == 3
						&& "由于您的订单信息与实际不符，承运方已取消订单".equals(text(row(a, L, 1), R.id.txtTiShi));
			}
		});
		assertEquals("待付款-已取消", text(row(a, L, 1), R.id.txtOrderType));
		assertEquals(View.GONE, row(a, L, 1).findViewById(R.id.relativeLayoutBtn).getVisibility());
	}
}
