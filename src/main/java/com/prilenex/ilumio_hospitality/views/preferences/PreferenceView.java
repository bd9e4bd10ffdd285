/*
 * A labelled row showing a name and a value. Each constructor calls init, which inflates the
 * layout given by getLayoutId, binds the two text views, and applies the XML attributes for name,
 * value, password masking and preference key. Subclasses change the layout by overriding
 * getLayoutId, or the whole sequence by overriding init. Because init runs inside this
 * constructor, it runs before any subclass field initializers.
 */
package com.prilenex.ilumio_hospitality.views.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.views.PasswordTransformation;
import com.prilenex.ilumio_hospitality.views.TextView;

public class PreferenceView extends LinearLayout {

    @InjectView(R.id.name)
    protected TextView textViewName;

    @InjectView(R.id.value)
    protected TextView textViewValue;

    private String preferenceKey;

    public PreferenceView(final Context context) {
        super(context);
        // The code-only constructor has no attribute set, so null is passed on to readAttributes.
        init(null);
    }

    public PreferenceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PreferenceView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    protected void init(final AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        ButterKnife.inject(this);
        readAttributes(attrs);
    }

    protected void readAttributes(final AttributeSet attrs) {
        // Indexes 0 to 3 below are positions in the PreferenceView styleable array, so they must
        // follow that array's order. recycle in finally returns the TypedArray even if a setter
        // throws.
        TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PreferenceView, 0, 0);
        try {
            setName(styledAttributes.getString(0));
            setValue(styledAttributes.getString(1));
            // Masking is off unless the attribute turns it on.
            setPassword(styledAttributes.getBoolean(2, false));
            setPreferenceKey(styledAttributes.getString(3));
        } finally {
            styledAttributes.recycle();
        }
    }

    protected int getLayoutId() {
        return R.layout.view_preference;
    }

    public CharSequence getName() {
        return textViewName.getText();
    }

    public String getPreferenceKey() {
        return preferenceKey;
    }

    public CharSequence getValue() {
        return textViewValue.getText();
    }

    public void setName(final CharSequence name) {
        textViewName.setText(name);
    }

    public void setPassword(final boolean password) {
        // A new PasswordTransformation is set each time masking is turned on, and null restores
        // plain display of the value.
        if(password) {
            textViewValue.setTransformationMethod(new PasswordTransformation());
        } else {
            textViewValue.setTransformationMethod(null);
        }
    }

    public void setPreferenceKey(final String preferenceKey) {
        this.preferenceKey = preferenceKey;
    }

    public void setValue(final CharSequence value) {
        textViewValue.setText(value);
    }
}
