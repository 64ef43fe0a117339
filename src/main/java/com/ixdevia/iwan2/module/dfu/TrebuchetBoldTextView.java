/*
 * TextView whose three constructors each replace its typeface with a font loaded from the assets
 * path held in the font_path string resource.
 */
package com.ixdevia.iwan2.module.dfu;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixdevia.fitband.R;

public class TrebuchetBoldTextView extends TextView {

	public TrebuchetBoldTextView(Context context) {
        super(context);
        setupTypeface();
    }

    public TrebuchetBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTypeface();
    }

    public TrebuchetBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupTypeface();
    }

    private final void setupTypeface() {
        // Skipped in the layout editor preview, where isInEditMode is true and the default
        // typeface stays; otherwise each instance creates its own Typeface.
        if (!isInEditMode()) {
            final Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), getContext().getString(
            		R.string.font_path));
            setTypeface(typeface);
        }
    }    
}
