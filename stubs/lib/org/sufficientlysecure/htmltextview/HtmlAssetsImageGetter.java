// Stand-in for the HtmlTextView library (org.sufficientlysecure.htmltextview): HTML shown with android.text.Html, images read from the assets.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the images of HTML img tags from the app's assets (src is the asset path); an image that is
 * not there is left out.
 */
public class HtmlAssetsImageGetter implements Html.ImageGetter {
    private final Context mContext;

    public HtmlAssetsImageGetter(TextView textView) {
        mContext = textView.getContext();
    }

    @Override
    public Drawable getDrawable(String source) {
        try (InputStream in = mContext.getAssets().open(source)) {
            Drawable drawable = Drawable.createFromStream(in, source);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }
}
