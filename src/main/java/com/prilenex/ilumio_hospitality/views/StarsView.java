/*
 * Shows a rating of zero to five stars by inflating a horizontal layout of star views and making
 * only the first given number of them visible.
 */
package com.prilenex.ilumio_hospitality.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.prilenex.ilumio_hospitality.R;

public class StarsView extends LinearLayout
{

    public StarsView(Context context)
    {
        super(context);
        initView();
    }

    public StarsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public StarsView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView()
    {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_stars, this, true);
    }

    /**
     * A value outside 0 to 5 is treated as 0. Hidden stars are set INVISIBLE, not GONE, so the row
     * keeps its width. The layout must hold at least five children.
     */
    public void setStars(int stars)
    {
        if (stars < 0 || stars > 5)
        {
            stars = 0;
        }

        for (int i = 0; i < 5; ++i)
        {
            if (i < stars)
            {
                getChildAt(i).setVisibility(VISIBLE);
            }
            else
            {
                getChildAt(i).setVisibility(INVISIBLE);
            }
        }
    }

}
