package main.org.cocos2dx.javascript;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import util.PrivacyDialog;

/**
 * Builds a dialog from a layout, shows it and sizes it to a share of the display width.
 */
public class DialogFactory {

    /**
     * The dialog is always a PrivacyDialog, so it has no title and back does not cancel it.
     */
    public Dialog createDialog(Context context, int layoutId, double widthRatio) {
        Dialog dialog = new PrivacyDialog(context, layoutId);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is set after show() so that it applies to the shown window. For example, 1080
        // px at 0.85 gives 918 px; the cast truncates any fraction.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio);
        dialog.getWindow().setAttributes(params);
        return dialog;
    }
}
