/*
 * Starts the launcher, waits until its home ListView has an adapter with rows, prints each row's
 * fields and expects twelve rows. It then checks two navigations through the intents Robolectric
 * records: tapping a row opens the goods source details, and tapping the search bar opens search
 * with type 1.
 */
package com.peltevio;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher shows the open goods sources; a row opens its details, the search bar opens search. */
public class MainActivityTest extends AppTest {

	@Test
	public void homeListsOpenGoodsSources() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.myListView);
		until("home list", new Callable<Boolean>() {
			public Boolean call() {
				// The adapter is null until the list has been filled, so the test checks for null
				// before counting.
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			// These lines only print the rows; nothing is asserted on them.
			System.out.println("home: " + text(row, R.id.tv_name) + " " + text(row, R.id.tv_start_address) + " → "
					+ text(row, R.id.tv_end_address) + " " + text(row, R.id.tv_weight_volume) + " " + text(row, R.id.tv_time));
		}
		assertEquals(12, list.getAdapter().getCount());

		// This ListView is used directly, with no header unwrapping, and position 0 is tapped.
		list.performItemClick(null, 0, 0);
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(HuoyuanDetailsActivity.class.getName(), details.getComponent().getClassName());
		// Only a positive sid is required, not a particular source.
		assertTrue(details.getIntExtra("sid", 0) > 0);

		main.findViewById(R.id.ll_sousuo).performClick();
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(1, search.getIntExtra("type", 0));
	}
}
