package util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.hyy.zmpz.vivo.R;

/**
 * A consent dialog. Its layout is set from the constructor on, so findViewById works before
 * show(), and it continues only through its buttons.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        this(context, R.layout.dialog_privacy);
    }

    public PrivacyDialog(Context context, int layoutId) {
        super(context);
        // This must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        // Back does not dismiss the dialog, so the user has to choose one of the layout's buttons.
        setCancelable(false);
    }
}
