/*
 * Shows either text or web content chosen by intent extras, under a title that can also come from
 * an extra, with a button that starts a feedback intent. onCreate picks one source in order: a
 * string resource id, then a URL loaded into the WebView, then a default string. The Up button
 * finishes the activity.
 */
package com.talvenia.basetna.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.talvenia.gpsalarm.R;

import app.feedback.FeedbackIntents;

public class WebContentWithFeedbackActivity extends AppCompatActivity {
    private WebView webView;
    private TextView contentView;

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_content_with_feedback);

        // Show the Up button in the action bar.
        setupActionBar();

        webView = findViewById(R.id.web_content_view);
        contentView = findViewById(R.id.text_content);

        // Without this extra the activity keeps its default title.
        if (getIntent().hasExtra("extra_activity_title_key"))
            setTitle(getIntent().getStringExtra("extra_activity_title_key"));

        // Only the first matching extra is used, so a resource id wins over a URL. The resource
        // extra is an int id that is looked up as a string.
        if (getIntent().hasExtra("extra_content_key"))
            ((TextView) findViewById(R.id.text_content)).setText(getResources().getString(getIntent().getIntExtra("extra_content_key", R.string.default_web_content)));
        else if (getIntent().hasExtra("extra_content_url_key"))
            webView.loadUrl(getIntent().getStringExtra("extra_content_url_key"));
        else
            ((TextView) findViewById(R.id.text_content)).setText(getResources().getString(R.string.default_web_content));


        // FeedbackIntents builds the intent with this activity as context, and the intent is
        // started straight away.
        findViewById(R.id.feedback_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Start the feedback intent.
                startActivity(FeedbackIntents.createFeedbackIntent(WebContentWithFeedbackActivity.this));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up arrives as android.R.id.home and finishes; anything else goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
