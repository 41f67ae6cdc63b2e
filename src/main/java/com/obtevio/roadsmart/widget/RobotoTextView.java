/*
 * A TextView that renders its text in one of four RobotoSlab asset fonts selected by a number from
 * 0 to 3. Inflating it from a layout reads that number from the robotoFont attribute, defaulting
 * to regular, and hands it to setRobotoStyle, which maps the number to an asset path and sets the
 * typeface. Code can call setRobotoStyle later to change the font.
 */
package com.obtevio.roadsmart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obtevio.roadsmart.R;

public class RobotoTextView extends TextView {

    /**
     * Numbers accepted by setRobotoStyle, one per font weight; for example, THIN is 3.
     */
    public interface RobotoFonts {
        int BOLD = 0;
        int LIGHT = 1;
        int REGULAR = 2;
        int THIN = 3;
    }

    /**
     * Asset paths for each font weight, relative to the assets folder.
     */
    private static class RobotoFontsAssets {
        static final String BOLD = "RobotoSlab/RobotoSlab-Bold.ttf";
        static final String LIGHT = "RobotoSlab/RobotoSlab-Light.ttf";
        static final String REGULAR = "RobotoSlab/RobotoSlab-Regular.ttf";
        static final String THIN = "RobotoSlab/RobotoSlab-Thin.ttf";
    }

    public RobotoTextView(Context context) {
        super(context);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Not run in the layout editor, where isInEditMode is true, so previews use the default
        // typeface.
        if (!isInEditMode()) {
            setupRobotoStyle(context, attrs, 0);
        }
    }

    public RobotoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            setupRobotoStyle(context, attrs, defStyle);
        }
    }

    private void setupRobotoStyle(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is passed as the default style attribute, letting a style set robotoFont when
        // the layout leaves it out.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RobotoTextView, defStyle, 0);
        // REGULAR is used when the attribute is absent.
        int fontNumber = ta.getInt(R.styleable.RobotoTextView_robotoFont, RobotoFonts.REGULAR);
        // Released right after reading the font number, since nothing else is needed from the
        // array.
        ta.recycle();
        setRobotoStyle(fontNumber);
    }

    public void setRobotoStyle(final int robotoFonts) {
        String typefaceName;
        // Each case only picks a path; a number outside 0 to 3 ends in the default branch.
        switch (robotoFonts) {
            case RobotoFonts.BOLD:
                typefaceName = RobotoFontsAssets.BOLD;
                break;
            case RobotoFonts.LIGHT:
                typefaceName = RobotoFontsAssets.LIGHT;
                break;
            case RobotoFonts.REGULAR:
                typefaceName = RobotoFontsAssets.REGULAR;
                break;
            case RobotoFonts.THIN:
                typefaceName = RobotoFontsAssets.THIN;
                break;
            default:
                assert false;
                typefaceName = null;
        }
        // The typeface is loaded from assets again on each call, e.g. 0 loads RobotoSlab-Bold.ttf.
        Typeface roboTypeface = Typeface.createFromAsset(getContext().getAssets(), typefaceName);
        setTypeface(roboTypeface);
    }
}
