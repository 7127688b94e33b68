/*
 * Starts the app from its launch intent and keeps following screens while each one finishes itself
 * during setup, taking the activity it started next. It then prints the visible views of the
 * screen it stops on. The loop ends when a screen stays open or when a finishing screen starts
 * nothing.
 */
package ru.talleria.kaskadmobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher does: the manifest's MAIN/LAUNCHER activity, in Robolectric, follows
 * the screens it hands on to, and prints what the screen it lands on shows.
 * Run: mvn -q test -Dtest=StartApp (not part of the test suite: the name ends in no "Test").
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER activity, and the loop
        // starts from it.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Only a screen that finished during setup hands on; getNextStartedActivity gives null
            // when it started nothing, and that finishing screen is the one printed.
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first and skips an invisible view together with its whole subtree.
     * The type checks run from the most specific down: Button and EditText extend TextView, and
     * Spinner is a ViewGroup, so each must be tested before the broader branch or it would print
     * as plain text or as its children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof Spinner) {
            Object item = ((Spinner) view).getSelectedItem();
            System.out.println("[choice: " + (item == null ? "" : item) + "]");
        } else if (view instanceof Button) {
            System.out.println("[button: " + ((Button) view).getText() + (view.isEnabled() ? "" : " (disabled)") + "]");
        } else if (view instanceof EditText) {
            EditText edit = (EditText) view;
            // The hint is added in brackets only when set, so an empty field still shows what it
            // asks for.
            System.out.println("[field: " + edit.getText() + (edit.getHint() == null ? "" : " (" + edit.getHint() + ")") + "]");
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty labels are dropped, leaving only text the screen actually shows.
            if (text.length() > 0) System.out.println(text);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
