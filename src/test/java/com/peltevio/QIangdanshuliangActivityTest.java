/*
 * Drives the bid list for one goods source as the shipper. open waits until the list becomes
 * visible. reload marks the count with "?", forces the count bar visible, clicks or pulls, and
 * then polls until the count changes or the bar hides, the two ways the screen shows a new answer.
 * Rows are read by building fresh views from the unwrapped adapter, and next builds whichever
 * activity was recorded as started so its fields can be read. The tests cover the freight sort,
 * the company filter, confirming one bid, and refusing a second or stale confirm.
 */
package com.peltevio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The bids on a goods source: count, freight sort, company filter, confirming one, a bid's and the order's details. */
public class QIangdanshuliangActivityTest extends AppTest {

	static QIangdanshuliangActivity open(int sid) throws Exception {
		final QIangdanshuliangActivity a = Robolectric.buildActivity(QIangdanshuliangActivity.class,
				new Intent().putExtra("i_st_identifier", sid)).setup().get();
		until("bids", new Callable<Boolean>() {
			public Boolean call() {
				// The list becoming visible is the sign that the first answer has been bound.
				return a.findViewById(R.id.listview).getVisibility() == View.VISIBLE;
			}
		});
		return a;
	}

	static ListAdapter adapter(Activity a) {
		PullToRefreshListView l = (PullToRefreshListView) a.findViewById(R.id.listview);
		return ((HeaderViewListAdapter) l.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	static View view(Activity a, int i) {
		// Passes a null convertView and parent, so each call builds a new view; view(a, 0) twice
		// gives two separate views.
		return adapter(a).getView(i, null, null);
	}

	static String row(Activity a, int i) {
		return text(view(a, i), R.id.tv_name) + " " + text(view(a, i), R.id.tv_price);
	}

	/** Clicks (or, for null, pulls the list down) and waits until the list's next answer is bound. */
	static void reload(final Activity a, View click) throws Exception {
		final TextView count = (TextView) a.findViewById(R.id.tv_count);
		// "?" can never be a count, so any answer, even one with the same number, replaces it.
		count.setText("?");
		// Forcing the bar visible means a hidden bar can only come from the new answer, for
		// example a filter that matches nothing.
		a.findViewById(R.id.ll_count).setVisibility(View.VISIBLE);
		if (click != null) {
			click.performClick();
		} else {
			pull((PullToRefreshListView) a.findViewById(R.id.listview), PullToRefreshBase.Mode.PULL_FROM_START);
		}
		until("bids reloaded", new Callable<Boolean>() {
			public Boolean call() {
				return !"?".equals(count.getText().toString()) || a.findViewById(R.id.ll_count).getVisibility() == View.GONE;
			}
		});
		// Idles two seconds of main-looper time so delayed work from the refresh runs before the
		// next step.
		shadowOf(a.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
	}

	static Activity next(Activity a, Class<?> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		// asSubclass turns the Class<?> into one that buildActivity accepts, and fails if c is not
		// an Activity.
		return Robolectric.buildActivity(c.asSubclass(Activity.class), i).setup().get();
	}

	@Test
	public void shipperConfirmsOneBid() throws Exception {
		login("13800000001");
		final QIangdanshuliangActivity a = open(101);
		assertEquals("3", text(a, R.id.tv_count));
		assertEquals("江苏快运物流有限公司 125.0元/吨", row(a, 0));
		// The first sort click puts the lowest freight first: 108 comes before 125.
		reload(a, a.findViewById(R.id.ll_paixu));
		assertEquals("上海通达运输有限公司 108.0元/吨", row(a, 0));

		// Confirming reloads the list. The confirmed bid stays first, and its button now opens the
		// order.
		reload(a, view(a, 0).findViewById(R.id.tv_queren));
		assertEquals("确认成功，已生成订单", toast());
		assertEquals("上海通达运输有限公司 108.0元/吨", row(a, 0));
		assertEquals("查看订单", text(view(a, 0), R.id.tv_queren));
		// Once one bid is confirmed, confirming another is refused and no screen starts.
		view(a, 1).findViewById(R.id.tv_queren).performClick();
		assertEquals("已确认其他抢单信息", toast());
		assertNull(shadowOf(a).getNextStartedActivity());

		view(a, 0).findViewById(R.id.tv_chakanxiangqing).performClick();
		// The bid's detail state is read first and compared after the order loads, because the
		// state includes the order number.
		String state = text(next(a, QiangdanshuliangDetailsActivity.class), R.id.tv_state);
		view(a, 0).findViewById(R.id.tv_queren).performClick();
		final Activity order = next(a, OrderListDetailActivity.class);
		until("order", new Callable<Boolean>() {
			public Boolean call() {
				return text(order, R.id.tv_order_state).length() > 0;
			}
		});
		// substring(5) drops the first five characters of the order number label, leaving only the
		// number to match.
		assertEquals("状态：已生成订单（订单编号" + text(order, R.id.tv_order_number).substring(5) + "）", state);
		assertEquals("订单状态：待派车", text(order, R.id.tv_order_state));
		assertEquals("承运方：上海通达运输有限公司", text(order, R.id.tv_carrier_name));
		assertEquals("订单金额：3240.0元", text(order, R.id.tv_order_account));

		((EditText) a.findViewById(R.id.et_search_content)).setText("快运");
		// The company filter leaves two bids, and the ascending sort chosen earlier still holds,
		// so 115 comes before 125.
		reload(a, a.findViewById(R.id.img_search));
		assertEquals("2", text(a, R.id.tv_count));
		assertEquals("江苏快运物流有限公司 115.0元/吨", row(a, 0));
	}

	static String prices(Activity a) {
		String s = "";
		for (int i = 0; i < adapter(a).getCount(); i++) {
			s += text(view(a, i), R.id.tv_price) + " ";
		}
		return s.trim();
	}

	@Test
	public void sortTogglesAndTheCompanyFilterHoldsUntilCleared() throws Exception {
		login("13800000001");
		QIangdanshuliangActivity a = open(101);
		EditText search = (EditText) a.findViewById(R.id.et_search_content);
		search.setText("快运");
		// The delete icon appears as soon as text is typed, before any search.
		assertEquals(View.VISIBLE, a.findViewById(R.id.img_delete).getVisibility());
		// A sort click alone applies the typed filter, giving two bids, and a second click turns
		// the order to descending.
		reload(a, a.findViewById(R.id.ll_paixu));
		assertEquals("115.0元/吨 125.0元/吨", prices(a));
		reload(a, a.findViewById(R.id.ll_paixu));
		assertEquals("125.0元/吨 115.0元/吨", prices(a));
		search.setText("无此公司");
		reload(a, null);
		// A filter that matches nothing hides the count bar and leaves zero rows.
		assertEquals(View.GONE, a.findViewById(R.id.ll_count).getVisibility());
		assertEquals(0, adapter(a).getCount());
		a.findViewById(R.id.img_delete).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.img_delete).getVisibility());
		reload(a, null);
		// After clearing, a pull shows all three bids and the descending order still holds.
		assertEquals("125.0元/吨 115.0元/吨 108.0元/吨", prices(a));
	}

	@Test
	public void confirmFromAStaleListIsRefusedUntilPulled() throws Exception {
		login("13800000001");
		QIangdanshuliangActivity a = open(101);
		view(a, 2).findViewById(R.id.tv_chakanxiangqing).performClick();
		assertEquals("状态：待确认", text(next(a, QiangdanshuliangDetailsActivity.class), R.id.tv_state));
		// With this stub in place, confirming bid 2 must be refused while the list still shows row
		// 1 as unconfirmed; only a pull shows row 1 as the confirmed one.
		stub("http://app.logistics.example/Trade/SaveOrder?bid=201");
		// Clears earlier toasts so the poll below waits for this confirm's answer.
		ShadowToast.reset();
		view(a, 2).findViewById(R.id.tv_queren).performClick();
		until("refusal", new Callable<Boolean>() {
			public Boolean call() {
				return toast() != null;
			}
		});
		assertEquals("已确认其他抢单信息", toast());
		assertEquals("确认", text(view(a, 1), R.id.tv_queren));
		reload(a, null);
		assertEquals("查看订单", text(view(a, 1), R.id.tv_queren));
		view(a, 2).findViewById(R.id.tv_chakanxiangqing).performClick();
		assertEquals("状态：已确认其他抢单信息", text(next(a, QiangdanshuliangDetailsActivity.class), R.id.tv_state));
	}
}
