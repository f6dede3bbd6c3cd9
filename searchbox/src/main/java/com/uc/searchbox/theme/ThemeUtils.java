/*
 * Static helpers in two halves that keep no state. Each get...Attr method passes one framework
 * property to a shared scan of a view's layout attributes. Each apply... method takes an id from
 * such a scan, looks it up in the given theme through a one-entry TypedArray, and sets the result
 * on the view.
 */
package com.uc.searchbox.theme;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Reads which theme attribute ("?attr/name") a view's layout gives for a property, and applies
 * that attribute's value from a theme. A property given without a theme attribute reads as -1.
 */
public class ThemeUtils {

    /**
     * Walks the attributes in order and returns the first match for property whose value is a
     * theme reference; a match holding a literal value is skipped. The digits after '?' are read
     * as the attribute id, so "?123" gives 123. Text after '?' that is not a decimal int gives -1
     * at once. A null set or no reference also gives -1.
     */
    private static int getThemeAttr(AttributeSet attrs, int property) {
        if (attrs == null) {
            return -1;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeNameResource(i) == property) {
                String value = attrs.getAttributeValue(i);
                if (value != null && value.startsWith("?")) {
                    try {
                        return Integer.parseInt(value.substring(1));
                    } catch (NumberFormatException e) {
                        return -1;
                    }
                }
            }
        }
        return -1;
    }

    public static int getBackgroundAttr(AttributeSet attrs) {
        return getThemeAttr(attrs, android.R.attr.background);
    }

    public static int getTextColorAttr(AttributeSet attrs) {
        return getThemeAttr(attrs, android.R.attr.textColor);
    }

    public static int getTextAppearanceAttr(AttributeSet attrs) {
        return getThemeAttr(attrs, android.R.attr.textAppearance);
    }

    public static int getSrcAttr(AttributeSet attrs) {
        return getThemeAttr(attrs, android.R.attr.src);
    }

    public static int getDividerAttr(AttributeSet attrs) {
        return getThemeAttr(attrs, android.R.attr.divider);
    }

    public static int getDrawableTopAttr(AttributeSet attrs) {
        return getThemeAttr(attrs, android.R.attr.drawableTop);
    }

    public static int getProgressDrawableAttr(AttributeSet attrs) {
        return getThemeAttr(attrs, android.R.attr.progressDrawable);
    }

    private static Drawable getDrawable(Resources.Theme theme, int attr) {
        // The TypedArray is recycled right after its one read because it must not be used
        // afterwards. A theme with no value for attr yields a null drawable.
        TypedArray array = theme.obtainStyledAttributes(new int[] { attr });
        Drawable drawable = array.getDrawable(0);
        array.recycle();
        return drawable;
    }

    public static void applyBackgroundDrawable(View view, Resources.Theme theme, int attr) {
        // Ids of 0 or below leave the view unchanged, including the -1 the getters return when
        // there is no reference.
        if (attr > 0) {
            view.setBackgroundDrawable(getDrawable(theme, attr));
        }
    }

    public static void applyImageDrawable(ImageView view, Resources.Theme theme, int attr) {
        if (attr > 0) {
            view.setImageDrawable(getDrawable(theme, attr));
        }
    }

    public static void applyCompoundDrawable(TextView view, Resources.Theme theme, int attr) {
        if (attr > 0) {
            // The drawable goes in the top slot, and the left, right and bottom slots are set to
            // none.
            view.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(theme, attr), null, null);
        }
    }

    public static void applyProgressDrawable(ProgressBar view, Resources.Theme theme, int attr) {
        if (attr > 0) {
            view.setProgressDrawable(getDrawable(theme, attr));
        }
    }

    public static void applyTextColor(TextView view, Resources.Theme theme, int attr) {
        if (attr > 0) {
            TypedArray array = theme.obtainStyledAttributes(new int[] { attr });
            // When the theme gives no color for attr this is null, and the current text color is
            // kept.
            if (array.getColorStateList(0) != null) {
                view.setTextColor(array.getColorStateList(0));
            }
            array.recycle();
        }
    }

    public static void applyTextAppearance(TextView view, Resources.Theme theme, int attr) {
        if (attr > 0) {
            TypedArray array = theme.obtainStyledAttributes(new int[] { attr });
            // A result of 0 means no style id was found, and the appearance is left as it is. The
            // array is recycled first because only the id is needed.
            int style = array.getResourceId(0, 0);
            array.recycle();
            if (style != 0) {
                view.setTextAppearance(view.getContext(), style);
            }
        }
    }
}
