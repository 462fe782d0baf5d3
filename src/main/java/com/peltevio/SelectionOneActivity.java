/*
 * Single-choice list screen. The "source" extra picks a JSON table from LocalData and sets the
 * title, and an optional "list" extra keeps only matching entries. A click returns the chosen
 * Condition under "Condition" and finishes. Its adapter is reused by SelectAddressActivity.
 */
package com.peltevio;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peltevio.Entity.Condition;
import com.peltevio.Entity.LocalData;
import com.peltevio.base.BaseActivity;
import com.peltevio.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class SelectionOneActivity extends BaseActivity {

    private ListView listview;
    private List<Condition> conditions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_one);
        BaseApplication.instance.addActivity(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        String source = getIntent().getStringExtra("source");
        tv_title.setText(source);
        // Danwei is the default, so "单位" and any unmatched source both get that table.
        String json = LocalData.Danwei;
        if ("数量单位".equals(source)) {
            json = LocalData.ShuliangDanwei;
        } else if ("运价单位".equals(source)) {
            json = LocalData.FreightUnit;
        } else if ("货物类别".equals(source)) {
            json = LocalData.GoodsCategory;
        } else if ("货物类型".equals(source)) {
            json = LocalData.GoodsType;
        } else if ("车型".equals(source)) {
            json = LocalData.CarModel;
        } else if ("车长".equals(source)) {
            json = LocalData.CarLong;
        } else if ("运输类型".equals(source)) {
            json = LocalData.TransportType;
        }
        //list: 运价单位 gives unit names, 单位 gives Danwei ids
        ArrayList<String> list = getIntent().getStringArrayListExtra("list");
        for (Condition c : LocalData.GetConditions(json)) {
            // A null list keeps every entry. Otherwise an entry stays if the list holds its name
            // or its id as a string; for example, id 3 matches "3".
            if (list == null || list.contains(c.getName()) || list.contains(c.getId() + "")) {
                conditions.add(c);
            }
        }
        listview = (ListView) findViewById(R.id.listview);
        listview.setEmptyView(findViewById(R.id.empty));
        listview.setAdapter(new MyAdapter(conditions));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // FiltrateCheYuanActivity reads this exact "Condition" key and casts it back to
                // Condition.
                setResult(RESULT_OK, new Intent().putExtra("Condition", conditions.get(position)));
                finish();
            }
        });
    }

    //also lists the regions of SelectAddressActivity
    static class MyAdapter extends BaseAdapter {
        /**
         * Keeps the caller's list by reference, so changes the caller makes show after
         * notifyDataSetChanged.
         */
        private List<Condition> conditions;

        MyAdapter(List<Condition> conditions) {
            this.conditions = conditions;
        }

        @Override
        public int getCount() {
            return conditions.size();
        }

        @Override
        public Object getItem(int position) {
            return conditions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given and only inflates a new row otherwise; the
            // name TextView is looked up again on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selection_one, null);
            }
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_name.setText(conditions.get(position).getName());
            return convertView;
        }
    }
}
