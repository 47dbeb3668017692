/*
 * Decides at launch whether the user must accept the terms and privacy policy before the game
 * starts. onCreate runs checkPrivacy, which compares a stored acceptance flag and a stored version
 * code from SpUtils with the installed version code; only acceptance saved on the same version
 * skips the dialogs. The first dialog offers accept, which saves acceptance and goes through
 * requestPermissions, or decline, which opens a second dialog. In that second dialog, accept saves
 * acceptance and exit finishes the activity. Every path that continues ends in startSplash, which
 * calls App.init and after 500 ms replaces this activity with SplashActivity.
 */
package main.org.cocos2dx.javascript.privacy;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.hyy.zmpz.vivo.R;

import java.util.ArrayList;
import java.util.List;

import main.org.cocos2dx.javascript.App;
import main.org.cocos2dx.javascript.DialogFactory;
import main.org.cocos2dx.javascript.ad.SplashActivity;

import game.script.ScriptConfig;
import util.AppVersion;
import util.PrivacyDialog;
import util.SpUtils;

public class DialogActivity extends Activity {

    /**
     * Filled by requestPermissions with each checked permission that is not yet granted.
     */
    private List<String> pendingPermissions = new ArrayList<String>();

    /**
     * These keys are shared by the read in checkPrivacy and the writes in the dialog handlers;
     * changing one side alone makes earlier answers invisible and the dialog appears again.
     */
    private String privacyKey = "sp_privacy";
    private String versionKey = "sp_version_code";
    //版本号
    private long currentVersionCode;
    //保存的版本号
    private long savedVersionCode;
    //是否同意了隐私政策
    private boolean privacyAccepted = false;

    private DialogFactory dialogFactory = new DialogFactory();

    private void checkPrivacy() {
        currentVersionCode = AppVersion.getVersionCode(this);
        // Defaults of 0L and FALSE apply on first launch, so a fresh install fails the check below
        // and sees the dialog. The casts rely on SpUtils returning the default's type; a stored
        // value of another type throws ClassCastException.
        savedVersionCode = (Long) SpUtils.get(this, versionKey, 0L);
        privacyAccepted = (Boolean) SpUtils.get(this, privacyKey, Boolean.FALSE);

        // Both conditions are needed: an update changes currentVersionCode, so a user who accepted
        // earlier is asked again. Example: saved 3 and current 4 shows the dialog even though TRUE
        // is stored.
        if (privacyAccepted && savedVersionCode == currentVersionCode) {
            // This 500 ms delay adds to the 500 ms inside startSplash, so an accepted user stays
            // on this screen for about one second.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startSplash();
                }
            }, 500);
        } else {
            showPrivacyDialog();
        }
    }

    private void requestPermissions() {
        // Only REQUEST_INSTALL_PACKAGES is checked; when it is already granted the list stays
        // empty and the splash starts at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.REQUEST_INSTALL_PACKAGES)
                != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.REQUEST_INSTALL_PACKAGES);
        }

        if (pendingPermissions.size() == 0) {
            startSplash();
        } else {
            String[] permissions = new String[pendingPermissions.size()];
            pendingPermissions.toArray(permissions);
            // Request code 100 is what onRequestPermissionsResult matches; changing one without
            // the other means startSplash is never reached from this path.
            ActivityCompat.requestPermissions(this, permissions, 100);
        }
    }

    private boolean hasPhonePermission(){
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Declining in the second dialog finishes the activity without starting the splash and writes
     * nothing, so the FALSE saved by the first dialog stays and the next launch asks again.
     */
    private void onExitClick(Dialog dialog, View view) {
        dialog.dismiss();
        finish();
    }

    /**
     * Stores the same two values as the first dialog's accept, but goes to startSplash directly
     * and skips requestPermissions.
     */
    private void onEnterClick(Dialog dialog, View view) {
        dialog.dismiss();
        //版本号和隐私协议是否同意状态保存
        SpUtils.put(this, versionKey, currentVersionCode);
        SpUtils.put(this, privacyKey, Boolean.TRUE);
        startSplash();
    }

    /**
     * Builds the first consent dialog. The tips text gets two coloured, 15dp, clickable ranges
     * that open TermsActivity and PrivacyPolicyActivity. The width is set to 85% of the display,
     * and the two buttons write the consent state.
     */
    private void showPrivacyDialog() {
        PrivacyDialog privacyDialog = new PrivacyDialog(this);

        //设置显示的内容
        TextView textView = privacyDialog.findViewById(R.id.tv_privacy_tips);
        TextView exitBtn = privacyDialog.findViewById(R.id.btn_exit);
        TextView enterBtn = privacyDialog.findViewById(R.id.btn_enter);

        // The dialog is shown before its text and width are set; the later setText and
        // setAttributes update it while it is visible.
        privacyDialog.show();
        String string = getResources().getString(R.string.privacy_tips);
        String key1 = getResources().getString(R.string.privacy_tips_key1);
        String key2 = getResources().getString(R.string.privacy_tips_key2);
        // indexOf returns -1 when a key phrase is not in the tips string, and setSpan then throws
        // IndexOutOfBoundsException, so privacy_tips must contain both keys. Example: key1 found
        // at 10 with length 4 gives the span 10 to 14.
        int start1 = string.indexOf(key1);
        int start2 = string.indexOf(key2);
        SpannableString spannableString = new SpannableString(string);
        //设置不同片段颜色
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)),
                start1, start1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)),
                start2, start2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置不同片段的字体大小
        // 第一个参数为字体大小, 第二个参数表示单位是否为dip
        spannableString.setSpan(new AbsoluteSizeSpan(15, true),
                start1, start1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(15, true),
                start2, start2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Each ClickableSpan covers the same range as its colour and size spans; updateDrawState
        // turns off the underline that ClickableSpan draws by default.
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        //用户协议
                                        Intent intent = new Intent(DialogActivity.this, TermsActivity.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        ds.setUnderlineText(false);
                                    }
                                },
                start1, start1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        //隐私政策
                                        Intent intent = new Intent(DialogActivity.this, PrivacyPolicyActivity.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        ds.setUnderlineText(false);
                                    }
                                },
                start2, start2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // LinkMovementMethod makes the ClickableSpans respond to taps; the transparent highlight
        // hides the background that would otherwise flash over the tapped range.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);


        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = privacyDialog.getWindow().getAttributes();
        // Example: a display 1080 pixels wide gives 1080 × 0.85 = 918; the cast drops any
        // fraction.
        params.width = (int) (d.getWidth() * 0.85);
        privacyDialog.getWindow().setAttributes(params);


        // Declining stores FALSE with the current version, dismisses the first dialog and then
        // asks again in a second dialog.
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyDialog.dismiss();
                //版本号和隐私协议是否同意状态保存
                SpUtils.put(DialogActivity.this, versionKey, currentVersionCode);
                SpUtils.put(DialogActivity.this, privacyKey, Boolean.FALSE);
                showSecondPrivacyDialog();
            }
        });
        // Accepting here saves the version and TRUE, then goes through requestPermissions rather
        // than straight to startSplash.
        enterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyDialog.dismiss();
                //版本号和隐私协议是否同意状态保存
                SpUtils.put(DialogActivity.this, versionKey, currentVersionCode);
                SpUtils.put(DialogActivity.this, privacyKey, Boolean.TRUE);
                requestPermissions();
            }
        });
    }

    /**
     * Mirrors showPrivacyDialog with the privacy_tips2 text. The dialog comes from
     * DialogFactory.createDialog with layout dialog_privacy2 and factor 0.85, and its buttons
     * route to onExitClick and onEnterClick.
     */
    public void showSecondPrivacyDialog() {
        Dialog dialog = dialogFactory.createDialog(this, R.layout.dialog_privacy2, 0.85d);

        //获取控件
        Button exitButton = dialog.findViewById(R.id.btn_exit);
        Button enterButton = dialog.findViewById(R.id.btn_enter);
        TextView textView = dialog.findViewById(R.id.tv_privacy_tips);

        String string = getResources().getString(R.string.privacy_tips2);
        String key1 = getResources().getString(R.string.privacy_tips_key1);
        String key2 = getResources().getString(R.string.privacy_tips_key2);
        // Same precondition as the first dialog: privacy_tips2 must contain both key strings, or
        // setSpan throws.
        int start1 = string.indexOf(key1);
        int start2 = string.indexOf(key2);
        SpannableString spannableString = new SpannableString(string);
        //设置不同片段颜色
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)),
                start1, start1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)),
                start2, start2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置不同片段的字体大小
        // 第一个参数为字体大小, 第二个参数表示单位是否为dip
        spannableString.setSpan(new AbsoluteSizeSpan(15, true),
                start1, start1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(15, true),
                start2, start2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        //用户协议
                                        Intent intent = new Intent(DialogActivity.this, TermsActivity.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        ds.setUnderlineText(false);
                                    }
                                },
                start1, start1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        //隐私政策
                                        Intent intent = new Intent(DialogActivity.this, PrivacyPolicyActivity.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        ds.setUnderlineText(false);
                                    }
                                },
                start2, start2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);


        // The lambdas capture the local dialog so each handler can dismiss it.
        exitButton.setOnClickListener(view -> {
            onExitClick(dialog, view);
        });
        enterButton.setOnClickListener(view -> {
            onEnterClick(dialog, view);
        });
    }

    public void startSplash() {
        // App.init runs at once, before the delay, on every path that reaches the splash.
        App.init();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Finishing removes this activity from the back stack, so back from SplashActivity
                // cannot return to the consent screen.
                DialogActivity.this.finish();
                Intent intent = new Intent(DialogActivity.this, SplashActivity.class);
                DialogActivity.this.startActivity(intent);
                DialogActivity.this.overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
            }
        }, 500);
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        checkPrivacy();

        TextView tv = findViewById(R.id.bottomt);
        // The footer shows three lines built from ScriptConfig fields, joined by newlines.
        tv.setText("著作权人："+ScriptConfig.companyName+"\n软著登记号："+ScriptConfig.copyrightRegNo+"\n证书号："+ScriptConfig.copyrightCertNo);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 100 continues; both branches call startSplash, so the grant results
        // and hasPhonePermission do not change where the flow goes.
        if(requestCode==100){
            //无论电话权限是否授予，都直接进App
            if (hasPhonePermission()) {
                startSplash();
            } else {
                startSplash();
            }
        }
    }
}
