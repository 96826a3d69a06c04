/*
 * WebView that wraps HTML fragments in a page of its own, with a fixed font, a transparent
 * background and a text colour chosen by the web_text_color attribute. init resolves that colour
 * once. Every loadData call then writes it into the page's CSS.
 */
package re.touchwa.eventup.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;

public class TWRWebView extends WebView {
    /**
     * Stays black when no web_text_color attribute is given.
     */
    protected Integer setupTextColor = Color.BLACK;

    public TWRWebView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public TWRWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public TWRWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public TWRWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray b =  context.getTheme().obtainStyledAttributes(
            attrs, R.styleable.TWRWebView, defStyleAttr, defStyleRes);

        String colorVariant = "";

        try {
            // getString may return null. TextUtils.isEmpty below treats null the same as "".
            colorVariant = b.getString(R.styleable.TWRWebView_web_text_color);
        } finally {
            b.recycle();
        }
        if (!TextUtils.isEmpty(colorVariant)) {
            setupTextColor = TWRApplication.getColorByName(context, colorVariant);
            // A name that is given but cannot be resolved falls back to a mid grey rather than
            // black.
            if (setupTextColor == null) {
                setupTextColor = Color.parseColor("#444444");
            }
        }
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        String myData = "";
        myData += "<html lang=\"en\">\n";
        myData += "<head>\n";
        myData += "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=ISO-8859-1\">\n";
        myData += "<meta content=\"width=device-width, initial-scale=1.0\" name=\"viewport\">\n";
        myData += "<meta content=\"IE=edge,chrome=1\" http-equiv=\"X-UA-Compatible\">";
        myData += "<style type=\"text/css\">";
        // For an opaque colour such as 0xFF444444, toHexString gives "ff444444", and substring(2)
        // drops the alpha byte to leave "444444".
        myData += "body { font-family: \"Roboto\", sans-serif, Helvetica, Arial, sans-serif !important; color: #" + Integer.toHexString(this.setupTextColor).substring(2) + "; font-size: 14px; margin: 0px; line-height: 1.846153846; background-color: transparent; }\n" ;
        myData += "b { font-family: \"Roboto\", sans-serif, Helvetica, Arial, sans-serif !important; font-weight: 800; }";
        myData += "strong { font-family: \"Roboto\", sans-serif, Helvetica, Arial, sans-serif !important; font-weight: 800; }";
        myData += "</style>";
        myData += "</head>\n";
        myData += "<body style=\"background-color: transparent;\">\n";
        // Only these exact lowercase tags are removed, so the content's own html and head wrappers
        // do not nest inside the page built here. A tag with attributes or in capitals stays.
        myData += data.replace("<html>", "").replace("</html>", "").replace("<head>", "").replace("</head>", "")  + "\n";
        myData += "</body>\n";
        myData += "</html>\n";

        // Data that is not base64 is read as a URL, so '%' and '#' (the colour above, or one in
        // the content) are escaped; a bare '#' would end the page there.
        data = myData.replace("%", "%25").replace("#", "%23");
        super.loadData(data, mimeType, encoding);
    }
}
