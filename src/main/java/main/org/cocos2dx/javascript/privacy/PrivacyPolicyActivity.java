package main.org.cocos2dx.javascript.privacy;

import com.hyy.zmpz.vivo.R;

/**
 * Shows the privacy policy. Back returns to the consent dialog.
 */
public class PrivacyPolicyActivity extends TermsActivity {

    /**
     * Only the shown text differs from TermsActivity; the layout and back behave the same.
     */
    @Override
    protected int getDocumentId() {
        return R.string.privacy_text;
    }
}
