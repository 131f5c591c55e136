/*
 * Help screen opened from item 2 of the main grid; it only shows the view_wenti layout.
 */
package com.zentetro.han.floatcenter.view;

import android.app.Activity;
import android.os.Bundle;

import com.zentetro.han.floatcenter.R;

public class WenTi extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_wenti);
	}
}
