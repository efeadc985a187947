/*
 * Shows the privacy policy page in a WebView under a "Privacy Policy" header. The back control
 * closes the screen, and the next control opens this app's store listing through a market: URI. A
 * progress dialog opens before the page request, and the WebViewClient closes it when a page
 * finishes loading, so the dialog covers the first load.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Utils;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

public class Ppolicy extends Localbase {
    LinearLayout ll_back, ll_next;
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.privacy_policy);

        updateActivity(this);

        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView header_name = findViewById(R.id.header_name);
        header_name.setText("Privacy Policy");

        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A market: URI needs an app that handles it. Without one, the user is told so.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe")));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "Something Went Wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The dialog stays up until onPageFinished. That callback dismisses it for each page that
        // finishes, including pages reached by links inside the WebView.
        Utils.progressDialog(getActivity());
        mWebView = findViewById(R.id.mWebView);
        mWebView.loadUrl("https://policy.example/home");
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the user follows load inside this WebView instead of
        // being handed to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                Utils.progressDialogDismiss();
            }
        });
    }
}
