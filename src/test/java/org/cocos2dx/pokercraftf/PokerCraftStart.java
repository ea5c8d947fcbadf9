/*
 * Launches the PokerCraft activity under Robolectric with a given billing binder registered for
 * the Market's service. It then prints every visible view with its laid-out size, indented two
 * spaces per level, followed by the message of any dialog still showing and the latest toast.
 * ServicesTest reuses launch with a null binder.
 */
package org.cocos2dx.pokercraftf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.MarketBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts PokerCraft as Android would, with the Market stand-in (unpaid), and prints what the user
 * then has on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PokerCraftStart {
	/**
	 * Hands the Market to bindService (none: Robolectric connects a null binder), launches
	 * PokerCraft and runs the main looper.
	 */
	static ActivityController<PokerCraft> launch(MarketBillingService market) {
		// Registered before the activity is built, so any bind to this component during startup is
		// answered from here.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(Consts.MARKET_PACKAGE, "MarketBillingService"), market);
		ActivityController<PokerCraft> controller = Robolectric.buildActivity(PokerCraft.class).setup();
		// Runs what startup posted to the main looper, such as the service-connection callback, so
		// the printout shows its effect.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	@Test
	public void start() {
		PokerCraft activity = launch(new MarketBillingService(RuntimeEnvironment.getApplication())).get();
		print(activity.getWindow().getDecorView(), "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a dialog with a TextView under android.R.id.message can be printed; any other would
		// make getText fail on null.
		if (dialog != null && dialog.isShowing())
			System.out.println("dialog: " + ((TextView)dialog.findViewById(android.R.id.message)).getText());
		if (ShadowToast.getLatestToast() != null)
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}

	private static void print(View view, String indent) {
		// A hidden or gone view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
				print(((ViewGroup)view).getChildAt(i), indent + "  ");
		}
	}
}
