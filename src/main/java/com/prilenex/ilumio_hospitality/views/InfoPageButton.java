/*
 * Custom frame that inflates the info page button layout into itself and offers one call to set
 * its label text. Each constructor runs the same setup, which must finish before setText is used.
 */
package com.prilenex.ilumio_hospitality.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilenex.ilumio_hospitality.R;

/**
 * InfoPageButton.class
 * View for InfoPage button
 */
public class InfoPageButton extends FrameLayout {

	@InjectView(R.id.infoPageTextView)
	protected TextView textView;


    public InfoPageButton(Context context) {
        super(context);
        initViews();
    }

    public InfoPageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public InfoPageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        this.setWillNotDraw(false);
        // Attaching to this frame before injecting is required, since injection looks up the label
        // among this view's children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_info_page_button_action, this, true);
        ButterKnife.inject(this);
    }


	public void setText(String title) {
		textView.setText(title);
	}
}
