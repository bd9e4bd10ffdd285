/*
 * Text field that applies a styleable custom font when inflated from XML. It can play a horizontal
 * shake animation that also takes focus, and it gives up focus when the back key reaches it before
 * the input method.
 */
package com.prilenex.ilumio_hospitality.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.Styleable;
import com.prilenex.ilumio_hospitality.manager.FontProvider;
import com.prilenex.ilumio_hospitality.manager.FontType;

public class EditText extends android.widget.EditText {

    public EditText(Context context) {
        super(context);
        applyTypeface(null);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(attrs);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(attrs);
    }

    private Typeface resolveTypeface(Context c, AttributeSet attrs) {
        final TypedArray array = c.getTheme().obtainStyledAttributes(attrs, Styleable.EditText, 0, 0);
        try {
            // The font attribute is read as a FontType ordinal, defaulting to the ordinal of the
            // provider's default font.
            final int fontTypeId = array.getInt(0, FontProvider.getInstance().getDefaultFont().ordinal());
            return FontProvider.getInstance().getTypeface(c, FontType.values()[fontTypeId]);
        }
        finally {
            array.recycle();
        }
    }

    private void applyTypeface(AttributeSet attrs) {
        if (attrs != null) {
            setTypeface(resolveTypeface(getContext(), attrs));
        }
    }

    public void shake() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.shake_horizontal);
        startAnimation(animation);
        // Focus is requested once the animation starts, so the shaken field also becomes the one
        // that receives input.
        requestFocus();
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Focus is cleared on back, but the event still goes to super, so the input method keeps
        // its normal back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
