/*
 * Displays one record's details by placing a GoodsSourcesDetailsFragment in the content frame,
 * using the title and integer id from the launching intent.
 */
package com.peltevio;

import android.os.Bundle;

import com.peltevio.base.BaseActivity;
import com.peltevio.base.BaseApplication;
import com.peltevio.fragment.GoodsSourcesDetailsFragment;

public class DetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        BaseApplication.instance.addActivity(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(getIntent().getStringExtra("title"));
        int id = getIntent().getIntExtra("id", 0);
        // The id reaches the fragment as text, so a missing id becomes "0"; replace drops whatever
        // fragment the frame held.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, GoodsSourcesDetailsFragment.newInstance(id + "", ""))
                .commit();
    }
}
