/*
 * Starts the app under Robolectric the way the system would and prints each screen it reaches. The
 * splash screen is built first. Once it has started its next activity, MainActivity is built from
 * that same intent, and then whatever MainActivity started, if anything. show prints a screen's
 * class, title, visible text and checkbox states, plus the message of any dialog still showing.
 * print walks the view tree depth first to gather these.
 */
package kr.co.alvoria.mtag;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app under Robolectric as the system does, with the auth server stand-in, and prints
 * what each screen shows: mvn -q test -Dtest=StartApp (see README). Left out of the test run.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Builds MainActivity from the splash screen's own intent, so it receives the same action
        // and extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(splash)).setup().get();
        show(main);
        Intent next = nextStarted(main);
        // Null when MainActivity started nothing, as when it stops on a dialog such as the
        // missing-network one.
        if (next != null) {
            // The class is looked up by name from the intent's component; asSubclass throws
            // ClassCastException if it is not an Activity.
            show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get());
        }
    }

    static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView());
        // latestDialog may belong to an earlier screen or be dismissed already, so only a dialog
        // still showing is printed.
        if (latestDialog() != null && latestDialog().isShowing()) {
            System.out.println("  dialog: " + message(latestDialog()));
        }
    }

    static void print(View view) {
        // Hidden or fully transparent views are skipped together with their children, such as
        // MainActivity's alpha-0 button on a first start.
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) {
            return;
        }
        // Checked before the TextView case because a CheckBox is a TextView; with the two cases
        // swapped, the box state would never print.
        if (view instanceof CheckBox) {
            System.out.println("  [" + (((CheckBox) view).isChecked() ? "x" : " ") + "] " + ((CheckBox) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
