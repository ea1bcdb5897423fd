/*
 * Builds one of three popup dialogs for the main activity, chosen by mode in showMode: mode 1
 * gives the main menu, mode 2 the game speed picker, and any other mode a VIP status panel with
 * six product rows. Each builder inflates a layout into dialogView and attaches click listeners
 * that carry this holder plus a small code. It stores the created popup in dialog and registers
 * this holder for cancel and dismiss. activity must be set before showMode runs, and handleChoice
 * closes the popup through the shared dialog field. On dismiss, mode 4 grants a one-time gem
 * bonus.
 */
package com.obmevia.cribbageclubfree;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Shows the main menu, game speed and subscription dialogs. */
public final class DialogHolder2
    implements DialogInterface.OnDismissListener,
		DialogInterface.OnCancelListener
{
    /**
     * Inflated root of the dialog last built by showMode, replaced on every build.
     */
    public View dialogView;
    /**
     * Popup last created by showMode; it is null until then, which is why handleChoice checks it
     * before dismissing.
     */
    public popup.PopupDialog dialog;
    /**
     * Fixed at construction; selects both the layout built by showMode and the work done in
     * onDismiss.
     */
    public final int mode;
    public MainActivity activity;

    /**
     * Leaves activity null, so the caller must assign it before showMode or handleChoice use it.
     */
    public DialogHolder2(int mode)
    {
	this.mode = mode;
    }

    /**
     * Handles a chosen product code: codes 6 and 7 go on to a purchase check, and any other code
     * only closes the popup. A click sound plays first in every case. If anything in the first
     * block throws, the method returns without closing the popup.
     */
    public static void handleChoice(DialogHolder2 holder, int product)
    {
	boolean allowed;
	try
	{
	    GameUtils.playSound(GameUtils.clickSound);

	    if (6 != product && 7 != product)
	    {
		popup.PopupDialog dialog = holder.dialog;
		if (dialog != null)
		{
		    dialog.dismiss();
		}
		return;
	    }

	    // Code 7 means 365 days and code 6 means 30. A non-VIP may always buy. For a VIP, the new
	    // days plus the time still left, in milliseconds at 86400000 per day, must stay under
	    // 34214400000, which is 396 days. Example: 100 days left plus 365 gives 465 days and is
	    // refused, while 100 plus 30 gives 130 and is allowed. A total of exactly 396 days is
	    // refused because the test is strict.
	    int days = 7 == product ? 365 : 30;

	    // a subscription may not reach more than 396 days ahead
	    allowed = !GameUtils.isVip()
		|| days * 86400000L
		    + (GameUtils.getVipExpiresTs() - System.currentTimeMillis())
		    < 34214400000L;
	}
	catch (Exception e)
	{
	    // A failure here skips the purchase and leaves the popup open.
	    e.printStackTrace();
	    return;
	}

	MainActivity activity = holder.activity;
	try
	{
	    // Over the limit, a one-button message that carries the 396-day figure is shown instead of
	    // buying.
	    if (!allowed)
	    {
		try
		{
		    // A missing string resource only skips the message; the popup is still closed below.
		    String title = GameUtils.resources.getString(2131624433);
		    String message = activity.getResources().getString(
			2131624432, Integer.valueOf(396));
		    MessageDialog messageDialog =
			new MessageDialog(activity, title, message, 1);
		    messageDialog.hideNegativeButton();
		    messageDialog.show();
		}
		catch (Resources.NotFoundException e)
		{
		    e.printStackTrace();
		}
	    }
	    else
	    {
		// The purchase is queued through runWhenReady as a DeferredUiTask with the product code,
		// so it waits on the billing manager rather than running here.
		GooglePlayManager manager = activity.billingManager;
		manager.runWhenReady(new DeferredUiTask(manager, product, 1));
	    }

	    // Reached from both branches, so the popup closes whether or not the purchase went ahead.
	    popup.PopupDialog dialog = holder.dialog;
	    if (dialog != null)
	    {
		dialog.dismiss();
	    }
	}
	catch (Exception e)
	{
	    // Failures are only logged, and the popup may then stay open.
	    e.printStackTrace();
	}
    }

    private final void noOpHookA(DialogInterface dialog) {}
    private final void noOpHookB(DialogInterface dialog) {}
    private final void noOpHookC(DialogInterface dialog) {}
    private final void noOpHookD(DialogInterface dialog) {}
    private final void noOpHookE(DialogInterface dialog) {}
    private final void noOpHookF(DialogInterface dialog) {}
    private final void noOpHookG(DialogInterface dialog) {}
    private final void noOpHookH(DialogInterface dialog) {}
    private final void noOpHookI(DialogInterface dialog) {}
    private final void noOpHookJ(DialogInterface dialog) {}
    private final void noOpHookK(DialogInterface dialog) {}
    private final void noOpHookL(DialogInterface dialog) {}
    private final void noOpHookM(DialogInterface dialog) {}

    @Override
    public final void onCancel(DialogInterface dialog)
    {
	// Cancelling takes no action of its own; all close handling lives in onDismiss.
	int mode = this.mode;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
	// Modes 0 to 3 and any mode above 4 do nothing on dismiss; this includes mode 5, which the
	// activity constructor sets.
	switch (mode)
	{
	case 0:
	case 1:
	case 2:
	case 3:
	    break;
	case 4:
	    // the first close of this dialog grants the introductory gems
	    if (GameUtils.prefs.getBoolean("FIRST_TIME_INTRO_GEMS", true))
	    {
		// The preference defaults to true, so the first close on a fresh install grants the gems.
		// Writing false and committing before the grant means later closes never grant again, even
		// if addGems throws below.
		GameUtils.prefsEditor.putBoolean("FIRST_TIME_INTRO_GEMS", false);
		GameUtils.prefsEditor.commit();

		ScreenMenuMain r = activity.gameView.titleScreen;

		try
		{
		    // 400 gems are added, then a DialogRunnable with code 5 is posted to the UI thread
		    // through the title screen's activity.
		    GameUtils.addGems(400);

		    r.gameState.activity.runOnUiThread(new DialogRunnable(r, 5));
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		}
	    }
	    break;
	default:
	    return;
	}
    }

    /**
     * Uses mode 5, which showMode treats as the product dialog and onDismiss ignores.
     */
    public DialogHolder2(MainActivity activity)
    {
	this.mode = 5;
	this.activity = activity;
    }

    public void showMode()
    {
	// Modes 1 and 2 build their own dialogs and return; every other mode falls through to the
	// product dialog built below.
	switch (mode)
	{
	case 1:
	    MAIN_MENU();
	    return;
	case 2:
	    GAME_SPEED();
	    return;
	default:
	    break;
	}

	alert.AlertBuilder ab = new alert.AlertBuilder(activity);

	LayoutInflater inflater = activity.getLayoutInflater();

	popup.DialogParams params = (popup.DialogParams) ab.params;
	params.cancelable = true;

	dialogView = inflater.inflate(2131427398, null);

	((TextView) dialogView.findViewById(2131231450)).setTypeface(GameUtils.boldTypeface);
	((TextView) dialogView.findViewById(2131231611)).setTypeface(GameUtils.boldTypeface);

	{
	    // The same button id is fetched again below as subscribeButton. Here it gets its typeface
	    // and a ProfileDialogClick with code 0; later it gets its text by VIP state.
	    View.OnClickListener listener = new ProfileDialogClick(this, 0);

	    Button next = (Button)dialogView.findViewById(2131231605);

	    next.setTypeface(GameUtils.boldTypeface);

	    next.setOnClickListener(listener);
	}

	try
	{
	    // A VIP sees the remaining time and one button label, anyone else a fixed status string
	    // and another label. Any failure leaves the layout's own text.
	    boolean subscribed = GameUtils.isVip();

	    TextView status = (TextView)dialogView.findViewById(2131231604);
	    status.setTypeface(GameUtils.boldTypeface);
	    if (subscribed)
	    {
		status.setText("Expires in " + GameUtils.vipTimeRemaining());
	    }
	    else
	    {
		status.setText(2131624435);
	    }

	    TextView subscribeButton = (Button)dialogView.findViewById(2131231605);
	    if (subscribed)
	    {
		subscribeButton.setText(GameUtils.resources.getString(2131623948));
	    }
	    else
	    {
		subscribeButton.setText(GameUtils.resources.getString(2131624170));
	    }
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}

	// The six rows are bound with index equal to selected, so each row shows the border at its own
	// position. Row 5 gets the best seal and row 2 the second seal.
	bindOptionRow((ConstraintLayout)dialogView.findViewById(2131230895), 0, false, false, 0);
	bindOptionRow((ConstraintLayout)dialogView.findViewById(2131230894), 1, false, false, 1);
	bindOptionRow((ConstraintLayout)dialogView.findViewById(2131230890), 2, false, true, 2);
	bindOptionRow((ConstraintLayout)dialogView.findViewById(2131230891), 3, false, false, 3);
	bindOptionRow((ConstraintLayout)dialogView.findViewById(2131230892), 4, false, false, 4);
	bindOptionRow((ConstraintLayout)dialogView.findViewById(2131230893), 5, true, false, 5);

	{
	    // The close button, wired with ProfileDialogClick code 1.
	    View.OnClickListener listener = new ProfileDialogClick(this, 1);

	    Button next = (Button)dialogView.findViewById(2131231062);

	    next.setOnClickListener(listener);
	}

	// The view must be in params before create(), which builds the popup from them.
	params.view = dialogView;

	this.dialog = ab.create();

	androidx.datastore.preferences.protobuf.g_2.n(0, this.dialog.getWindow());

	// The animation and both listeners are set on the created popup before show(), so they are in
	// place when it first appears.
	this.dialog.getWindow().getAttributes().windowAnimations = 2131689637;

	this.dialog.setOnCancelListener(this);
	this.dialog.setOnDismissListener(this);

	this.dialog.show();

	return;
    }

    /**
     * Builds the main menu: four buttons with MenuClickListener codes 0 to 3, and the close button
     * with code 4.
     */
    private void MAIN_MENU()
    {
	alert.AlertBuilder ab = new alert.AlertBuilder(activity);

	dialogView = activity.getLayoutInflater().inflate(2131427376, null);

	// Removes the root background; the inner layout gets a color resource instead.
	dialogView.setBackgroundResource(0);

	((RelativeLayout)dialogView.findViewById(2131231075)).setBackgroundColor(
	    activity.getResources().getColor(2131034271));

        {
	    View.OnClickListener listener = new MenuClickListener(this, 0);

	    Button next = (Button)dialogView.findViewById(2131231067);

	    next.setTypeface(GameUtils.boldTypeface);

	    next.setOnClickListener(listener);
	}

        {
	    View.OnClickListener listener = new MenuClickListener(this, 1);

	    Button next = (Button)dialogView.findViewById(2131231069);

	    next.setTypeface(GameUtils.boldTypeface);

	    next.setOnClickListener(listener);
	}

        {
	    View.OnClickListener listener = new MenuClickListener(this, 2);

	    Button next = (Button)dialogView.findViewById(2131231068);

	    next.setTypeface(GameUtils.boldTypeface);

	    next.setOnClickListener(listener);
	}

        {
	    View.OnClickListener listener = new MenuClickListener(this, 3);

	    Button next = (Button)dialogView.findViewById(2131231066);

	    next.setTypeface(GameUtils.boldTypeface);

	    next.setOnClickListener(listener);
	}

	// close
        {
	    View.OnClickListener listener = new MenuClickListener(this, 4);

	    Button next = (Button)dialogView.findViewById(2131231062);

	    next.setOnClickListener(listener);
	}

	((popup.DialogParams) ab.params).view = dialogView;

	this.dialog = ab.create();

	androidx.datastore.preferences.protobuf.g_2.n(0, this.dialog.getWindow());

	this.dialog.getWindow().getAttributes().windowAnimations = 2131689637;

	this.dialog.setOnCancelListener(this);
	this.dialog.setOnDismissListener(this);

	this.dialog.show();
    }

    /**
     * Builds the speed picker. It has three rows, each with a label numbered 1 to 3 that shows
     * getSpeedLabel(0 to 2), and a button whose DialogButtonListener code is that speed index.
     * Close uses code 3.
     */
    private void GAME_SPEED()
    {
	alert.AlertBuilder ab = new alert.AlertBuilder(activity);

	dialogView = activity.getLayoutInflater().inflate(2131427401, null);

	dialogView.setBackgroundResource(0);

	((RelativeLayout)dialogView.findViewById(2131231075)).setBackgroundColor(
	    activity.getResources().getColor(2131034271));

	// heading
	{
	    TextView left = (TextView)dialogView.findViewById(2131231472);

	    left.setTypeface(GameUtils.boldTypeface);
	}

	{
	    TextView left = (TextView)dialogView.findViewById(2131231469);

	    left.setTypeface(GameUtils.bodyTypeface);
	    // Example: the first label reads "1:  " followed by the text for speed 0.
	    left.setText("1:  " + GameUtils.getSpeedLabel(0));

	    Button right = (Button)dialogView.findViewById(2131231072);

	    right.setTypeface(GameUtils.boldTypeface);

	    View.OnClickListener listener = new DialogButtonListener(this, 0);

	    right.setOnClickListener(listener);
	}

	{
	    TextView left = (TextView)dialogView.findViewById(2131231470);

	    left.setTypeface(GameUtils.bodyTypeface);
	    left.setText("2:  " + GameUtils.getSpeedLabel(1));

	    Button right = (Button)dialogView.findViewById(2131231073);

	    right.setTypeface(GameUtils.boldTypeface);

	    View.OnClickListener listener = new DialogButtonListener(this, 1);

	    right.setOnClickListener(listener);
	}

	{
	    TextView left = (TextView)dialogView.findViewById(2131231471);

	    left.setTypeface(GameUtils.bodyTypeface);
	    left.setText("3:  " + GameUtils.getSpeedLabel(2));

	    Button right = (Button)dialogView.findViewById(2131231071);

	    right.setTypeface(GameUtils.boldTypeface);

	    View.OnClickListener listener = new DialogButtonListener(this, 2);

	    right.setOnClickListener(listener);
	}

	// close
        {
	    View.OnClickListener listener = new DialogButtonListener(this, 3);

	    Button next = (Button)dialogView.findViewById(2131231062);

	    next.setOnClickListener(listener);
	}

	((popup.DialogParams) ab.params).view = dialogView;

	this.dialog = ab.create();

	androidx.datastore.preferences.protobuf.g_2.n(0, this.dialog.getWindow());

	this.dialog.getWindow().getAttributes().windowAnimations = 2131689637;

	this.dialog.setOnCancelListener(this);
	this.dialog.setOnDismissListener(this);

	this.dialog.show();
    }

    /**
     * Fills one product row. The seal and featured text follow best, else second, else both are
     * hidden, and best wins when both are true. The reward amount and title come from
     * productRewards and productTokens at index, so index must lie within those arrays. The row
     * gets a TrackClickListener with code 0 and its more icon one with code 1.
     */
    public void bindOptionRow(
	ConstraintLayout m,
	int index, boolean best, boolean second, int selected)
    {
	ImageView seal =
	    m.findViewById(2131231514);
	TextView featured =
	    m.findViewById(2131231515);

	if (best)
	{
	    seal.setImageResource(2131165731);
	    seal.setVisibility(View.VISIBLE);

	    featured.setVisibility(View.VISIBLE);
	    featured.setTypeface(GameUtils.boldTypeface);
	    featured.setText(
		GameUtils.resources.getString(2131623988));
	}
	else if (second)
	{
	    seal.setImageResource(2131165732);
	    seal.setVisibility(View.VISIBLE);

	    featured.setVisibility(View.VISIBLE);
	    featured.setTypeface(GameUtils.boldTypeface);
	    featured.setText(
		GameUtils.resources.getString(2131624272));
	}
	else
	{
	    seal.setVisibility(View.GONE);

	    featured.setVisibility(View.GONE);
	}

	TextView limited =
	    m.findViewById(2131231513);
	limited.setTypeface(GameUtils.boldTypeface);
	limited.setText(
	    activity.getString(2131624459,
		Integer.valueOf(GooglePlayManager.productRewards[index])));

	// only the border of the selected row is shown
	ImageView[] borders = new ImageView[6];
	{
	    borders[0] = m.findViewById(2131231507);
	    borders[1] = m.findViewById(2131231508);
	    borders[2] = m.findViewById(2131231509);
	    borders[3] = m.findViewById(2131231510);
	    borders[4] = m.findViewById(2131231511);
	    borders[5] = m.findViewById(2131231512);
	}

	// Exactly one border is visible when selected is 0 to 5; any other value hides all six.
	for (int i = 0; i < 6; ++i)
	{
	    if (i == selected)
	    {
		borders[i].setVisibility(View.VISIBLE);
		continue;
	    }

	    borders[i].setVisibility(View.GONE);
	}

	m.setOnClickListener(new TrackClickListener(this, index, 0));

	TextView title =
	    m.findViewById(2131231603);
	title.setTypeface(GameUtils.boldTypeface);
	title.setText(
	    GooglePlayManager.productTokens[index]);

	ImageView more =
	    m.findViewById(2131231602);

	more.setOnClickListener(new TrackClickListener(this, index, 1));

	return;
    }
}
