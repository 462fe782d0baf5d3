/*
 * Shows the current user's contacts in a list fetched from the server once, when the screen is
 * created. onCreate builds the views and adapter before the request starts, and the request
 * callback refills the shared contacts list and tells the adapter to redraw. When started with
 * isClick true, tapping a row hands that Contact back to the caller as the result and closes the
 * screen; otherwise taps do nothing.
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
import com.peltevio.Entity.Contact;
import com.peltevio.base.BaseActivity;
import com.peltevio.base.BaseApplication;
import com.peltevio.utils.CustomToast;
import com.peltevio.utils.Xutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactActivity extends BaseActivity {

    private ListView listview;
    /**
     * Shared by the adapter and the request callback; each successful response clears and refills
     * this same list.
     */
    private List<Contact> contacts = new ArrayList<>();
    private MyAdapter adapter;
    /**
     * Taken from the launching intent and false by default; only when true do row taps pick a
     * contact.
     */
    private boolean isClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        BaseApplication.instance.addActivity(this);
        initView();
        GetContactList();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("联系人");
        isClick = getIntent().getBooleanExtra("isClick", false);
        listview = (ListView) findViewById(R.id.listview);
        // The ListView shows this view whenever the adapter reports zero rows, which includes the
        // time before the first response.
        listview.setEmptyView(findViewById(R.id.empty));
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isClick) {
                    // Position indexes contacts directly because the list has no header rows;
                    // Contact is Serializable, which lets it travel in the result intent.
                    setResult(RESULT_OK, new Intent().putExtra("Contact", contacts.get(position)));
                    finish();
                }
            }
        });
    }

    private void GetContactList() {
        Map<String, String> map = new HashMap<>();
        map.put("nodeType", BaseApplication.nodeType);
        map.put("resourcePlatform", BaseApplication.resourcePlatform);
        // Concatenating with "" turns UserId into the string the map needs.
        map.put("userid", BaseApplication.UserId + "");
        // The reply arrives in onResponse; an IsSucess of 1 counts as success, and any other value
        // only shows the message and leaves the list as it was.
        Xutils.getInstance().postNoToken("http://app.logistics.example/Trade/GetContactList", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                if (IsSucess == 1) {
                    contacts.clear();
                    // A null or empty data string is parsed as "[]", so the list becomes empty
                    // instead of the parse failing.
                    contacts.addAll(JSON.parseArray(TextUtils.isEmpty(data) ? "[]" : data, Contact.class));
                    // Without this call the ListView keeps drawing the old rows.
                    adapter.notifyDataSetChanged();
                } else {
                    CustomToast.showToast(message);
                }
            }
        });
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are the row positions, not contact identifiers.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated only when no recycled row is offered; the two TextViews are looked up
                // again on every call.
                convertView = LayoutInflater.from(ContactActivity.this).inflate(R.layout.item_contact, null);
            }
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            tv_name.setText(contacts.get(position).getNvc_contact());
            tv_phone.setText(contacts.get(position).getNvc_mobile());
            return convertView;
        }
    }
}
