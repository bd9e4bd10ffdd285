/*
 * Plain TextView that sets its typeface from FontProvider, based on a font attribute given in XML.
 */
package com.prilenex.ilumio_hospitality.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.prilenex.ilumio_hospitality.Styleable;
import com.prilenex.ilumio_hospitality.manager.FontProvider;
import com.prilenex.ilumio_hospitality.manager.FontType;

public class TextView extends android.widget.TextView
{

    public TextView(Context context)
    {
        super(context);
        applyAttributes(null);
    }

    public TextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public TextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    private Typeface obtainTypeface(Context context, AttributeSet attrs)
    {
        // The font attribute is index 0 of Styleable.TextView; with no value, the provider's
        // default font is used.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleable.TextView, 0, 0);

        try
        {
            FontProvider fontProvider = FontProvider.getInstance();
            int fontOrdinal = a.getInt(0, fontProvider.getDefaultFont().ordinal());
            // The integer attribute is taken as a FontType ordinal, so XML values must match the
            // enum's order.
            FontType fontType = FontType.values()[fontOrdinal];

            return FontProvider.getInstance().getTypeface(context, fontType);
        }
        finally
        {
            a.recycle();
        }
    }

    private void applyAttributes(AttributeSet attrs)
    {
        // Views built without attributes keep the platform's default typeface.
        if (attrs != null)
        {
            setTypeface(obtainTypeface(getContext(), attrs));
        }
    }

}
