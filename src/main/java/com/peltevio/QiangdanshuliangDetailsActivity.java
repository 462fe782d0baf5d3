/*
 * Read-only detail view of one Qiangdanshuliang record passed as a serializable extra. When the
 * extra is missing, the TextViews keep their layout text.
 */
package com.peltevio;

import android.os.Bundle;
import android.widget.TextView;

import com.peltevio.Entity.Qiangdanshuliang;
import com.peltevio.base.BaseActivity;
import com.peltevio.base.BaseApplication;

public class QiangdanshuliangDetailsActivity extends BaseActivity {

    private TextView tv_name, tv_price, tv_huoliang, tv_time, tv_state;
    private Qiangdanshuliang qiangdanshuliang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiangdanshuliang_details);
        BaseApplication.instance.addActivity(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("抢单详情");
        qiangdanshuliang = (Qiangdanshuliang) getIntent().getSerializableExtra("Qiangdanshuliang");
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_huoliang = (TextView) findViewById(R.id.tv_huoliang);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_state = (TextView) findViewById(R.id.tv_state);
        if (qiangdanshuliang != null) {
            tv_name.setText("抢单方：" + qiangdanshuliang.getNvc_company());
            tv_price.setText("运价：" + qiangdanshuliang.getD_freight() + qiangdanshuliang.getNvc_tu_identifier());
            tv_huoliang.setText("货量：" + qiangdanshuliang.getD_weight_volume() + qiangdanshuliang.getNvc_wvu_identifier());
            tv_time.setText("抢单时间：" + qiangdanshuliang.getNvc_bidding_time());
            // The checks run in order: i_isorder 1 shows the order number, then i_isorder 4, then
            // i_bidding_state 2. So a record with i_isorder 1 shows the order even if its bidding
            // state is 2, and everything else falls through to "待确认".
            if (qiangdanshuliang.getI_isorder() == 1) {
                tv_state.setText("状态：已生成订单（订单编号" + qiangdanshuliang.getI_o_identifier() + "）");
            } else if (qiangdanshuliang.getI_isorder() == 4) {
                tv_state.setText("状态：已取消");
            } else if (qiangdanshuliang.getI_bidding_state() == 2) {
                tv_state.setText("状态：已确认其他抢单信息");
            } else {
                tv_state.setText("状态：待确认");
            }
        }
    }
}
