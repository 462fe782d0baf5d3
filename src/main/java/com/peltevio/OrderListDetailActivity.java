/*
 * Detail screen for one order. It reads the order id from the Intent, and initView must run before
 * GetOrderInfo because the callback writes into the views it binds. The response is parsed into
 * OrderList and each field is shown with its label. Any failure or empty data shows the server
 * message instead.
 */
package com.peltevio;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peltevio.Entity.OrderList;
import com.peltevio.base.BaseActivity;
import com.peltevio.base.BaseApplication;
import com.peltevio.utils.CustomToast;
import com.peltevio.utils.Xutils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class OrderListDetailActivity extends BaseActivity {

    private TextView tv_order_number, tv_order_state, tv_goods_name, tv_freight, tv_weight_volume,
            tv_order_account, tv_send_time, tv_arrive_time, tv_sender_name, tv_carrier_name;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_detail);
        BaseApplication.instance.addActivity(this);
        initView();
        GetOrderInfo();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("订单详情");
        // A missing extra gives 0, and that 0 is still sent to the server.
        id = getIntent().getIntExtra("id", 0);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        tv_weight_volume = (TextView) findViewById(R.id.tv_weight_volume);
        tv_order_account = (TextView) findViewById(R.id.tv_order_account);
        tv_send_time = (TextView) findViewById(R.id.tv_send_time);
        tv_arrive_time = (TextView) findViewById(R.id.tv_arrive_time);
        tv_sender_name = (TextView) findViewById(R.id.tv_sender_name);
        tv_carrier_name = (TextView) findViewById(R.id.tv_carrier_name);
    }

    private void GetOrderInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("nodeType", BaseApplication.nodeType);
        map.put("resourcePlatform", BaseApplication.resourcePlatform);
        map.put("id", id + "");
        Xutils.getInstance().postNoToken("http://app.logistics.example/Order/GetOrderInfo", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                // Both success and non-empty data are required; otherwise parsing is skipped and
                // the message is shown.
                if (IsSucess == 1 && !TextUtils.isEmpty(data)) {
                    OrderList order = JSON.parseObject(data, OrderList.class);
                    tv_order_number.setText("订单编号：" + order.getI_o_identifier());
                    tv_order_state.setText("订单状态：" + StateText(order.getI_order_state(), order.getI_minor_state()));
                    tv_goods_name.setText("货物名称：" + order.getNvc_goods_name());
                    // The price and the volume are each followed by their unit string, with no
                    // space in between.
                    tv_freight.setText("运价：" + order.getD_freight() + order.getNvc_tu_identifier());
                    tv_weight_volume.setText("货量：" + order.getD_weight_volume() + order.getNvc_wvu_identifier());
                    // A positive stored amount is shown as is. Otherwise the amount is computed as
                    // freight times volume with two decimals: 120.5 times 3 shows "361.50元".
                    if (order.getD_order_account() > 0.0) {
                        tv_order_account.setText("订单金额：" + order.getD_order_account() + "元");
                    } else {
                        tv_order_account.setText("订单金额：" + new DecimalFormat("0.00").format(order.getD_freight() * order.getD_weight_volume()) + "元");
                    }
                    tv_send_time.setText("装货时间：" + order.getNvc_send_time());
                    // A null or empty confirmation time shows a blank after the label rather than
                    // the text "null".
                    tv_arrive_time.setText("确认到货时间：" + (TextUtils.isEmpty(order.getNvc_confirm_arrive_time()) ? "" : order.getNvc_confirm_arrive_time()));
                    tv_sender_name.setText("发货方：" + order.getNvc_sender_name());
                    tv_carrier_name.setText("承运方：" + order.getNvc_carrier_name());
                } else {
                    CustomToast.showToast(message);
                }
            }
        });
    }

    /**
     * The main state maps 1, 3, 4 and 5 to their labels, and every other value, including 0 and 2,
     * maps to "交易成功". The minor state may add one suffix: state 3 with minor 36 gives "待付款-已调价".
     */
    private String StateText(int state, int minor) {
        String s = state == 1 ? "待派车" : state == 3 ? "待付款" : state == 4 ? "待交货" : state == 5 ? "待收货" : "交易成功";
        if (minor == 12 || minor == 32 || minor == 33 || minor == 34 || minor == 35) {
            s += "-已取消";
        } else if (minor == 36) {
            s += "-已调价";
        } else if (minor == 52) {
            s += "-异议处理";
        } else if (minor == 53) {
            s += "-延时收货";
        }
        return s;
    }
}
