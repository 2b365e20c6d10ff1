/*
 * A TextView whose three constructors each set the typeface that FontCache returns for
 * "clearlight.ttf", so views built in code and from XML layouts share one font.
 */
package com.solnobex.maakalichalisa.kalimaaarti.Models;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solnobex.maakalichalisa.kalimaaarti.Databases.FontCache;

public class ItalicTextView extends TextView {

    public ItalicTextView(Context context) {
        super(context);
        setFont(context);
    }

    public ItalicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context);
    }

    public ItalicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont(context);
    }



    private void setFont(Context context) {
        Typeface font = FontCache.getTypeface("clearlight.ttf", context);
        // The two-argument setTypeface applies the bold style on top of the cached typeface, and
        // synthesizes bold when the font has no bold face.
        setTypeface(font, Typeface.BOLD);
    }
}
