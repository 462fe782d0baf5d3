/*
 * Lists the current user's saved addresses: loading addresses when type is 1, and unloading
 * addresses when a subclass sets it to 2. onCreate binds the list in initView, then posts userid
 * and type to the address-list endpoint. The reply replaces the shared dizhis list, which
 * MyAdapter renders. When the launching intent carries isClick true, tapping a row returns that
 * address to the caller under extraName and closes the screen.
 */
package com.peltevio;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peltevio.Entity.Zhuanghuodizhi;
import com.peltevio.base.BaseActivity;
import com.peltevio.base.BaseApplication;
import com.peltevio.utils.CustomToast;
import com.peltevio.utils.Xutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhuanghuodizhiActivity extends BaseActivity {

    //1 装货地址, 2 卸货地址 (XiehuodizhiActivity)
    protected int type = 1;
    /**
     * Key under which the chosen address is returned; XiehuodizhiActivity replaces it together
     * with type.
     */
    protected String extraName = "Zhuanghuodizhi";
    private ListView listview;
    /**
     * Backing list shared by the adapter and the click handler. Only the network callback replaces
     * its contents, so list positions index it directly.
     */
    private List<Zhuanghuodizhi> dizhis = new ArrayList<>();
    private MyAdapter adapter;
    /**
     * False unless the caller passes isClick, in which case rows are display only.
     */
    private boolean isClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanghuodizhi);
        BaseApplication.instance.addActivity(this);
        initView();
        GetAddressList();
    }

    @Override
    protected void initView() {
        super.initView();
        // type must already hold its final value here. That holds for the subclass, because
        // instance initializers finish before onCreate is called.
        tv_title.setText(type == 1 ? "装货地址" : "卸货地址");
        isClick = getIntent().getBooleanExtra("isClick", false);
        listview = (ListView) findViewById(R.id.listview);
        // The empty view shows while dizhis has no rows, including before the first reply arrives.
        listview.setEmptyView(findViewById(R.id.empty));
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isClick) {
                    // putExtra accepts the entity only because Zhuanghuodizhi is Serializable or
                    // Parcelable. A caller that started this screen for a result receives it with
                    // RESULT_OK.
                    setResult(RESULT_OK, new Intent().putExtra(extraName, dizhis.get(position)));
                    finish();
                }
            }
        });
    }

    private void GetAddressList() {
        Map<String, String> map = new HashMap<>();
        map.put("nodeType", BaseApplication.nodeType);
        map.put("resourcePlatform", BaseApplication.resourcePlatform);
        map.put("userid", BaseApplication.UserId + "");
        // type is sent as text, e.g. "2" for the unloading subclass.
        map.put("type", type + "");
        Xutils.getInstance().postNoToken("http://app.logistics.example/Trade/GetAddressList", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                if (IsSucess == 1) {
                    // Clear-then-add replaces the rows in the same list instance the adapter
                    // reads. Empty data becomes "[]", so a success without data yields an empty
                    // list and the empty view.
                    dizhis.clear();
                    dizhis.addAll(JSON.parseArray(TextUtils.isEmpty(data) ? "[]" : data, Zhuanghuodizhi.class));
                    adapter.notifyDataSetChanged();
                } else {
                    // On failure the previous rows stay as they were.
                    CustomToast.showToast(message);
                }
            }
        });
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dizhis.size();
        }

        @Override
        public Object getItem(int position) {
            return dizhis.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position; the click handler works by position too.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated only when no recycled row is offered. Reused rows have both texts
                // overwritten below, so nothing from an earlier row remains.
                convertView = LayoutInflater.from(ZhuanghuodizhiActivity.this).inflate(R.layout.item_zhuanghuodizhi, null);
            }
            TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            TextView tv_contact = (TextView) convertView.findViewById(R.id.tv_contact);
            Zhuanghuodizhi dizhi = dizhis.get(position);
            // Union address and street address are concatenated without a separator; contact name
            // and phone are separated by one space.
            tv_address.setText(dizhi.getUnionaddr() + dizhi.getNvc_address());
            tv_contact.setText(dizhi.getNvc_contact_name() + " " + dizhi.getNvc_contact_phone());
            return convertView;
        }
    }
}
