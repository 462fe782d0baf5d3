/*
 * Checks the carrier's waiting-for-payment list through helpers shared with
 * FaHuoOrderAllFragmentTest, which open a list as a given user, find rows by order id and drive
 * the pop-up. Each row's signature is its state followed by the labels of its left and right
 * buttons. After an action, the stored minor state is read back from the stubbed order-info JSON.
 * The shipper's all-orders list is then opened to see the same change from the other side.
 */
package com.peltevio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peltevio.Entity.LocalData;

import org.junit.Test;

import java.util.Arrays;

import static com.peltevio.FaHuoOrderAllFragmentTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The carrier's orders waiting for payment: cancel with a reason, adjust price and quantity with units. */
public class OrderListDaiFuKuanFragmentTest extends AppTest {

	static int minor(int id) throws Exception {
		// stub returns the JSON text served for that order's info request, and the test takes
		// data.i_minor_state, where the cancel reason is kept.
		return JSON.parseObject(stub("http://app.example/Order/GetOrderInfo?id=" + id)).getJSONObject("data").getIntValue("i_minor_state");
	}

	static String struck(View r, int id) {
		TextView v = (TextView) r.findViewById(id);
		// An old value must be both visible and drawn with the strike-through paint flag, which is
		// tested as one bit of the flags. The text is returned so it can be compared.
		assertTrue(v.getVisibility() == View.VISIBLE && (v.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		return v.getText().toString();
	}

	/** Carrier cancels with reason 33 (default) or 34; empty text refused; the shipper sees why. */
	@Test
	public void cancelsWithReason() throws Exception {
		open("13800000002", R.id.listViewDaiFuKuan, 3);
		// The already adjusted order comes first, with its state marked as adjusted. Each row
		// offers cancel on the left and price adjustment on the right.
		assertEquals("[待付款-已调价/取消订单/订单调价, 待付款/取消订单/订单调价, 待付款/取消订单/订单调价]", sigs().toString());
		click(row(304), R.id.txtOrderLeft);
		View p = pop();
		// Confirming with the reason text still empty is refused with a toast, and the pop-up
		// stays open.
		click(p, R.id.txtQueDing);
		waitToast("请输入字符");
		type(p, R.id.et_content, "发货方通知无货");
		click(p, R.id.txtQueDing);
		assertEquals("待付款-已取消", sig(waitRow(304, "待付款-已取消")));
		assertEquals("您已取消订单", text(row(304), R.id.txtTiShi));
		// No radio button was chosen for 304, so it gets the default reason 33. Order 303 picks
		// rd2 and gets 34.
		assertEquals(33, minor(304));
		click(row(303), R.id.txtOrderLeft);
		p = pop();
		click(p, R.id.rd2);
		type(p, R.id.et_content, "货物与订单不符");
		click(p, R.id.txtQueDing);
		waitRow(303, "待付款-已取消");
		assertEquals(34, minor(303));

		// Reopened as the shipper, the cancelled row shows the reason text for the shipper, not
		// the carrier's own note.
		open("13800000001", R.id.listViewFaHuoAll, 10);
		assertEquals("待付款-已取消", sig(row(304)));
		assertEquals("由于您的订单信息与实际不符，承运方已取消订单", text(row(304), R.id.txtTiShi));
	}

	/** 订单调价 with a unit from the picker (the next order's pop-up starts from its own unit); the rows then show the old values struck through and the new amount. */
	@Test
	public void adjustsPriceAndUnits() throws Exception {
		open("13800000002", R.id.listViewDaiFuKuan, 3);
		assertEquals("1680.00元", text(row(303), R.id.txtOrderMoney));
		click(row(304), R.id.txtOrderRight);
		View p = pop();
		// The pop-up starts from the order's current quantity, price and unit.
		assertEquals("16.0吨 130.0元/吨 吨", text(p, R.id.txtHuoliang) + " " + text(p, R.id.txtYunjia) + " " + text(p, R.id.tv_huoliangdanwei));
		click(p, R.id.txtQueDing);
		waitToast("请输入货量");
		click(p, R.id.tv_huoliangdanwei);
		Intent pick = shadowOf(act).getNextStartedActivity();
		assertEquals(SelectionOneActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals("单位", pick.getStringExtra("source"));
		// The unit picker is given the ids "1" and "2" as the choices it may offer.
		assertEquals(Arrays.asList("1", "2"), pick.getStringArrayListExtra("list"));
		shadowOf(act).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("Condition", LocalData.GetConditions(LocalData.Danwei).get(1)));
		// Picking Danwei index 1 changes both labels at once: the quantity unit becomes 方 and the
		// price unit 元/方.
		assertEquals("方 元/方", text(p, R.id.tv_huoliangdanwei) + " " + text(p, R.id.tv_yunjiadanwei));
		type(p, R.id.et_xiugaihouhuoliang, "20");
		type(p, R.id.et_xiugaihouyunjia, "150");
		click(p, R.id.txtQueDing);
		View r = waitRow(304, "待付款-已调价");
		// The new amount is quantity times price: 20 × 150 = 3000.0.
		assertEquals("20.0方 150.0元/方 3000.0元", text(r, R.id.txtGoodNum) + " " + text(r, R.id.txtYuJia) + " " + text(r, R.id.txtOrderMoney));
		assertEquals("16.0吨 130.0元/吨", struck(r, R.id.txtGoodNumChange) + " " + struck(r, R.id.txtYuJiaChange));
		click(row(303), R.id.txtOrderRight);
		p = pop();
		// The next order's pop-up starts from its own unit 吨, not from the 方 chosen for order 304.
		assertEquals("吨", text(p, R.id.tv_huoliangdanwei));
		type(p, R.id.et_xiugaihouhuoliang, "15");
		type(p, R.id.et_xiugaihouyunjia, "100");
		click(p, R.id.txtQueDing);
		r = waitRow(303, "待付款-已调价");
		assertEquals("15.0吨 100.0元/吨", text(r, R.id.txtGoodNum) + " " + text(r, R.id.txtYuJia));

		open("13800000001", R.id.listViewFaHuoAll, 10);
		assertEquals("3000.0元", text(row(304), R.id.txtOrderMoney));
		click(row(304), R.id.txtOrderRight);
		// The shipper's right button opens a pop-up whose total is the adjusted 3000.0.
		assertEquals("3000.0元", text(pop(), R.id.txtMoney));
	}
}
