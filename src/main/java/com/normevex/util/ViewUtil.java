package com.normevex.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Small view helpers.
 */
public class ViewUtil {

    public static void moveCursorToEnd(EditText editText) {
        // The caret goes after the last character; an empty field puts it at 0.
        editText.setSelection(editText.getText().length());
    }

    /**
     * Tints the image's drawable with the color; the drawable is mutated first so other users of
     * the same resource keep their look.
     */
    public static void setTint(Context context, ImageView imageView, int color) {
        // The image must already have a drawable, or this throws.
        Drawable drawable = DrawableCompat.wrap(imageView.getDrawable().mutate());
        DrawableCompat.setTint(drawable, color);
        // The wrapped drawable is set back because wrap may return a different object.
        imageView.setImageDrawable(drawable);
    }
}
