/*
 * Starts StandInServer, then drives WelcomeActivity through create, start and resume under
 * Robolectric and drains the main looper. It prints the screen's class name and title, then every
 * visible, non-empty text in its window, then the texts of the latest dialog if that dialog is
 * still showing. print walks the view tree depth first and drops a hidden view together with
 * everything under it.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilavex.provincialgovernment.android.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The start: runs the stand-in server, starts WelcomeActivity under Robolectric as the launcher
 * would, and prints what the screen shows. Run it with
 * mvn -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        StandInServer.start();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Running the tasks posted to the main thread during setup makes the printed views include
        // whatever those tasks changed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("== screen: " + welcome.getClass().getSimpleName() + " \"" + welcome.getTitle() + "\"");
        print(welcome.getWindow().getDecorView(), "  ");
        // getLatestDialog can return a dialog that has already been dismissed, which is why
        // isShowing is checked too.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== open dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    private static void print(View view, String indent) {
        // An INVISIBLE or GONE view is skipped with all its children, even a child that is itself
        // VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // The same indent is passed down, so nested texts print flat rather than indented by
            // depth.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
