/*
 * Installs Robolectric shadows so that TabActivity screens can host tabs under test. The four
 * empty shadows add no behaviour of their own. ShadowLocalActivityManager replaces the embedding
 * logic: it keeps one activity per tab id, builds it through a full resume on first use, and
 * tracks which id is current for the getters.
 */
package com.garvavia.educa.shadow;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the real TabHost embed its tab activities under Robolectric, as on a device: the framework's
 * own TabHost, TabSpec, TabActivity and ActivityGroup run (call-through shadows), and the
 * LocalActivityManager builds each tab's activity and hands back its window.
 */
public class TabShadows {


	@Implements(TabHost.class)
	public static class ShadowTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class ShadowTabSpec {
	}

	@Implements(TabActivity.class)
	public static class ShadowTabActivity extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class ShadowActivityGroup extends ShadowActivity {
	}

	@Implements(LocalActivityManager.class)
	public static class ShadowLocalActivityManager {

		/**
		 * Each LocalActivityManager gets its own shadow, so each tab host keeps its own set of tab
		 * activities.
		 */
		private final Map<String, Activity> activities = new HashMap<String, Activity>();

		private String current;

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			// Switching back to a tab reuses its stored activity without rebuilding or resuming
			// it, so its state carries over between switches.
			Activity activity = activities.get(id);
			if (activity == null) {
				Class<? extends Activity> cls;
				try {
					cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				// The new activity runs create, start, postCreate and resume before its window is
				// returned for the TabHost to show.
				activity = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume().get();
				activities.put(id, activity);
			}
			current = id;
			return activity.getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			// Before any startActivity call, current is null and this returns null.
			return activities.get(current);
		}

		@Implementation
		protected String getCurrentId() {
			return current;
		}

		@Implementation
		protected Activity getActivity(String id) {
			return activities.get(id);
		}

		/**
		 * The dispatch methods do nothing, so the host's lifecycle is not passed on to tab
		 * activities once they are built.
		 */
		@Implementation
		protected void dispatchCreate(Bundle state) {
		}

		@Implementation
		protected void dispatchResume() {
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
		}

		@Implementation
		protected void dispatchStop() {
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
		}
	}
}
