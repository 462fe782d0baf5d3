/*
 * Home screen. It hosts HomeFragment in fl_main and wires four buttons. Publishing and orders
 * check BaseApplication.islogin at click time and open LoginActivity when it is false. The
 * goods-source list and the login button open their screens directly.
 */
package com.peltevio;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltevio.base.BaseActivity;
import com.peltevio.base.BaseApplication;
import com.peltevio.fragment.HomeFragment;

public class MainActivity extends BaseActivity {

    private TextView tv_fabu, tv_huoyuan, tv_order, tv_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BaseApplication.instance.addActivity(this);
        initView();
        // After a recreation the fragment manager restores the existing HomeFragment, so adding
        // only on a fresh start avoids stacking a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main, new HomeFragment()).commit();
        }
    }

    @Override
    protected void initView() {
        tv_fabu = (TextView) findViewById(R.id.tv_fabu);
        tv_huoyuan = (TextView) findViewById(R.id.tv_huoyuan);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_login = (TextView) findViewById(R.id.tv_login);

        tv_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read on each click, so a login that finishes later takes effect
                // without restarting this screen.
                if (!BaseApplication.islogin) {
                    openActivity(LoginActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    // isAdd true tells FabuhuoyuanActivity it was opened to add a new entry.
                    bundle.putBoolean("isAdd", true);
                    openActivity(FabuhuoyuanActivity.class, bundle);
                }
            }
        });
        tv_huoyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(GoodsSourceActivity.class);
            }
        });
        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseApplication.islogin) {
                    openActivity(LoginActivity.class);
                } else {
                    openActivity(OrderActivity.class);
                }
            }
        });
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(LoginActivity.class);
            }
        });
    }
}
