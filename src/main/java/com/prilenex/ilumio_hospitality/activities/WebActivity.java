/*
 * Screen that shows a web page in a fragment. newIntent stores the title and the URL as extras,
 * and the whole intent is handed to the fragment on first creation.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.fragments.WebFragment;

public class WebActivity extends BaseActivity {

	public static Intent newIntent(Context context, CharSequence title, String url) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("EXTRA_TITLE", title);
		intent.putExtra("EXTRA_URL", url);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		setTitle(R.string.web_title);
		// Skipped on recreation because the fragment manager restores the fragment already added
		// under WebFragment.TAG.
		if (savedInstanceState == null) {
			WebFragment fragment = WebFragment.newInstance(getIntent());
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, WebFragment.TAG).commit();
		}
	}

}
