/*
 * Drives FabuhuoyuanActivity's three-step form. open starts it either in add mode (sid 0, isAdd)
 * or in edit mode (isEdit with i_st_identifier). It then waits until the goods name field is empty
 * or filled to match the mode. next clicks tv_submit, which moves on a step or, on the last step,
 * publishes or saves; when a required field is missing it shows a toast instead. pick serves every
 * picker: it clicks the view, builds the activity named in the started intent, clicks a row and
 * hands the result back through receiveResult. newest reads a published entry back from
 * GoodsSourceActivity so the test can reopen it in edit mode.
 */
package com.peltevio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publish a goods source in three steps through every picker; edit mode loads, saves back, deletes an unloading address, opens one left with none. */
public class FabuhuoyuanActivityTest extends AppTest {

	@Test
	public void publishesThroughThreeStepsAndPickers() throws Exception {
		login("13800000001");
		final Activity a = open(0);
		// Submitting with no name shows the first validation toast.
		next(a);
		assertEquals("请输入货物名称", toast());
		type(a, R.id.et_goods_name, "测试钢管");
		type(a, R.id.et_weight, "20");
		pick(a, a.findViewById(R.id.tv_goods_category), 1);
		assertEquals("泡货", text(a, R.id.tv_goods_category));
		date(a, R.id.tv_send_time);
		// date accepts the dialog's default value, so only the yyyy-MM-dd HH:mm shape is checked.
		assertTrue(text(a, R.id.tv_send_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		next(a);
		// The second step's section is now visible.
		assertEquals(View.VISIBLE, a.findViewById(R.id.zhuangxiehuoxinxi).getVisibility());
		pick(a, a.findViewById(R.id.tv_select_address), 0);
		pick(a, a.findViewById(R.id.tv_contact), 1);
		assertEquals("陈静 13900000012", text(a, R.id.tv_contact));
		date(a, R.id.tv_zhuanghuo_time);
		// Opens the address picker of the first unloading row.
		pick(a, row(a, 0).findViewById(R.id.tv_tv_select_address), 0);
		next(a);
		pick(a, a.findViewById(R.id.tv_car_type), 4);
		// On the last step in add mode the submit button reads 发布.
		assertEquals("发布", text(a, R.id.tv_submit));
		next(a);
		// Publishing finishes the activity after the request returns, so the test polls
		// isFinishing.
		until("published", new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		assertEquals("发布成功", toast());
		// Reopens the new entry in edit mode to check that the picker choices were saved.
		Activity e = open(newest("测试钢管", "江苏省南京市玄武区中山路100号", "上海市浦东新区张江路500号"));
		assertEquals("泡货", text(e, R.id.tv_goods_category));
		assertEquals("高栏车", text(e, R.id.tv_car_type));
		assertEquals("陈静 13900000012", text(e, R.id.tv_contact));
	}

	@Test
	public void editLoadsSavesBackAndDeletesUnloading() throws Exception {
		login("13800000001");
		// Source 104 opens in edit mode with one unloading row.
		final Activity a = open(104);
		assertEquals("日用百货", text(a, R.id.tv_goods_type));
		assertEquals(1, rows(a));
		type(a, R.id.et_goods_name, "百货二");
		next(a);
		// tv_add adds a second unloading row through the address picker.
		pick(a, a.findViewById(R.id.tv_add), 1);
		next(a);
		// Two submits: step 2 moves to step 3, then step 3 saves.
		next(a);
		until("saved", new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		assertEquals("修改成功", toast());
		// Reopening shows the edited name and two rows. The unit and the three checked boxes come
		// from the stored source.
		final Activity b = open(104);
		assertEquals("百货二", text(b, R.id.et_goods_name));
		assertEquals(2, rows(b));
		assertEquals("箱", text(b, R.id.tv_shuliangdanwei));
		assertTrue(checked(b, R.id.cb_kejian) && checked(b, R.id.cb_yuanjian) && checked(b, R.id.cb_dianzihuidan));
		assertEquals("浙江省杭州市西湖区文三路90号", text(row(b, 1), R.id.tv_xiehuodizhi));
		// Deleting the second unloading address drops the count to 1; reopening confirms it.
		row(b, 1).findViewById(R.id.tv_shanchu).performClick();
		until("deleted", new Callable<Boolean>() {
			public Boolean call() {
				return rows(b) == 1;
			}
		});
		assertEquals(1, rows(open(104)));
		// Registers a stub for the Delunload URL with uid 401. Source 101 then opens with one row
		// and is refused at step 2 for want of an unloading address.
		stub("http://app.freight.example/Trade/Delunload?uid=401");
		Activity e = open(101);
		assertEquals(1, rows(e));
		next(e);
		next(e);
		assertEquals("请选择卸货地址", toast());
	}

	@Test
	public void eachStepRefusesWhatIsMissing() throws Exception {
		login("13800000001");
		Activity a = open(0);
		type(a, R.id.et_goods_name, "木箱");
		// The goods step requires a quantity; the first test met this with a weight, and this one
		// uses et_shuliang.
		next(a);
		assertEquals("请输入货量", toast());
		type(a, R.id.et_shuliang, "5");
		next(a);
		assertEquals("请选择抢单截止时间", toast());
		date(a, R.id.tv_send_time);
		next(a);
		// Two submits: the first leaves step 1, the second is refused on step 2.
		next(a);
		assertEquals("请选择装货地址", toast());
		pick(a, a.findViewById(R.id.tv_select_address), 1);
		next(a);
		assertEquals("请选择装货时间", toast());
		date(a, R.id.tv_zhuanghuo_time);
		next(a);
		assertEquals("请选择卸货地址", toast());
		// tv_shangyibu goes back to step 1 and hides step 2.
		a.findViewById(R.id.tv_shangyibu).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.huowuxinxi).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.zhuangxiehuoxinxi).getVisibility());
	}

	@Test
	public void saveSendsUnitsReceiptVisibilityAndUnloads() throws Exception {
		login("13800000001");
		final Activity a = open(0);
		type(a, R.id.et_goods_name, "电机");
		((RadioButton) a.findViewById(R.id.rd2)).setChecked(true);
		type(a, R.id.et_weight, "500");
		type(a, R.id.et_volume, "3");
		type(a, R.id.et_shuliang, "10");
		// Unit picker index 1 and freight-unit picker index 2 give the 箱 and 元/箱 that the reopened
		// form shows.
		pick(a, a.findViewById(R.id.tv_gengduodanwei), 1);
		pick(a, a.findViewById(R.id.tv_yunjiadanwei), 2);
		assertEquals("元/箱", text(a, R.id.tv_yunjiadanwei));
		type(a, R.id.et_price, "80");
		((CheckBox) a.findViewById(R.id.cb_yikoujia)).setChecked(true);
		date(a, R.id.tv_send_time);
		next(a);
		pick(a, a.findViewById(R.id.tv_select_address), 1);
		date(a, R.id.tv_zhuanghuo_time);
		pick(a, row(a, 0).findViewById(R.id.tv_tv_select_address), 0);
		// Adds a second unloading row and sets only its time, leaving the first row's time empty.
		pick(a, a.findViewById(R.id.tv_add), 1);
		row(a, 1).findViewById(R.id.tv_xiehuo_time).performClick();
		confirmDate();
		next(a);
		((CheckBox) a.findViewById(R.id.cb_dianzihuidan)).setChecked(true);
		next(a);
		until("published", new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		Activity e = open(newest("电机", "江苏省苏州市吴中区东吴北路66号", "上海市浦东新区张江路500号"));
		assertTrue(((RadioButton) e.findViewById(R.id.rd2)).isChecked());
		// Weight comes back as typed. Volume, quantity and price come back with one decimal: 3 →
		// 3.0, 10 → 10.0, 80 → 80.0.
		assertEquals("500 3.0 10.0 箱 80.0 元/箱", text(e, R.id.et_weight) + " " + text(e, R.id.et_volume) + " "
				+ text(e, R.id.et_shuliang) + " " + text(e, R.id.tv_shuliangdanwei) + " " + text(e, R.id.et_price)
				+ " " + text(e, R.id.tv_yunjiadanwei));
		assertTrue(checked(e, R.id.cb_yikoujia) && checked(e, R.id.cb_dianzihuidan));
		assertFalse(checked(e, R.id.cb_yuanjian) || checked(e, R.id.cb_kejian));
		assertEquals(2, rows(e));
		assertEquals("浙江省杭州市西湖区文三路90号", text(row(e, 1), R.id.tv_xiehuodizhi));
		// Row 0 was given no unloading time and reads empty; row 1's time starts with "20".
		assertEquals("", text(row(e, 0), R.id.tv_xiehuo_time));
		assertTrue(text(row(e, 1), R.id.tv_xiehuo_time).startsWith("20"));
	}

	/**
	 * The wait compares "name present" with edit mode: add mode passes at once with an empty name,
	 * and edit mode waits until the stored name has loaded.
	 */
	static Activity open(int sid) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FabuhuoyuanActivity.class);
		final Activity a = Robolectric.buildActivity(FabuhuoyuanActivity.class,
				sid == 0 ? i.putExtra("isAdd", true) : i.putExtra("isEdit", true).putExtra("i_st_identifier", sid)).setup().get();
		until("loaded", new Callable<Boolean>() {
			public Boolean call() {
				return text(a, R.id.et_goods_name).length() > 0 == a.getIntent().getBooleanExtra("isEdit", false);
			}
		});
		return a;
	}

	/** Opens the goods source list, checks its newest row's names and returns that row's id. */
	static int newest(String name, String from, String to) throws Exception {
		Activity g = Robolectric.buildActivity(GoodsSourceActivity.class).setup().get();
		final ListView l = ((PullToRefreshListView) g.findViewById(R.id.listview)).getRefreshableView();
		until("goods list", new Callable<Boolean>() {
			public Boolean call() {
				// Waits for more than three rows, then reads adapter position 1 as the newest
				// entry.
				return l.getAdapter().getCount() > 3;
			}
		});
		View row = l.getAdapter().getView(1, null, l);
		assertEquals(name + " " + from + " " + to, text(row, R.id.tv_name) + " " + text(row, R.id.tv_start_address)
				+ " " + text(row, R.id.tv_end_address));
		// Clicking that row starts the details screen, whose "id" extra is returned.
		l.performItemClick(row, 1, 1);
		return shadowOf(g).getNextStartedActivity().getIntExtra("id", 0);
	}

	/** Taps a picker view, opens the picker it starts, taps its row and hands the result back. */
	static void pick(Activity a, View v, final int row) throws Exception {
		// The clicked view must start an activity; its component class name is loaded by
		// reflection to build the picker.
		v.performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<Activity> c = (Class<Activity>) Class.forName(i.getComponent().getClassName());
		Activity p = Robolectric.buildActivity(c, i).setup().get();
		final ListView l = (ListView) p.findViewById(R.id.listview);
		until("picker rows", new Callable<Boolean>() {
			public Boolean call() {
				return l.getAdapter().getCount() > row;
			}
		});
		// Clicking a row must finish the picker at once.
		l.performItemClick(l.getAdapter().getView(row, null, l), row, row);
		assertTrue(p.isFinishing());
		// Hands the picker's result code and intent back to the form, as onActivityResult would
		// receive them.
		shadowOf(a).receiveResult(i, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	static void date(Activity a, int id) {
		a.findViewById(id).performClick();
		confirmDate();
	}

	static void confirmDate() {
		// Accepts the newest AlertDialog and then idles the main looper, so the chosen time is
		// written before the next step.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void next(Activity a) {
		a.findViewById(R.id.tv_submit).performClick();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static boolean checked(Activity a, int id) {
		return ((CheckBox) a.findViewById(id)).isChecked();
	}

	/**
	 * The form's R.id.listview holds the unloading rows.
	 */
	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listview);
	}

	static int rows(Activity a) {
		return list(a).getAdapter().getCount();
	}

	/**
	 * Binds a fresh view with no convertView, so it reflects the row's current data.
	 */
	static View row(Activity a, int i) {
		return list(a).getAdapter().getView(i, null, list(a));
	}
}
