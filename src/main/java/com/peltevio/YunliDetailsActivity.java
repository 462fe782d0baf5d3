/*
 * Shows one capacity trade's details. onCreate inflates the layout, registers with the application
 * and binds the title bar and six text views in initView. It then fetches the record whose cid
 * came with the launching intent. The request goes through the shared Xutils client without a
 * token. The callback fills every view from a fastjson-parsed Yunlijiaoyi, or toasts the server's
 * message when the reply is unsuccessful or carries no data.
 */
package com.peltevio;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peltevio.Entity.Yunlijiaoyi;
import com.peltevio.base.BaseActivity;
import com.peltevio.base.BaseApplication;
import com.peltevio.utils.CustomToast;
import com.peltevio.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

public class YunliDetailsActivity extends BaseActivity {

    private TextView tv_start_address, tv_end_address, tv_car_type, tv_car_length, tv_transport_capacity, tv_time;
    private int cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView, because both this initView and BaseActivity's
        // look up views in the inflated layout.
        setContentView(R.layout.activity_yunli_details);
        BaseApplication.instance.addActivity(this);
        initView();
        // Runs after initView, so cid is already read and the text views exist when the answer
        // arrives.
        GetCapacityTradeInfo();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("运力详情");
        // A missing cid extra falls back to 0, which is still sent to the server as "0".
        cid = getIntent().getIntExtra("cid", 0);
        tv_start_address = (TextView) findViewById(R.id.tv_start_address);
        tv_end_address = (TextView) findViewById(R.id.tv_end_address);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_car_length = (TextView) findViewById(R.id.tv_car_length);
        tv_transport_capacity = (TextView) findViewById(R.id.tv_transport_capacity);
        tv_time = (TextView) findViewById(R.id.tv_time);
    }

    private void GetCapacityTradeInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("nodeType", BaseApplication.nodeType);
        map.put("resourcePlatform", BaseApplication.resourcePlatform);
        map.put("cid", cid + "");
        Xutils.getInstance().postNoToken("http://app.logistics.example/Trade/GetCapacityTradeInfo", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                // Success needs both IsSucess 1 and non-empty data. A network failure never
                // reaches this callback, because Xutils shows its own toast instead.
                if (IsSucess == 1 && !TextUtils.isEmpty(data)) {
                    Yunlijiaoyi yunlijiaoyi = JSON.parseObject(data, Yunlijiaoyi.class);
                    tv_start_address.setText("始发地：" + yunlijiaoyi.getNvc_originating());
                    tv_end_address.setText("目的地：" + yunlijiaoyi.getNvc_destination());
                    tv_car_type.setText("车型：" + yunlijiaoyi.getNvc_CarModel());
                    tv_car_length.setText("车长：" + yunlijiaoyi.getNvc_CarLong());
                    // Remaining capacity and its unit are joined with no separator, e.g. a
                    // capacity of 12.5 with unit 吨 shows 剩余运力：12.5吨.
                    tv_transport_capacity.setText("剩余运力：" + yunlijiaoyi.getD_residual_capacity() + yunlijiaoyi.getNvc_capacity_unit());
                    tv_time.setText("发车时间：" + yunlijiaoyi.getNvc_depart_time());
                } else {
                    CustomToast.showToast(message);
                }
            }
        });
    }
}
