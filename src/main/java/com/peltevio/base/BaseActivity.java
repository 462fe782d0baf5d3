/*
 * Common base for the app's screens. initView binds the shared title bar, found inside the view
 * with id include, and makes its back image finish the screen. openActivity starts another screen
 * with optional extras. Subclasses call setContentView with a layout containing that title bar
 * before calling super.initView().
 */
package com.peltevio.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltevio.R;

public class BaseActivity extends FragmentActivity {
	protected TextView tv_title, tv_submit, tv_shangyibu;
	protected ImageView img_back;

	/**
	 * Throws a NullPointerException if the layout lacks the include view or img_back, as both are
	 * dereferenced.
	 */
	protected void initView() {
		View include = findViewById(R.id.include);
		tv_title = (TextView) include.findViewById(R.id.tv_title);
		tv_submit = (TextView) include.findViewById(R.id.tv_submit);
		tv_shangyibu = (TextView) include.findViewById(R.id.tv_shangyibu);
		img_back = (ImageView) include.findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		// A null bundle starts the target with no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
}
