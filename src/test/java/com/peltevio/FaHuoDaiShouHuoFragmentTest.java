/*
 * Exercises the awaiting-receipt tab with four rows, plus the receipt image viewer. The actions
 * are: delay receipt through a confirm dialog, object through a popup with a reason, and confirm
 * receipt through an SMS-code popup. The local row, days and popup helpers wrap the shared helpers
 * for this list. waitType polls a row's state text, because each action updates the row only after
 * its request completes. The receipt popup stays open on a wrong code and closes on success.
 * leaveDuringCountdown from FaHuoDaiFuKuanOrderFragmentTest is reused, so the code's countdown
 * runs on after the tab is replaced.
 */
package com.peltevio;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static com.peltevio.FaHuoDaiFuKuanOrderFragmentTest.waitToast;
import static com.peltevio.OrderActivityTest.tab;
import static com.peltevio.OrderActivityTest.tap;
import static com.peltevio.OrderActivityTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shipper's orders waiting for receipt; delay 3 days once; objection; confirm receipt with an SMS code. */
public class FaHuoDaiShouHuoFragmentTest extends AppTest {

	static final int L = R.id.listViewFaHuoDaiShouHuo;

	/**
	 * Polls until row i's txtOrderType equals type; each call to row rebinds a fresh view, so the
	 * text reflects current data.
	 */
	static void waitType(final Activity a, final int i, final String type) throws Exception {
		until(type, new Callable<Boolean>() {
			public Boolean call() {
				return type.equals(text(row(a, i), R.id.txtOrderType));
			}
		});
	}

	static View row(Activity a, int i) {
		return OrderActivityTest.row(a, L, i);
	}

	/**
	 * Reads the leading day count, e.g. "3天5小时2分" gives substring(0, 1) = "3", so 3. If the text
	 * has no 天, indexOf returns -1 and substring throws.
	 */
	static int days(View r) {
		String t = text(r, R.id.txtRemainingTime);
		return Integer.parseInt(t.substring(0, t.indexOf('天')));
	}

	/**
	 * Content view of the newest popup. It is looked up anew on each call, so it follows whichever
	 * popup the last click opened.
	 */
	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void delayObjectAndConfirmReceipt() throws Exception {
		login("13800000001");
		Activity a = tab(R.id.rb_daishouhuo, L, 4);
		// Stores the day count before the delay so the +3 can be checked afterwards.
		int before = days(row(a, 3));
		row(a, 3).findViewById(R.id.txtOrderLeft).performClick();
		// Accepts the confirm dialog that the delay button shows.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitType(a, 3, "待收货-延时收货");
		assertEquals("延时收货成功", toast());
		assertEquals(before + 3, days(row(a, 3)));
		// A second delay on the same row is refused with a toast, so delay can be used only once.
		row(a, 3).findViewById(R.id.txtOrderLeft).performClick();
		assertEquals("已经延时收货3天", toast());

		// The centre button opens the objection popup. A reason radio button and text are filled
		// in before confirming.
		row(a, 3).findViewById(R.id.txtOrderCenter).performClick();
		popup().findViewById(R.id.radioButtonYanShi).performClick();
		((EditText) popup().findViewById(R.id.editContent)).setText("晚到两天");
		popup().findViewById(R.id.txtQueDing).performClick();
		waitType(a, 3, "待收货—异议处理");
		// Once the objection is filed, the centre button is hidden.
		assertEquals(View.GONE, row(a, 3).findViewById(R.id.txtOrderCenter).getVisibility());

		row(a, 0).findViewById(R.id.txtOrderRight).performClick();
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The amount carries a yen sign, U+00A5.
		assertEquals("\u00A53200.0元", text(p.getContentView(), R.id.txtMoney));
		p.getContentView().findViewById(R.id.txtSendYanZheng).performClick();
		waitToast("验证码已发送");
		((EditText) p.getContentView().findViewById(R.id.editYanZhengMa)).setText("0");
		p.getContentView().findViewById(R.id.txtQueDing).performClick();
		waitToast("验证码错误");
		// Unlike promise-payment, this popup stays open after a wrong code, so the same popup gets
		// the real code.
		assertTrue(p.isShowing());
		((EditText) p.getContentView().findViewById(R.id.editYanZhengMa)).setText(smsCode("13800000001"));
		p.getContentView().findViewById(R.id.txtQueDing).performClick();
		// Confirmed receipt takes the row off this tab, so four rows become three.
		waitRows(a, L, 3);
		assertEquals("确认收货成功", toast());
		assertFalse(p.isShowing());
		FaHuoDaiFuKuanOrderFragmentTest.leaveDuringCountdown(a);
	}

	@Test
	public void rowsShowStatesAndReceiptImages() throws Exception {
		login("13800000001");
		Activity a = tab(R.id.rb_daishouhuo, L, 4);
		View fixed = row(a, 0), delayed = row(a, 1), objected = row(a, 2), open = row(a, 3);
		assertEquals("承运方已修正金额，请确认付款", text(fixed, R.id.txtTiShi));
		assertEquals("待收货—已修正", text(fixed, R.id.txtOrderType));
		assertEquals(View.GONE, fixed.findViewById(R.id.txtHuiDan).getVisibility());
		assertEquals("延时收货中", text(delayed, R.id.txtTiShi));
		assertEquals(View.VISIBLE, delayed.findViewById(R.id.txtOrderCenter).getVisibility());
		// After a delay the left button switches to the hint colour; the undelayed row keeps the
		// blue colour.
		assertEquals(a.getResources().getColor(R.color.colorHintText), ((TextView) delayed.findViewById(R.id.txtOrderLeft)).getCurrentTextColor());
		assertEquals(a.getResources().getColor(R.color.colorBlueText), ((TextView) open.findViewById(R.id.txtOrderLeft)).getCurrentTextColor());
		assertEquals("异议处理中", text(objected, R.id.txtTiShi));
		assertEquals(View.GONE, objected.findViewById(R.id.txtOrderCenter).getVisibility());
		// An objected row also hides its remaining-time block.
		assertEquals(View.GONE, objected.findViewById(R.id.linearLayoutTime).getVisibility());
		assertEquals("4天未确认收货，系统将自动默认付款", text(open, R.id.txtTiShi));
		assertEquals("待收货", text(open, R.id.txtOrderType));
		assertEquals("确认收货", text(open, R.id.txtOrderRight));
		assertEquals(View.VISIBLE, open.findViewById(R.id.linearLayoutTime).getVisibility());
		assertTrue(days(open) > 0);
		assertEquals(310, tap(a, L, 1).getIntExtra("id", 0));

		// The 查看回单 button starts an activity whose pic_paths extra holds the image URLs. That
		// intent is then used to build NetImageTouchActivity.
		objected.findViewById(R.id.txtHuiDan).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("http://app.logistics.example/upload/receipt308_2.jpg", i.getStringArrayListExtra("pic_paths").get(1));
		Activity img = Robolectric.buildActivity(NetImageTouchActivity.class, i).setup().get();
		assertEquals("1/2", text(img, R.id.tv_title));
		final ImageView pic = (ImageView) img.findViewById(R.id.img_pic);
		// Polls until the first image has loaded as a bitmap.
		until("receipt image", new Callable<Boolean>() {
			public Boolean call() {
				return pic.getDrawable() instanceof BitmapDrawable;
			}
		});
		// tv_next moves the title counter from 1/2 to 2/2.
		img.findViewById(R.id.tv_next).performClick();
		assertEquals("2/2", text(img, R.id.tv_title));
	}
}
