/*
 * Checks that the launcher's order entry asks for login first and then opens OrderActivity. Each
 * tab of that screen owns a PullToRefreshListView. The helpers find a list by id, unwrap its
 * header adapter and build fresh row views to read the goods names. rows returns null while a
 * tab's list is not yet in the layout, and waitRows counts that as not ready. A shipper switches
 * between four tabs. A carrier gets the tab bar hidden and the waiting-for-payment fragment on its
 * own.
 */
package com.peltevio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltevio.fragment.OrderListDaiFuKuanFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher opens the orders screen (login first); its tabs list the user's orders. */
public class OrderActivityTest extends AppTest {

	static ListAdapter rows(Activity a, int list) {
		PullToRefreshListView l = (PullToRefreshListView) a.findViewById(list);
		// Null while the tab's fragment has not been added, so a list that is not shown yet does
		// not throw.
		return l == null ? null : ((HeaderViewListAdapter) l.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	static View row(Activity a, int list, int i) {
		return rows(a, list).getView(i, null, lv(a, list));
	}

	static ListView lv(Activity a, int list) {
		return ((PullToRefreshListView) a.findViewById(list)).getRefreshableView();
	}

	static Intent tap(Activity a, int list, int position) {
		lv(a, list).performItemClick(null, position, 0);
		return shadowOf(a).getNextStartedActivity();
	}

	static void waitRows(final Activity a, final int list, final int n) throws Exception {
		until("rows", new Callable<Boolean>() {
			public Boolean call() {
				return rows(a, list) != null && rows(a, list).getCount() == n;
			}
		});
	}

	/**
	 * The screen opens on the all tab. Waiting for its ten rows first means the tab click comes
	 * after that first load has bound.
	 */
	static Activity tab(int rb, int list, int n) throws Exception {
		Activity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
		waitRows(a, R.id.listViewFaHuoAll, 10);
		a.findViewById(rb).performClick();
		waitRows(a, list, n);
		return a;
	}

	static String names(Activity a, int list) {
		String s = "";
		// Names are joined with spaces and the trailing space is trimmed, so an empty list gives
		// "".
		for (int i = 0; i < rows(a, list).getCount(); i++) s += text(row(a, list, i), R.id.txtGoodName) + " ";
		return s.trim();
	}

	@Test
	public void shipperSwitchesThroughFourTabs() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_order).performClick();
		// While no one is logged in, the order entry opens LoginActivity instead of the orders
		// screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		login("13800000001");
		main.findViewById(R.id.tv_order).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());

		// tab() builds a new OrderActivity itself rather than starting the recorded intent.
		Activity a = tab(R.id.rb_daipaiche, R.id.listViewFaHuoDaiPeiChe, 2);
		assertEquals("纸浆 钢板", names(a, R.id.listViewFaHuoDaiPeiChe));
		a.findViewById(R.id.rb_daifukuan).performClick();
		waitRows(a, R.id.listViewFaHuoDaiFuKuan, 3);
		assertEquals("食用油 陶瓷 饮料", names(a, R.id.listViewFaHuoDaiFuKuan));
		a.findViewById(R.id.rb_daishouhuo).performClick();
		waitRows(a, R.id.listViewFaHuoDaiShouHuo, 4);
		assertEquals("木材", text(row(a, R.id.listViewFaHuoDaiShouHuo, 3), R.id.txtGoodName));
		a.findViewById(R.id.rb_all).performClick();
		waitRows(a, R.id.listViewFaHuoAll, 10);
	}

	@Test
	public void carrierSeesItsDaiFuKuanList() throws Exception {
		login("13800000002");
		Activity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
		assertEquals(View.GONE, a.findViewById(R.id.rg_order).getVisibility());
		// For the carrier the tab bar is hidden and fl_order holds the waiting-for-payment
		// fragment directly, with its own list id.
		assertTrue(((OrderActivity) a).getSupportFragmentManager().findFragmentById(R.id.fl_order) instanceof OrderListDaiFuKuanFragment);
		waitRows(a, R.id.listViewDaiFuKuan, 3);
		assertEquals("食用油 陶瓷 饮料", names(a, R.id.listViewDaiFuKuan));
	}
}
