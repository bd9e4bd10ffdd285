/*
 * CheckBox whose typeface, when it is inflated from XML, comes from the font attribute of its
 * styleable, or from the font provider's default font when that attribute is absent. The code-only
 * constructor passes null, so such a box keeps the platform typeface.
 */
package com.prilenex.ilumio_hospitality.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.prilenex.ilumio_hospitality.Styleable;
import com.prilenex.ilumio_hospitality.manager.FontProvider;
import com.prilenex.ilumio_hospitality.manager.FontType;

public class CheckBox extends android.widget.CheckBox {

    public CheckBox(Context context) {
        super(context);
        applyTypeface(null);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(attrs);
    }

    public CheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(attrs);
    }

    private Typeface resolveTypeface(Context c, AttributeSet attrs) {
        final TypedArray array = c.getTheme().obtainStyledAttributes(attrs, Styleable.CheckBox, 0, 0);
        try {
            // The stored integer indexes FontType.values(), so an out-of-range value throws; the
            // TypedArray is still recycled by the finally block.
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
