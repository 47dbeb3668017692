package main.org.cocos2dx.javascript.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.hyy.zmpz.vivo.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import main.org.cocos2dx.javascript.ad.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import game.script.ScriptConfig;
import util.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    /**
     * These are the preference keys that DialogActivity writes; they must match its keys, or
     * stored() reads only the defaults.
     */
    private static final String PRIVACY_KEY = "sp_privacy";
    private static final String VERSION_KEY = "sp_version_code";

    private DialogActivity start() {
        return Robolectric.buildActivity(DialogActivity.class).setup().get();
    }

    private static ClickableSpan[] links(Dialog dialog) {
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.tv_privacy_tips)).getText();
        return text.getSpans(0, text.length(), ClickableSpan.class);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static Object stored(String key, Object defaultValue) {
        return SpUtils.get(RuntimeEnvironment.getApplication(), key, defaultValue);
    }

    /** Runs the splash's delay and tells whether the activity went on to SplashActivity. */
    private static boolean wentToSplash(DialogActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ComponentName splash = new ComponentName(activity, SplashActivity.class);
        // The permission request is a started intent too, so every one is looked at.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (splash.equals(next.getComponent())) {
                // A start of the splash counts only if the gate is also finishing, so one that
                // leaves the gate in the back stack gives false.
                return activity.isFinishing();
            }
        }
        return false;
    }

    @Test
    public void firstRunShowsFooterAndDialogWithBlueClickableKeyPhrases() {
        DialogActivity activity = start();

        String footer = ((TextView) activity.findViewById(R.id.bottomt)).getText().toString();
        assertTrue(footer.contains(ScriptConfig.companyName) && footer.contains(ScriptConfig.copyrightRegNo)
                && footer.contains(ScriptConfig.copyrightCertNo));

        Dialog dialog = getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        assertTrue(tips.getMovementMethod() instanceof LinkMovementMethod);
        Spanned text = (Spanned) tips.getText();
        String[] keys = {activity.getString(R.string.privacy_tips_key1), activity.getString(R.string.privacy_tips_key2)};
        ClickableSpan[] links = links(dialog);
        // Exactly two links are expected, one for each key phrase, in text order.
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            int start = text.toString().indexOf(keys[i]);
            assertEquals(start, text.getSpanStart(links[i]));
            // Colour and size are checked only on the first character of each phrase, so spans
            // that start at the phrase are enough.
            ForegroundColorSpan[] colours = text.getSpans(start, start + 1, ForegroundColorSpan.class);
            assertEquals(activity.getColor(R.color.colorBlue), colours[0].getForegroundColor());
            AbsoluteSizeSpan[] sizes = text.getSpans(start, start + 1, AbsoluteSizeSpan.class);
            assertEquals(15, sizes[0].getSize());
            assertTrue(sizes[0].getDip());
            // Underline is switched on first, so the check proves that updateDrawState turns it
            // off rather than finding the default.
            TextPaint paint = new TextPaint();
            paint.setUnderlineText(true);
            links[i].updateDrawState(paint);
            assertFalse(paint.isUnderlineText());
        }
    }

    @Test
    public void acceptStoresConsentAndOnlyTheRequestCode100ResultReachesSplash() {
        DialogActivity activity = start();
        click(getLatestDialog(), R.id.btn_enter);

        assertEquals(Boolean.TRUE, stored(PRIVACY_KEY, Boolean.FALSE));
        // The stored version is 1, which is the value a later run must find to skip the dialog, as
        // the returning-user test shows.
        assertEquals(1L, stored(VERSION_KEY, 0L));
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The permission request alone must not lead to the splash; the gate waits for the result.
        assertFalse(wentToSplash(activity));

        // A result under another request code is ignored, and a denied result under 100 still
        // continues, so the user's answer does not decide whether the splash opens.
        activity.onRequestPermissionsResult(101, new String[0], new int[0]);
        assertFalse(wentToSplash(activity));
        activity.onRequestPermissionsResult(100, new String[]{"android.permission.REQUEST_INSTALL_PACKAGES"},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(wentToSplash(activity));
    }

    @Test
    public void acceptWithThePermissionGrantedGoesToSplashWithoutARequest() {
        // With the permission already granted, the gate asks for nothing and goes straight on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.REQUEST_INSTALL_PACKAGES");
        DialogActivity activity = start();
        click(getLatestDialog(), R.id.btn_enter);

        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(wentToSplash(activity));
    }

    @Test
    public void declineStoresFalseAndSecondDialogEnterReachesSplashWithoutPermissionRequest() {
        DialogActivity activity = start();
        Dialog first = getLatestDialog();
        click(first, R.id.btn_exit);

        assertEquals(Boolean.FALSE, stored(PRIVACY_KEY, Boolean.TRUE));
        assertEquals(1L, stored(VERSION_KEY, 0L));
        Dialog second = getLatestDialog();
        assertTrue(second != first && second.isShowing() && !first.isShowing());
        // The second dialog is sized to 85 percent of the display width: a 1080-pixel display
        // gives (int) 918.0 = 918.
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.85d),
                second.getWindow().getAttributes().width);
        assertEquals(2, links(second).length);

        click(second, R.id.btn_enter);
        assertEquals(Boolean.TRUE, stored(PRIVACY_KEY, Boolean.FALSE));
        // Accepting from the second dialog stores consent but requests no permission.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(wentToSplash(activity));
    }

    @Test
    public void secondDialogExitClosesTheApp() {
        DialogActivity activity = start();
        click(getLatestDialog(), R.id.btn_exit);
        click(getLatestDialog(), R.id.btn_exit);

        assertTrue(activity.isFinishing());
        // Exiting twice finishes the gate without starting anything and leaves consent stored as
        // false.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Boolean.FALSE, stored(PRIVACY_KEY, Boolean.TRUE));
    }

    @Test
    public void returningUserGoesToSplashWithoutDialogUntilTheVersionCodeChanges() {
        SpUtils.put(RuntimeEnvironment.getApplication(), VERSION_KEY, 1L);
        SpUtils.put(RuntimeEnvironment.getApplication(), PRIVACY_KEY, Boolean.TRUE);
        assertTrue(wentToSplash(start()));
        // getLatestDialog returns null, so no dialog was built at all for a returning user.
        assertNull(getLatestDialog());

        // A stored version code other than the installed one brings the dialog back, even though
        // consent is stored as true.
        SpUtils.put(RuntimeEnvironment.getApplication(), VERSION_KEY, 0L);
        DialogActivity activity = start();
        assertTrue(getLatestDialog().isShowing());
        assertFalse(wentToSplash(activity));
    }

    @Test
    public void keyPhrasesOpenTermsAndPrivacyPolicyAndBackReturnsToTheDialog() {
        DialogActivity activity = start();
        Dialog dialog = getLatestDialog();
        List<Class<? extends Activity>> screens = List.of(TermsActivity.class, PrivacyPolicyActivity.class);
        int[] documents = {R.string.terms_text, R.string.privacy_text};
        for (int i = 0; i < 2; i++) {
            // Passing null as the view shows that the click works without a widget; the links come
            // in text order, terms first and then privacy.
            links(dialog)[i].onClick(null);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screens.get(i), intent).setup().get();
            ArrayList<View> shown = new ArrayList<>();
            screen.getWindow().getDecorView().findViewsWithText(shown, screen.getString(documents[i]),
                    View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, shown.size());
            screen.onBackPressed();
            // Back finishes only the document screen, and the dialog stays showing behind it, so
            // the user returns to the dialog.
            assertTrue(screen.isFinishing() && dialog.isShowing());
        }
    }
}
