/*
 * Inflates the "other" tab's layout and returns it as the fragment's view, with no logic beyond
 * inflation.
 */
package com.abc.module.printing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.abc.oa.R;

/**
 * 适用对象的“其他”页：自定义对象的输入框（R.id.editText1，由 AddUseAct 读取）。
 */
public class OtherFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A null root means the layout's root is created without parent layout params from the
		// container.
		return inflater.inflate(R.layout.fragment_other, null);
	}
}
