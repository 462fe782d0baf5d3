/*
 * Three-step region picker that reuses a single list. It first loads the regions with parent id 0.
 * Clicking a region stores it as sheng and loads its children, a second click stores shi and loads
 * its children, and a third click returns all three Conditions as "sheng", "shi" and "qu". The
 * title changes at each step.
 */
package com.peltevio;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.peltevio.Entity.Condition;
import com.peltevio.base.BaseActivity;
import com.peltevio.base.BaseApplication;
import com.peltevio.utils.CustomToast;
import com.peltevio.utils.Xutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectAddressActivity extends BaseActivity {

    private ListView listview;
    /**
     * The adapter holds this same list instance, so clearing and refilling it and then calling
     * notifyDataSetChanged is enough to refresh the view.
     */
    private List<Condition> conditions = new ArrayList<>();
    private SelectionOneActivity.MyAdapter adapter;
    /**
     * Whether these are null decides which step a click belongs to; they are only ever set, never
     * cleared.
     */
    private Condition sheng, shi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        BaseApplication.instance.addActivity(this);
        initView();
        GetRegion(0);
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("选择省份");
        listview = (ListView) findViewById(R.id.listview);
        listview.setEmptyView(findViewById(R.id.empty));
        adapter = new SelectionOneActivity.MyAdapter(conditions);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Condition c = conditions.get(position);
                if (sheng == null) {
                    sheng = c;
                    tv_title.setText("选择城市");
                    GetRegion(c.getId());
                } else if (shi == null) {
                    shi = c;
                    tv_title.setText("选择区县");
                    GetRegion(c.getId());
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("sheng", sheng);
                    intent.putExtra("shi", shi);
                    intent.putExtra("qu", c);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void GetRegion(int parentid) {
        Map<String, String> map = new HashMap<>();
        map.put("nodeType", BaseApplication.nodeType);
        map.put("resourcePlatform", BaseApplication.resourcePlatform);
        map.put("parentid", parentid + "");
        Xutils.getInstance().postNoToken("http://app.logistics.example/Trade/GetRegion", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                // The list is cleared before the success check, so a failed load leaves it empty
                // and the empty view shows.
                conditions.clear();
                if (IsSucess == 1) {
                    // Empty data is parsed as "[]", so it gives an empty list instead of a parse
                    // result of null.
                    conditions.addAll(JSON.parseArray(TextUtils.isEmpty(data) ? "[]" : data, Condition.class));
                } else {
                    CustomToast.showToast(message);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
