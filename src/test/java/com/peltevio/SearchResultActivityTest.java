/*
 * Runs the search flow screen by screen. open clicks a view, checks the target of the recorded
 * intent and builds that activity; back hands the child's result intent to the parent as
 * RESULT_OK. Lists are read with GoodsSourceActivityTest's helpers. switchTo picks goods or
 * capacity from the latest pop-up window's list, and tap waits for a picker row by name before
 * clicking it. The tests cover keyword search, switching to capacity, the place and filter
 * pickers, and time fields rebinding on recycled rows.
 */
package com.peltevio;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltevio.Entity.Condition;
import com.peltevio.Entity.Huoyuanjiaoyi;
import com.peltevio.Entity.Yunlijiaoyi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static com.peltevio.GoodsSourceActivityTest.list;
import static com.peltevio.GoodsSourceActivityTest.name;
import static com.peltevio.GoodsSourceActivityTest.recycledRowsMatch;
import static com.peltevio.GoodsSourceActivityTest.rows;
import static com.peltevio.GoodsSourceActivityTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Search goods or open capacity by keyword, switch between them, pick places, filter; rows open details. */
public class SearchResultActivityTest extends AppTest {

	@Test
	public void searchesGoodsThenCapacityAndOpensRows() throws Exception {
		Activity s = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("type", 1)).setup().get();
		((EditText) s.findViewById(R.id.et_search_content)).setText("钢");
		Activity a = open(s, R.id.tv_search, SearchResultActivity.class);
		PullToRefreshListView l = list(a);
		waitRows(l, 1);
		assertEquals("钢材", name(l, 0));
		assertEquals(101, click(a, l, HuoyuanDetailsActivity.class).getIntExtra("sid", 0));
		// Clearing the keyword before switching means the capacity list is not narrowed by "钢".
		a.findViewById(R.id.img_delete).performClick();
		// Item 1 of the pop-up is capacity, and the condition label then reads 运力.
		switchTo(a, 1);
		waitRows(l, 5);
		assertEquals("运力", text(a, R.id.tv_condition));
		((Yunlijiaoyi) rows(l).getItem(2)).setNvc_depart_time("");
		recycledRowsMatch(l, R.id.tv_time);
		assertEquals("5", text(a, R.id.tv_count));
		Intent i = click(a, l, YunliDetailsActivity.class);
		assertEquals(505, i.getIntExtra("cid", 0));
		final Activity y = Robolectric.buildActivity(YunliDetailsActivity.class, i).setup().get();
		until("capacity", new Callable<Boolean>() {
			public Boolean call() {
				// The details load later, so the test waits for the exact capacity text rather
				// than any text.
				return text(y, R.id.tv_transport_capacity).equals("剩余运力：2.020GP");
			}
		});
		assertEquals("车型：集装箱车", text(y, R.id.tv_car_type));
	}

	@Test
	public void pickedPlaceAndFiltersNarrowEachList() throws Exception {
		Activity a = Robolectric.buildActivity(SearchResultActivity.class,
				new Intent().putExtra("key", "").putExtra("source", "")).setup().get();
		PullToRefreshListView l = list(a);
		waitRows(l, 10);
		pull(l, PullToRefreshBase.Mode.PULL_FROM_END);
		waitRows(l, 12);
		((Huoyuanjiaoyi) rows(l).getItem(1)).setNvc_send_time("");
		recycledRowsMatch(l, R.id.tv_time);
		Activity p = open(a, R.id.ll_start_address, SelectAddressActivity.class);
		// Province, city and district are each tapped only once they are listed, since each level
		// fills in after the one before.
		tap(p, "江苏省", "南京市", "玄武区");
		// Delivering the picker's result narrows the list to two rows from that district.
		back(a, p);
		waitRows(l, 2);
		assertEquals("玄武区", text(a, R.id.tv_start_address));
		Activity f = open(a, R.id.ll_more, FiltrateHuoYuanActivity.class);
		// The goods type picker returns to the filter screen, and confirming that screen returns
		// to the results.
		Activity o = open(f, R.id.tv_goods_type, SelectionOneActivity.class);
		tap(o, "冶金矿产");
		back(f, o);
		f.findViewById(R.id.tv_affirm).performClick();
		back(a, f);
		waitRows(l, 1);
		assertEquals("钢材", name(l, 0));
		switchTo(a, 1);
		waitRows(l, 5);
		f = open(a, R.id.ll_more, FiltrateCheYuanActivity.class);
		o = open(f, R.id.tv_danwei, SelectionOneActivity.class);
		tap(o, "吨");
		back(f, o);
		((EditText) f.findViewById(R.id.et_min)).setText("15");
		f.findViewById(R.id.tv_affirm).performClick();
		back(a, f);
		waitRows(l, 2);
		assertEquals("30.0吨", text(rows(l).getView(0, null, null), R.id.tv_transport_capacity));
	}

	static Activity open(Activity from, int viewId, Class<? extends Activity> c) {
		from.findViewById(viewId).performClick();
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static void back(Activity to, Activity from) {
		// The child's own starting intent is used as the request, and getResultIntent is whatever
		// it passed to setResult.
		shadowOf(to).receiveResult(from.getIntent(), Activity.RESULT_OK, shadowOf(from).getResultIntent());
	}

	static Intent click(Activity a, PullToRefreshListView l, Class<?> c) {
		// Position 1 is the first data row. In the first test only one row is listed and tapping
		// here opens sid 101, so the header takes position 0.
		l.getRefreshableView().performItemClick(null, 1, 1);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	static void switchTo(Activity a, int position) {
		a.findViewById(R.id.tv_condition).performClick();
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listview)).performItemClick(null, position, position);
	}

	/** Taps the rows of those names in turn, each once it is listed. */
	static void tap(Activity picker, String... names) throws Exception {
		final ListView lv = (ListView) picker.findViewById(R.id.listview);
		for (final String n : names) {
			until(n, new Callable<Boolean>() {
				public Boolean call() {
					for (int i = 0; i < lv.getCount(); i++) {
						// Returns performItemClick's result, so the wait ends once the row was
						// clicked with a listener attached.
						if (n.equals(((Condition) lv.getItemAtPosition(i)).getName())) return lv.performItemClick(null, i, i);
					}
					// false keeps until polling while the picker's rows are still loading.
					return false;
				}
			});
		}
	}
}
