/*
 * Activity shell whose onCreate only defers to the base class and sets no layout or views.
 */
package com.misanor.youbangbang.ui;

import android.os.Bundle;

import com.misanor.youbangbang.base.BaseActivity;

public class AplipayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

}
