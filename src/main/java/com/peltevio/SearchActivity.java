/*
 * Search input screen whose "type" extra defaults to 1. Type 2 changes the title and sends "car"
 * as the source; any other value sends "". The button opens SearchResultActivity with the trimmed
 * key and then finishes.
 */
package com.peltevio;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltevio.base.BaseActivity;
import com.peltevio.base.BaseApplication;

public class SearchActivity extends BaseActivity {

    private EditText et_search_content;
    private TextView tv_search;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        BaseApplication.instance.addActivity(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        type = getIntent().getIntExtra("type", 1);
        tv_title.setText(type == 2 ? "搜索运力" : "搜索货源");
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The key is not checked, so an empty search is passed on as "".
                bundle.putString("key", et_search_content.getText().toString().trim());
                bundle.putString("source", type == 2 ? "car" : "");
                openActivity(SearchResultActivity.class, bundle);
                // Finishing removes this screen from the back stack, so going back from the
                // results skips it.
                finish();
            }
        });
    }
}
