/*
 * Lets a carrier place a grab bid on one shipment passed in as a GoodsDetails extra, either at the
 * shipment's fixed price or at a freight the user types in. On create it fills the form from
 * GoodsDetails and, in a separate request, GetRateById fetches the platform service fee rate shown
 * in tv_shuoming. The confirm button checks that a price is available. SaveBiddingGrab then posts
 * the price, the user's note, contact data held in BaseApplication and the shipment fields, and
 * closes the screen when the server reports success.
 */
package com.peltevio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peltevio.Entity.GoodsDetails;
import com.peltevio.Entity.Huoyuanjiaoyi;
import com.peltevio.base.BaseActivity;
import com.peltevio.base.BaseApplication;
import com.peltevio.utils.CustomToast;
import com.peltevio.utils.Timber;
import com.peltevio.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

public class QiangdanActivity extends BaseActivity {

    private TextView tv_affirm, tv_price, tv_reset, tv_price_danwei;
    private TextView tv_shuoming;
    private EditText et_price;
    private EditText et_content;
    private GoodsDetails goodsDetails;
    private boolean isMap;
    private Huoyuanjiaoyi huoyuanjiaoyi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiangdan);
        BaseApplication.instance.addActivity(this);
        initView();
        GetRateById();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("抢单");
        isMap = getIntent().getBooleanExtra("isMap", false);
        goodsDetails = (GoodsDetails) getIntent().getSerializableExtra("GoodsDetails");
        huoyuanjiaoyi = (Huoyuanjiaoyi) getIntent().getSerializableExtra("Huoyuanjiaoyi");
        Timber.d("@@@ goodsDetails= " + JSON.toJSONString(goodsDetails));
        Timber.d("@@@ huoyuanjiaoyi= " + JSON.toJSONString(huoyuanjiaoyi));
        tv_affirm = (TextView) findViewById(R.id.tv_affirm);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_price_danwei = (TextView) findViewById(R.id.tv_price_danwei);
        tv_shuoming = (TextView) findViewById(R.id.tv_shuoming);
        et_price = (EditText) findViewById(R.id.et_price);
        et_content = (EditText) findViewById(R.id.et_content);

        // Fixed-price shipments show the expected amount read-only in tv_price and hide the input;
        // otherwise the input is shown empty. With no GoodsDetails extra, both views keep their
        // layout defaults.
        if (goodsDetails != null) {
            if (goodsDetails.is_end_price()) {
                //显示一口价
                tv_price.setVisibility(View.VISIBLE);
                et_price.setVisibility(View.GONE);
                tv_price.setText("" + goodsDetails.getD_except_account());
            } else {
                tv_price.setVisibility(View.GONE);
                et_price.setVisibility(View.VISIBLE);
                et_price.setText("");
            }
        }

        tv_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a fixed price only shows a notice; the amount cannot be edited.
                CustomToast.showToast("一口价货源不可修改运价");
            }
        });

        if (goodsDetails != null) {
            tv_price_danwei.setText(goodsDetails.getNvc_tu_unit());
        }

        tv_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility of tv_price doubles as the fixed-price flag. When it is shown no
                // input is needed; otherwise a trimmed, non-empty entry is required, so a box
                // holding only spaces is rejected.
                if (tv_price.getVisibility() == View.VISIBLE || !TextUtils.isEmpty(et_price.getText().toString().trim())) {
                    SaveBiddingGrab();
                } else {
                    CustomToast.showToast("请输入运价");
                }
            }
        });

        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void SaveBiddingGrab() {
        Map<String, String> map = new HashMap<>();
        map.put("nodeType", BaseApplication.nodeType);
        map.put("resourcePlatform", BaseApplication.resourcePlatform);
        // Freight comes from whichever price view is visible, matching the check in the confirm
        // listener.
        if (tv_price.getVisibility() == View.VISIBLE) {
            map.put("freight", tv_price.getText().toString().trim());
        } else {
            map.put("freight", et_price.getText().toString().trim());
        }
        map.put("carrier_demand", et_content.getText().toString().trim());
        map.put("contact", BaseApplication.nvc_contact);
        map.put("phone", BaseApplication.nvc_contact_phone);
        map.put("carrier_identifier", BaseApplication.UserId + "");
        map.put("signPlatformType", BaseApplication.SignPlatformType + "");
        // Without GoodsDetails the shipment fields are left out of the request entirely instead of
        // being sent as empty values.
        if(goodsDetails != null){
            map.put("sendtime", goodsDetails.getNvc_send_time());
            map.put("weight", goodsDetails.getNvc_weight_volume() + "");
            map.put("volume", goodsDetails.getD_volume_value() + "");
            map.put("number", goodsDetails.getD_number_value() + "");
            map.put("account_unit_id", goodsDetails.getI_tu_identifier() + "");
            map.put("userid", goodsDetails.getI_ui_identifier() + "");
            map.put("st_identifier", goodsDetails.getI_st_identifier() + "");
        }

        Xutils.getInstance().postNoToken("https://app.freight-platform.example/Trade/SaveBiddingGrab", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                // The server message is toasted whatever the outcome; only success closes the
                // screen, so after a failed bid the form stays open for another try.
                CustomToast.showToast(message);
                if (IsSucess == 1) {
                    finish();
                }
            }
        });
    }


    //获取抢单服务费
    private void GetRateById() {
        Map<String, String> map = new HashMap<>();
        // The current user's id is sent under the shipperId key.
        map.put("shipperId", BaseApplication.UserId + "");
        Xutils.getInstance().postNoToken("http://app.freight-platform.example/Trade/GetRateById", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                if (IsSucess == 1) {
                    // On failure or empty data, tv_shuoming keeps the text from its layout.
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = JSON.parseObject(data);
                        // getDoubleValue gives 0 when the key is absent, so a missing commission
                        // reads as 0.0; a commission of 3.5 renders as 3.5% in the notice.
                        double commission = jsonObject.getDoubleValue("commission");
                        tv_shuoming.setText("成交后，需向平台支付订单总额" + commission + "%的服务费");
                    }
                }
            }
        });
    }
}
