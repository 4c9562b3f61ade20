/*
 * Runs the app under Robolectric from the command line. It resolves and starts the launcher
 * activity, optionally swapped for another one, then replays a comma-separated list of taps from
 * system properties. After each tap it follows any activity that was started, so later taps land
 * on the new screen. At the end it prints the visible texts and renders the top window to a PNG.
 */
package galrifen.wordSearch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

/**
 * The README's start command: starts the manifest's launcher activity as Android does, then taps
 * the views named in -Dtaps (view ids, or id=text to type into a field), following each screen
 * that opens; prints the texts that the last screen shows and saves a screenshot of it to
 * target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/**
	 * Native graphics mode is what lets root.draw produce real pixels for the screenshot.
	 */
	@Test
	public void start() throws Exception {
		// Robolectric's MediaPlayer plays nothing until it is told each sound's length.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// Background tasks run in line, so each tap's requests are answered before the next tap.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// -Doffline=true takes the device off the network.
		if (Boolean.getBoolean("offline"))
			Play.offline();
		// Resolved through the package manager the way a home screen would, so the manifest's
		// launcher entry decides the first activity.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		String name = launcher.activityInfo.name;
		// -Dactivity=NAME starts another activity of the manifest instead, as Android can.
		if (System.getProperty("activity") != null) {
			// The property is a simple class name inside the app's package; it is started with an
			// explicit intent, not the launcher intent.
			name = launch.getPackage() + "." + System.getProperty("activity");
			launch = new Intent().setClassName(launch.getPackage(), name);
		}
		// setup runs create, start and resume, so the first screen is fully shown before any tap.
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
		System.out.println("Started " + name);
		// An unset property splits into one empty string, which is skipped, so no taps are made.
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (tap.isEmpty())
				continue;
			// The limit of 2 keeps any further '=' inside the typed text, so "field=a=b" types
			// "a=b".
			String[] parts = tap.split("=", 2);
			// The lookup is made on the top window each time, so ids inside an open dialog are
			// found; an unknown name gives id 0, no view, and the tap then throws.
			View view = screen(activity).findViewById(
					activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName()));
			if (parts.length == 2)
				((TextView) view).setText(parts[1]);
			else
				view.performClick();
			// Runs everything the tap posted to the main thread before the code checks whether a
			// new activity was started.
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			// Only intents naming a component are followed; any other started intent leaves the
			// current activity in place.
			if (next != null && next.getComponent() != null) {
				activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
				// Lets the new activity's posted work finish before the next tap.
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("Tapped " + tap + ", now on " + activity.getClass().getSimpleName());
		}
		View root = screen(activity);
		System.out.println("Showing:");
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screenshot.png");
	}

	/** The dialog on top of the activity, if one shows, else the activity's window. */
	private static View screen(Activity activity) {
		// The latest dialog may belong to an earlier activity. Unwrapping its context down to the
		// activity shows whether the current activity owns it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			Context context = dialog.getContext();
			while (context instanceof ContextWrapper && context != activity)
				context = ((ContextWrapper) context).getBaseContext();
			if (context == activity)
				return dialog.getWindow().getDecorView();
		}
		return activity.getWindow().getDecorView();
	}

	private static void printTexts(View view) {
		// Hidden views and views under hidden parents are skipped, so only text on screen is
		// printed.
		if (view instanceof TextView && view.isShown())
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
