/*
 * Parent display screen launched with usertype 2, written into the intent before super.onCreate
 * runs so any read there sees it.
 */
package com.peltevio;

import android.os.Bundle;

public class YunliZhantingActivity extends HuoyuanZhantingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("usertype", 2);
        super.onCreate(savedInstanceState);
    }
}
