/*
 * Tests the shipper's all-orders list on OrderActivity. Rows are found by order id, not by
 * position, so state changes and paging do not shift what is checked. open logs in, builds
 * OrderActivity and stores it and the chosen list in the static fields act and ptr. Every other
 * helper reads those fields, so open must run first, and again to switch account or list. adapter
 * unwraps the list's HeaderViewListAdapter, and row, sig and sigs render fresh views from it. sig
 * reduces a row to its state text plus the labels of its fully visible buttons, so assertions
 * compare short strings. waitToast resets ShadowToast after each match, so a later wait cannot
 * match an earlier toast.
 */
package com.peltevio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltevio.Entity.OrderList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The shipper's orders of every kind, with each row's actions. */
public class FaHuoOrderAllFragmentTest extends AppTest {

	/**
	 * Set by open and read by every helper; a second open in the same test points them at the new
	 * activity and list.
	 */
	static OrderActivity act;
	static PullToRefreshListView ptr;

	static void open(String phone, int list, int rows) throws Exception {
		login(phone);
		act = Robolectric.buildActivity(OrderActivity.class).setup().get();
		ptr = (PullToRefreshListView) act.findViewById(list);
		waitRows(rows);
	}

	/**
	 * The refreshable ListView wraps its adapter in a HeaderViewListAdapter. This returns the
	 * wrapped adapter, so counts and indices cover only order rows.
	 */
	static ListAdapter adapter() {
		return ((HeaderViewListAdapter) ptr.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	static void waitRows(final int n) throws Exception {
		until(n + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return adapter().getCount() == n;
			}
		});
	}

	/**
	 * Scans by I_o_identifier and binds a new view with no convertView for the match. Returns null
	 * when the id is not among the loaded pages.
	 */
	static View row(int id) {
		for (int i = 0; i < adapter().getCount(); i++) {
			if (((OrderList) adapter().getItem(i)).getI_o_identifier() == id) {
				return adapter().getView(i, null, ptr.getRefreshableView());
			}
		}
		return null;
	}

	/** Waits until order id's row shows that state text. */
	static View waitRow(final int id, final String type) throws Exception {
		until(id + " " + type, new Callable<Boolean>() {
			public Boolean call() {
				// The null check covers an order not loaded yet, e.g. one on page 2 before a
				// pull-up.
				return row(id) != null && type.equals(text(row(id), R.id.txtOrderType));
			}
		});
		return row(id);
	}

	/** The row's state text and its visible buttons. */
	static String sig(View r) {
		String s = text(r, R.id.txtOrderType);
		// The buttons are checked in a fixed order (回单, left, centre, right), so their labels
		// appear in that order in the result.
		for (int id : new int[]{R.id.txtHuiDan, R.id.txtOrderLeft, R.id.txtOrderCenter, R.id.txtOrderRight}) {
			View v = r.findViewById(id);
			// Walks up from the button while each view is VISIBLE. It reaches r only if the button
			// and every ancestor inside the row are visible. For example, a visible button inside
			// a GONE relativeLayoutBtn stops at that layout and is left out.
			while (v != null && v != r && v.getVisibility() == View.VISIBLE) {
				v = (View) v.getParent();
			}
			if (v == r) {
				// Appends "/label"; a 待付款 row with visible left and right buttons becomes
				// "待付款/取消订单/承诺付款".
				s += "/" + text(r, id);
			}
		}
		return s;
	}

	static List<String> sigs() {
		List<String> s = new ArrayList<>();
		for (int i = 0; i < adapter().getCount(); i++) {
			s.add(sig(adapter().getView(i, null, ptr.getRefreshableView())));
		}
		return s;
	}

	/**
	 * After the row count matches, idles the main looper for 2 simulated seconds so the refresh's
	 * follow-up callbacks run before the next step.
	 */
	static void pull(PullToRefreshBase.Mode mode, int rows) throws Exception {
		AppTest.pull(ptr, mode);
		waitRows(rows);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	static void waitToast(final String t) throws Exception {
		until("toast " + t, new Callable<Boolean>() {
			public Boolean call() {
				return t.equals(toast());
			}
		});
		// Clears recorded toasts so the next wait only matches a toast shown after this point,
		// even with the same text.
		ShadowToast.reset();
	}

	static View pop() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static void click(View v, int id) {
		v.findViewById(id).performClick();
	}

	static void type(View v, int id, String s) {
		((EditText) v.findViewById(id)).setText(s);
	}

	static int color(View r, int id) {
		return ((TextView) r.findViewById(id)).getCurrentTextColor();
	}

	static int res(int color) {
		return act.getResources().getColor(color);
	}

	/** Five row kinds with each minor state's buttons; a row opens its details; pull-up appends page 2, pull-down replaces. */
	@Test
	public void listsEveryKindAndPages() throws Exception {
		open("13800000001", R.id.listViewFaHuoAll, 10);
		assertEquals("[交易成功/评价, 交易成功, 待收货—已修正/延时收货/确认收货, 待收货-延时收货/查看回单/延时收货/异议处理/确认收货,"
				+ " 待收货—异议处理/查看回单/延时收货/确认收货, 待收货/延时收货/异议处理/确认收货, 待交货,"
				+ " 待付款/取消订单/承诺付款, 待付款/取消订单/承诺付款, 待付款/取消订单/承诺付款]", sigs().toString());
		assertEquals("查看评价", text(row(311), R.id.txtTiShi));
		// Clicks list position 3 directly on the ListView; the started intent must carry order
		// 310.
		ptr.getRefreshableView().performItemClick(null, 3, 0);
		assertEquals(310, shadowOf(act).getNextStartedActivity().getIntExtra("id", 0));
		// Pull-up appends page 2, so 10 rows become 12 and the last two are 待派车 rows.
		pull(PullToRefreshBase.Mode.PULL_FROM_END, 12);
		assertEquals("[待派车/取消订单, 待派车/取消订单]", sigs().subList(10, 12).toString());
		// Pull-down reloads page 1 only, back to 10 rows.
		pull(PullToRefreshBase.Mode.PULL_FROM_START, 10);
	}

	/** 待付款 cancel is coloured by loading time and sends 32; 待派车 refuses before loading time, then sends 12. */
	@Test
	public void cancelFollowsLoadingTime() throws Exception {
		open("13800000001", R.id.listViewFaHuoAll, 10);
		// Order 303's loading time has passed, so its cancel is blue; order 304's has not, so it
		// is grey.
		assertEquals(res(R.color.colorBlueText), color(row(303), R.id.txtOrderLeft));
		assertEquals(res(R.color.colorHintText), color(row(304), R.id.txtOrderLeft));
		click(row(303), R.id.txtOrderLeft);
		assertEquals("待付款-已取消", sig(waitRow(303, "待付款-已取消")));
		// Orders 301 and 302 are on page 2, so it is loaded first.
		pull(PullToRefreshBase.Mode.PULL_FROM_END, 12);
		assertEquals(res(R.color.colorHintText), color(row(302), R.id.txtOrderRight));
		click(row(302), R.id.txtOrderRight);
		waitToast("未到装货时间不能取消订单");
		click(row(301), R.id.txtOrderRight);
		waitToast("订单已取消");
		// A successful 待派车 cancel reloads the list from page 1, back to 10 rows, so page 2 must be
		// pulled again to reach order 301.
		waitRows(10);
		pull(PullToRefreshBase.Mode.PULL_FROM_END, 12);
		assertEquals("您已取消订单", text(waitRow(301, "待派车-已取消"), R.id.txtTiShi));
		assertEquals("待派车", text(row(302), R.id.txtOrderType));

		// Logs in as the second phone number on its pending-payment list, where order 303 shows as
		// cancelled with the message for the other party.
		open("13800000002", R.id.listViewDaiFuKuan, 3);
		assertEquals("待付款-已取消", sig(row(303)));
		assertEquals("由于到装货时间后，您派出的车辆未到装货地点，发货方已取消订单", text(row(303), R.id.txtTiShi));
	}

	/** 待付款 amount in two decimals; 承诺付款 shows d_oldorder_account when set, refuses empty and wrong codes, pays with the SMS code. */
	@Test
	public void promisesPaymentWithSmsCode() throws Exception {
		open("13800000001", R.id.listViewFaHuoAll, 10);
		// Order 303 shows two decimals. Order 304 shows a one-decimal amount that its popup
		// repeats.
		assertEquals("1680.00元", text(row(303), R.id.txtOrderMoney));
		assertEquals("2000.0元", text(row(304), R.id.txtOrderMoney));
		click(row(304), R.id.txtOrderRight);
		View p = pop();
		assertEquals("2000.0元", text(p, R.id.txtMoney));
		click(p, R.id.txtQueDing);
		waitToast("请输入验证码");
		click(p, R.id.txtSendYanZheng);
		waitToast("验证码已发送");
		// Chooses a code that must differ from the real one: "111111" if the real code is
		// "000000", otherwise "000000".
		type(p, R.id.editYanZhengMa, "000000".equals(smsCode("13800000001")) ? "111111" : "000000");
		click(p, R.id.txtQueDing);
		waitToast("验证码错误");

		// The wrong-code popup closed, so the row's button is clicked again for a new one.
		click(row(304), R.id.txtOrderRight);
		p = pop();
		click(p, R.id.txtSendYanZheng);
		waitToast("验证码已发送");
		type(p, R.id.editYanZhengMa, smsCode("13800000001"));
		click(p, R.id.txtQueDing);
		waitToast("承诺付款成功");
		assertEquals("待交货", sig(waitRow(304, "待交货")));
		FaHuoDaiFuKuanOrderFragmentTest.leaveDuringCountdown(act);
	}

	/** 待收货: receipt images, delay 3 days once, objection, confirm receipt with the SMS code. */
	@Test
	public void receiptDelayObjectionAndConfirm() throws Exception {
		open("13800000001", R.id.listViewFaHuoAll, 10);
		// Order 308 opens the image viewer with two receipt paths.
		click(row(308), R.id.txtHuiDan);
		Intent images = shadowOf(act).getNextStartedActivity();
		assertEquals(NetImageTouchActivity.class.getName(), images.getComponent().getClassName());
		assertEquals(2, images.getStringArrayListExtra("pic_paths").size());

		click(row(307), R.id.txtOrderLeft);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要延时收货3天吗？", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitToast("延时收货成功");
		View r = waitRow(307, "待收货-延时收货");
		assertEquals(res(R.color.colorHintText), color(r, R.id.txtOrderLeft));
		click(r, R.id.txtOrderLeft);
		waitToast("已经延时收货3天");

		// Objects with the radioButtonYanShi reason. Afterwards the row keeps 延时收货 and 确认收货 but no
		// longer shows 查看回单 or 异议处理.
		click(r, R.id.txtOrderCenter);
		View p = pop();
		click(p, R.id.radioButtonYanShi);
		type(p, R.id.editContent, "晚到两天");
		click(p, R.id.txtQueDing);
		assertEquals("待收货—异议处理/延时收货/确认收货", sig(waitRow(307, "待收货—异议处理")));

		click(row(310), R.id.txtOrderRight);
		p = pop();
		assertEquals("\u00a53200.0元", text(p, R.id.txtMoney));
		click(p, R.id.txtSendYanZheng);
		waitToast("验证码已发送");
		type(p, R.id.editYanZhengMa, "0");
		click(p, R.id.txtQueDing);
		waitToast("验证码错误");
		type(p, R.id.editYanZhengMa, smsCode("13800000001"));
		click(p, R.id.txtQueDing);
		// Confirmed receipt moves order 310 to 交易成功 with a 评价 button.
		assertEquals("交易成功/评价", sig(waitRow(310, "交易成功")));
	}

	/** 交易成功: the platform refuses an empty rating; a rating hides 评价 and 查看评价 reads it back. */
	@Test
	public void ratesFinishedOrderAndReadsRating() throws Exception {
		open("13800000001", R.id.listViewFaHuoAll, 10);
		click(row(312), R.id.txtOrderRight);
		View p = pop();
		// Confirming with empty content is refused with a toast.
		click(p, R.id.txtQueDing);
		waitToast("请输入评价内容");
		type(p, R.id.et_content, "装卸规范");
		click(p, R.id.cb_nimingpingjia);
		click(p, R.id.txtQueDing);
		waitToast("评价成功");
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// After rating, the tip reads 查看评价 and the 评价 button no longer appears in the signature.
		until("rated", new Callable<Boolean>() {
			public Boolean call() {
				return "查看评价".equals(text(row(312), R.id.txtTiShi));
			}
		});
		assertEquals("交易成功", sig(row(312)));
		// Clicking the tip shows the stored rating in an AlertDialog. It is polled because the
		// dialog appears only after a request.
		click(row(312), R.id.txtTiShi);
		until("rating", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		assertEquals("装卸规范", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
