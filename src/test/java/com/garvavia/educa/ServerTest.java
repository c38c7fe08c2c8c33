package com.garvavia.educa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;

import com.garvavia.educa.view.ui.MainTabActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.garvavia.educa.shadow.TabShadows;

import stub.StubServer;

/**
 * Starts the replacement server in this JVM (the proxy settings of the build point every host at
 * it) and puts its data back before each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabShadows.ShadowTabHost.class, TabShadows.ShadowTabSpec.class, TabShadows.ShadowTabActivity.class,
		TabShadows.ShadowActivityGroup.class, TabShadows.ShadowLocalActivityManager.class })
public abstract class ServerTest {

	@Before
	public void startServer() throws Exception {
		StubServer.start(Integer.parseInt(System.getProperty("stub.port")));
		StubServer.load();
		offline(false);
	}

	/** Runs the main looper and waits for background work until the condition holds. */
	protected static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Sends the app's requests to a closed port, as if the connection were down, or back to the server. */
	protected static void offline(boolean off) {
		System.setProperty("http.proxyPort", off ? "1" : System.getProperty("stub.port"));
	}

	/** Lets every request in flight come back. */
	protected static void settle() throws Exception {
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The app as the launcher starts it. */
	protected static MainTabActivity startApp() {
		return Robolectric.buildActivity(MainTabActivity.class).setup().get();
	}

	/** The activity shown in the current tab. */
	protected static Activity currentTab(TabActivity main) {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** Builds and shows the activity that the given one last started. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Shows tab i of the bottom bar and returns its activity. */
	protected static Activity showTab(TabActivity main, int i) {
		((android.widget.RadioGroup) main.findViewById(R.id.radiogroup)).getChildAt(i).performClick();
		return currentTab(main);
	}

	/** Logs in through the Person button and the login screen. */
	protected static void login(TabActivity main, String name, String password) throws Exception {
		showTab(main, 3);
		Activity login = next(main);
		((android.widget.EditText) login.findViewById(R.id.login_edit_account)).setText(name);
		((android.widget.EditText) login.findViewById(R.id.login_edit_pwd)).setText(password);
		login.findViewById(R.id.login_btn_login).performClick();
		final Application app = (Application) login.getApplicationContext();
		idleUntil(() -> app.getIsLogin() == 1);
	}

	/** The text of the latest toast, plain or LoadingToast. */
	protected static String latestToast() {
		android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		if (toast.getView() != null && toast.getView().findViewById(R.id.tips_msg) != null) {
			return ((android.widget.TextView) toast.getView().findViewById(R.id.tips_msg)).getText().toString();
		}
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}
}
