/*
 * Gives fragments the same openActivity helpers as BaseActivity, starting the screen from the host
 * activity with optional extras.
 */
package com.peltevio.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		// Needs the fragment to be attached, since the Intent is built from getActivity().
		Intent intent = new Intent(getActivity(), cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
}
