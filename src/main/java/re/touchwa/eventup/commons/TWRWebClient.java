package re.touchwa.eventup.commons;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

import re.touchwa.eventup.commons.events.IntentEvent;
import re.touchwa.eventup.util.TWRLog;

public class TWRWebClient extends WebViewClient {
    private Activity mActivity;

    public TWRWebClient(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(url.startsWith("eventup://")) return true;

        if(url.contains(".pdf")) {
            Intent pdfViewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mActivity.startActivity(pdfViewIntent);
        }
        else if(url.contains("tel:") || url.contains("mailto:")) {
            Intent telOrMailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mActivity.startActivity(telOrMailIntent);
        }
        else {
            IntentEvent event = new IntentEvent(url);
            EventBus.getDefault().post(event);
        }
        // Returning true tells the WebView not to load the URL itself.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(mActivity, "Oh no! " + description, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error cancels the load, so no page with an invalid certificate is shown.
        handler.cancel();
    }

    @Override
    public void onReceivedHttpError(final WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        TWRLog.e(errorResponse.getReasonPhrase());
        super.onReceivedHttpError(view, request, errorResponse);
    }
}
