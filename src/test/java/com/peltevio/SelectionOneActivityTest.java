/*
 * Drives SelectionOneActivity under Robolectric with a source name and an optional list, then
 * reads the rows it shows and the result it returns. open builds and starts the activity, and rows
 * sums up one source as the row count, the first name and the last name.
 */
package com.peltevio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.peltevio.Entity.Condition;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SelectionOneActivity: the LocalData options of each source, only those in `list` when given; returns the pick. */
public class SelectionOneActivityTest extends AppTest {

	@Test
	public void listsSourceOptionsAndReturnsPick() {
		// A null list sends no list extra, so every option of the source is shown.
		Activity a = open("货物类型", null);
		ListView l = (ListView) a.findViewById(R.id.listview);
		assertEquals("货物类型", text(a, R.id.tv_title));
		assertEquals(12, l.getAdapter().getCount());
		View row = l.getAdapter().getView(6, null, l);
		assertEquals("机械设备", text(row, R.id.tv_name));
		// Clicking position 6 finishes the activity with RESULT_OK and a Condition extra. Its
		// expected id is 8, not the position, so the assertion checks the option's own id rather
		// than its index.
		l.performItemClick(row, 6, 6);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Condition c = (Condition) shadowOf(a).getResultIntent().getSerializableExtra("Condition");
		assertEquals("8机械设备", c.getId() + c.getName());
	}

	@Test
	public void optionsPerSourceAndList() {
		assertEquals("8 件 40GP", rows("数量单位"));
		assertEquals("11 元/吨 元/40GP", rows("运价单位"));
		assertEquals("3 重货 重泡货", rows("货物类别"));
		assertEquals("22 自卸车 不限", rows("车型"));
		assertEquals("23 3.1米 其它", rows("车长"));
		assertEquals("3 整车 集装箱", rows("运输类型"));
		assertEquals("11 吨 40GP", rows("单位"));
		// Three entries give two rows, and 元/方 comes first although 元/箱 was sent first. So rows
		// keep the source's order, and an entry that matches no option adds no row.
		assertEquals("2 元/方 元/箱", rows("运价单位", "元/箱", "元/方", "箱"));
		assertEquals("2 公斤 20GP", rows("单位", "10", "3"));
		// An empty list, unlike null, leaves no rows and shows the empty view. rows can't check
		// this case because it reads row n - 1.
		Activity none = open("运价单位", new ArrayList<String>());
		assertEquals(0, ((ListView) none.findViewById(R.id.listview)).getAdapter().getCount());
		assertEquals(View.VISIBLE, none.findViewById(R.id.empty).getVisibility());
	}

	static Activity open(String source, ArrayList<String> list) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SelectionOneActivity.class).putExtra("source", source);
		if (list != null) {
			i.putStringArrayListExtra("list", list).putExtra("isFabu", true);
		}
		return Robolectric.buildActivity(SelectionOneActivity.class, i).setup().get();
	}

	/** Row count, first and last name shown for that source (and list). */
	static String rows(String source, String... list) {
		ListView l = (ListView) open(source, list.length == 0 ? null : new ArrayList<>(Arrays.asList(list))).findViewById(R.id.listview);
		int n = l.getAdapter().getCount();
		return n + " " + text(l.getAdapter().getView(0, null, l), R.id.tv_name) + " " + text(l.getAdapter().getView(n - 1, null, l), R.id.tv_name);
	}
}
