/*
 * A PreferenceView with an edit icon and a separator that reports clicks to an
 * OnPreferenceEditListener. A click on the whole view reaches edit(), which passes this view to
 * the listener only while editing is enabled and a listener is set. setEditable shows or hides the
 * icon and the separator to match.
 */
package com.prilenex.ilumio_hospitality.views.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.prilenex.ilumio_hospitality.R;

public class EditablePreferenceView extends PreferenceView {

    @InjectView(R.id.edit)
    protected ImageView imageViewEdit;

    @InjectView(R.id.separator)
    protected View separator;

    /**
     * Field initializers run after the superclass constructor, which has already called init. So
     * this true value is set after inflation, and any editable change made from init would be
     * overwritten.
     */
    private boolean editable = true;

    private OnPreferenceEditListener editListener;

    public EditablePreferenceView(final Context context) {
        super(context);
    }

    public EditablePreferenceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public EditablePreferenceView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called from the PreferenceView constructor. It inflates the editable layout from
     * getLayoutId, binds it, then applies the XML attributes, in that order because readAttributes
     * writes to the bound text views.
     */
    @Override
    protected void init(final AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        ButterKnife.inject(this);
        readAttributes(attrs);
    }

    @OnClick
    protected void edit() {
        // With editable false or no listener set, the click is dropped silently.
        if (editable && editListener != null) {
            editListener.onPreferenceEdit(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_preference_editable;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
        if (this.editable) {
            separator.setVisibility(VISIBLE);
            imageViewEdit.setVisibility(VISIBLE);
        } else {
            separator.setVisibility(GONE);
            imageViewEdit.setVisibility(GONE);
        }
    }

    public void setOnPreferenceEditListener(final OnPreferenceEditListener editListener) {
        this.editListener = editListener;
    }
}
