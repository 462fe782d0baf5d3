/*
 * Order list screen. When CooperationType is 1, a radio group swaps among four fragments in
 * fl_order and shows the all-orders fragment first. For any other value the group is hidden and a
 * single fragment is shown.
 */
package com.peltevio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.peltevio.base.BaseActivity;
import com.peltevio.base.BaseApplication;
import com.peltevio.fragment.FaHuoDaiFuKuanOrderFragment;
import com.peltevio.fragment.FaHuoDaiPaiCheOrderFragment;
import com.peltevio.fragment.FaHuoDaiShouHuoFragment;
import com.peltevio.fragment.FaHuoOrderAllFragment;
import com.peltevio.fragment.OrderListDaiFuKuanFragment;

public class OrderActivity extends BaseActivity {

    private RadioGroup rg_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        BaseApplication.instance.addActivity(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("我的订单");
        rg_order = (RadioGroup) findViewById(R.id.rg_order);
        if (BaseApplication.CooperationType == 1) {
            // The listener only fires on a change, so the first fragment is shown explicitly right
            // after it is set.
            rg_order.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_daipaiche) {
                        showFragment(new FaHuoDaiPaiCheOrderFragment());
                    } else if (checkedId == R.id.rb_daifukuan) {
                        showFragment(new FaHuoDaiFuKuanOrderFragment());
                    } else if (checkedId == R.id.rb_daishouhuo) {
                        showFragment(new FaHuoDaiShouHuoFragment());
                    } else {
                        // Any other checked id, including the all-orders button, falls back to the
                        // full list.
                        showFragment(new FaHuoOrderAllFragment());
                    }
                }
            });
            showFragment(new FaHuoOrderAllFragment());
        } else {
            rg_order.setVisibility(View.GONE);
            showFragment(new OrderListDaiFuKuanFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        // replace keeps at most one fragment in fl_order; each switch builds a fresh instance, so
        // no list state survives a switch.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_order, fragment).commit();
    }
}
