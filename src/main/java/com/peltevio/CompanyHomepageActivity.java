/*
 * Opens the parent screen for one company, titled with CompanyName.
 */
package com.peltevio;

import android.os.Bundle;

public class CompanyHomepageActivity extends HuoyuanZhantingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Copied before super.onCreate so the parent already sees the id extra; an absent
        // CompanyId gives 0.
        getIntent().putExtra("id", getIntent().getIntExtra("CompanyId", 0));
        super.onCreate(savedInstanceState);
        tv_title.setText(getIntent().getStringExtra("CompanyName"));
    }
}
