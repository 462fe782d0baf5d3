/*
 * Covers the awaiting-vehicle tab. Each test logs in and opens the tab through
 * OrderActivityTest.tab until two rows show; on this tab the right-hand button is the cancel
 * action. One test first pulls from the end to request page 2, which adds no rows, and waits for
 * refreshing to stop before trying cancels on a future row and a past row. The other test checks
 * the tip, remaining time, price and amount text. It also checks that tapping a row opens
 * OrderListDetailActivity with the order id, while tapping the company name passes a different id.
 */
package com.peltevio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.peltevio.OrderActivityTest.row;
import static com.peltevio.OrderActivityTest.tab;
import static com.peltevio.OrderActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shipper's orders waiting for a vehicle; cancel only once loading time is reached, then the list reloads from page 1. */
public class FaHuoDaiPaiCheOrderFragmentTest extends AppTest {

	/**
	 * Resource id of this tab's pull-to-refresh list.
	 */
	static final int L = R.id.listViewFaHuoDaiPeiChe;

	@Test
	public void cancelOnceLoadingTimeIsReached() throws Exception {
		login("13800000001");
		final Activity a = tab(R.id.rb_daipaiche, L, 2);
		final PullToRefreshListView l = (PullToRefreshListView) a.findViewById(L);
		// The pull-up asks for the next page; the wait ends once the widget stops refreshing, not
		// on a row count.
		pull(l, PullToRefreshBase.Mode.PULL_FROM_END);
		until("empty page 2", new Callable<Boolean>() {
			public Boolean call() {
				// Idling inside the condition advances Robolectric's main looper, which lets the
				// refresh complete.
				ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
				return !l.isRefreshing();
			}
		});
		// Row 0's loading time is still ahead, so its cancel is refused.
		row(a, L, 0).findViewById(R.id.txtOrderRight).performClick();
		assertEquals("未到装货时间不能取消订单", toast());
		row(a, L, 1).findViewById(R.id.txtOrderRight).performClick();
		until("cancelled", new Callable<Boolean>() {
			public Boolean call() {
				return "待派车-已取消".equals(text(row(a, L, 1), R.id.txtOrderType));
			}
		});
		// The toast is read only after the state text changed; row 0 keeps its 待派车 state.
		assertEquals("订单已取消", toast());
		View r = row(a, L, 1);
		assertEquals("您已取消订单", text(r, R.id.txtTiShi));
		assertEquals(View.GONE, r.findViewById(R.id.relativeLayoutBtn).getVisibility());
		assertEquals("待派车", text(row(a, L, 0), R.id.txtOrderType));
	}

	@Test
	public void rowsShowTimeLeftAndOpenDetails() throws Exception {
		login("13800000001");
		Activity a = tab(R.id.rb_daipaiche, L, 2);
		View future = row(a, L, 0), past = row(a, L, 1);
		assertEquals("到达装货时间承运方未进行派车，您可无责取消订单", text(future, R.id.txtTiShi));
		assertEquals("取消订单", text(future, R.id.txtOrderRight));
		// A future loading time shows at least one whole day: the day count must start with a
		// digit 1 to 9.
		assertTrue(text(future, R.id.txtRemainingTime).matches("[1-9]\\d*天\\d+小时\\d+分"));
		assertEquals("已到装货时间,您可无责取消订单", text(past, R.id.txtTiShi));
		assertEquals("0天0小时0分", text(past, R.id.txtRemainingTime));
		assertEquals("1000.00元", text(past, R.id.txtOrderMoney));
		assertEquals("100.0元/吨", text(past, R.id.txtYuJia));
		assertEquals("10.0吨", text(past, R.id.txtGoodNum));
		assertEquals(View.GONE, past.findViewById(R.id.txtYuJiaChange).getVisibility());
		Intent i = tap(a, L, 2);
		assertEquals(OrderListDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(301, i.getIntExtra("id", 0));
		// The company name opens a screen with id 2, not the order id 301 used by the row tap.
		past.findViewById(R.id.txtComName).performClick();
		assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("id", 0));
	}
}
