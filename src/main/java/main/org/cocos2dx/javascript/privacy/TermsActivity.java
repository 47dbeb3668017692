/*
 * Shows one string resource as scrolling text in a padded TextView. Subclasses change only which
 * resource is shown, by overriding getDocumentId, which onCreate reads.
 */
package main.org.cocos2dx.javascript.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hyy.zmpz.vivo.R;

/**
 * Shows the user agreement. Back returns to the consent dialog.
 */
public class TermsActivity extends Activity {

    /**
     * PrivacyPolicyActivity overrides this to show the privacy text instead.
     */
    protected int getDocumentId() {
        return R.string.terms_text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setPadding(48, 48, 48, 48);
        textView.setText(getDocumentId());
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
