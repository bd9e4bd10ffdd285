/*
 * Button that, when inflated with XML attributes, takes its typeface from the font attribute of
 * its styleable, falling back to the font provider's default font. A button built from code alone
 * keeps the platform typeface, because applyTypeface skips a null attribute set.
 */
package com.prilenex.ilumio_hospitality.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.prilenex.ilumio_hospitality.Styleable;
import com.prilenex.ilumio_hospitality.manager.FontProvider;
import com.prilenex.ilumio_hospitality.manager.FontType;

public class Button extends android.widget.Button {

    public Button(Context context) {
        super(context);
        applyTypeface(null);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(attrs);
    }

    public Button(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(attrs);
    }

    private Typeface resolveTypeface(Context c, AttributeSet attrs) {
        final TypedArray array = c.getTheme().obtainStyledAttributes(attrs, Styleable.Button, 0, 0);
        try {
            // The attribute holds a FontType ordinal, so it must lie within FontType.values(); the
            // recycle in finally runs even if that lookup throws.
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
}
