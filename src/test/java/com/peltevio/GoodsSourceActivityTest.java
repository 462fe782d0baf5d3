/*
 * Drives the goods source screen under Robolectric and waits on the adapter behind the
 * pull-to-refresh list rather than on fixed delays. The helpers unwrap the HeaderViewListAdapter
 * that the list puts around the screen's own BaseAdapter, so row counts and indexes leave out the
 * header. Each wait ends by idling the main looper for one second, so the screen's delayed end of
 * refresh runs before the next pull or search starts. The helpers are static so
 * SearchResultActivityTest can reuse them.
 */
package com.peltevio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltevio.Entity.Huoyuanjiaoyi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The goods source list with its count, keyword search and paging (recycled rows rebound whole); a row opens DetailsActivity. */
public class GoodsSourceActivityTest extends AppTest {

	@Test
	public void listsCountsSearchesAndOpensDetails() throws Exception {
		GoodsSourceActivity a = Robolectric.buildActivity(GoodsSourceActivity.class).setup().get();
		PullToRefreshListView l = list(a);
		waitRows(l, 10);
		assertEquals("24", text(a, R.id.tv_count));
		assertEquals("铝锭", name(l, 0));
		search(a, "钢");
		waitRows(l, 2);
		assertEquals("2", text(a, R.id.tv_count));
		// ListView positions include the header that rows() strips, with the header at position 0,
		// so position 2 is the second of the two rows the search left.
		l.getRefreshableView().performItemClick(null, 2, 2);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(101, i.getIntExtra("id", 0));
		assertEquals("货源详情", i.getStringExtra("title"));
		search(a, "无此货物");
		waitRows(l, 0);
		assertEquals(View.GONE, a.findViewById(R.id.ll_count).getVisibility());
	}

	@Test
	public void pullUpAppendsPullDownReplacesSearchStartsAtPageOne() throws Exception {
		GoodsSourceActivity a = Robolectric.buildActivity(GoodsSourceActivity.class).setup().get();
		PullToRefreshListView l = list(a);
		waitRows(l, 10);
		pull(l, PullToRefreshBase.Mode.PULL_FROM_END);
		waitRows(l, 20);
		assertEquals("铝锭", name(l, 0));
		assertEquals("纸浆", name(l, 10));
		((Huoyuanjiaoyi) rows(l).getItem(3)).setNvc_send_time("");
		recycledRowsMatch(l, R.id.tv_price, R.id.tv_time);
		// A pull from the start after two pages must fall back to ten rows, so it replaces the
		// list rather than appending to it; the pull-up after it must reach twenty again.
		pull(l, PullToRefreshBase.Mode.PULL_FROM_START);
		waitRows(l, 10);
		pull(l, PullToRefreshBase.Mode.PULL_FROM_END);
		waitRows(l, 20);
		// The search comes after twenty rows have loaded and must give exactly two, so a search
		// starts again at page one and does not keep the paged offset.
		search(a, "钢");
		waitRows(l, 2);
	}

	/** Binds each row into the view of the row before it, as a scrolling list does; it must show what a new view shows. */
	static void recycledRowsMatch(PullToRefreshListView l, int... ids) {
		View old = null;
		for (int i = 0; i < rows(l).getCount(); i++) {
			// Built with a null convertView, this is the reference for what row i shows when
			// nothing is reused.
			View fresh = rows(l).getView(i, null, l.getRefreshableView());
			// old is the view returned for row i-1, passed back as convertView. For example, row 4
			// is bound into the view that held row 3, whose time was blanked.
			old = rows(l).getView(i, old, l.getRefreshableView());
			for (int id : ids) {
				assertEquals("row " + i, text(fresh, id), text(old, id));
			}
		}
	}

	static void search(Activity a, String key) {
		((EditText) a.findViewById(R.id.et_search_content)).setText(key);
		a.findViewById(R.id.img_search).performClick();
	}

	static PullToRefreshListView list(Activity a) {
		return (PullToRefreshListView) a.findViewById(R.id.listview);
	}

	static BaseAdapter rows(PullToRefreshListView l) {
		// The inner ListView's adapter is the header wrapper; getWrappedAdapter reaches the
		// screen's own adapter, and the cast expects it to be a BaseAdapter.
		return (BaseAdapter) ((HeaderViewListAdapter) l.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	static String name(PullToRefreshListView l, int i) {
		return text(rows(l).getView(i, null, l.getRefreshableView()), R.id.tv_name);
	}

	/** Waits for that many rows, then lets the screen end the refresh (it does so 1 s later). */
	static void waitRows(final PullToRefreshListView l, final int n) throws Exception {
		until(n + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return rows(l).getCount() == n;
			}
		});
		// Runs the screen's refresh-completion step, which is posted one second later, so the next
		// pull is not made while a refresh is still marked as running.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}
}
