/*
 * Draws one slot's card, badge and status text on a canvas and opens an offer dialog for the item
 * that slot holds. updateCountdown cancels the old timer, then either sets the text to the ready
 * string or posts a CountdownTask to the UI thread. showResultDialog builds a mode 1 PromptDialog
 * from a new MenuButton made from scoreData, starts its own GameCountdown, and shows regular,
 * discounted and buy prices. Fields are public and set from outside, and draw needs the bitmaps,
 * rects and paint in place first.
 */
package com.obmevia.cribbageclubfree;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import alert.AlertBuilder;
import common.CountdownTask;
import popup.DialogParams;

public final class ScoreOverlay {

    /**
     * The text draw prints centred in textBounds; updateCountdown sets it to the ready string once
     * no time remains.
     */
    public String message;
    public MainActivity activity;
    /**
     * Only cancelled in this class, at the start of each updateCountdown.
     */
    public GameCountdown countdownTimer;
    public Bitmap cardBitmap;
    public Bitmap badgeBitmap;
    public Rect scoreBounds;
    public Rect badgeBounds;
    public Rect textBounds;
    public Paint textPaint;
    public MenuButton scoreData;
    public int slotX;
    public int slotY;
    public int messageStyle;


    public void updateCountdown() {
        try {
            if (this.countdownTimer != null) {
                this.countdownTimer.cancel();
            }
            long timeUntil = this.scoreData.getTimeUntil();
            // Zero or negative time left means the item is ready, so the message changes and no
            // task is posted.
            if (timeUntil <= 0) {
                try {
                    this.message = GameUtils.resources.getString(R.string.txt_ready);
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
            } else {
                // Posted through runOnUiThread so the CountdownTask, built with code 3 and this
                // overlay, runs on the UI thread even when updateCountdown is called from another
                // thread.
                this.activity.runOnUiThread(new CountdownTask(this, timeUntil, 3));
                return;
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    public void draw(Canvas canvas) {
        // A null rect throws inside the try and is printed, so a frame missing a part skips the
        // rest of the drawing instead of crashing.
        try {
            canvas.drawBitmap(this.cardBitmap, (float) this.scoreBounds.left, (float) this.scoreBounds.top, GameUtils.bitmapPaint);
            canvas.drawBitmap(this.badgeBitmap, (float) this.badgeBounds.left, (float) this.badgeBounds.top, GameUtils.bitmapPaint);
            GameUtils.drawCenteredText(canvas, this.message, this.textBounds, this.textPaint);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showResultDialog() {
        // Mode 1, so closing this dialog only cancels its timer and never reads activity as a
        // MainActivity.
        PromptDialog dialogHandler = new PromptDialog(1);
        dialogHandler.activity = null;
        Activity activity = this.activity;
        MenuButton menuButton = new MenuButton(this.scoreData);
        // A Callback is stored where other modes keep the MainActivity; the mode 1 close paths
        // never cast it.
        dialogHandler.activity = new Callback(this, 12);
        AlertBuilder alertBuilder = new AlertBuilder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        DialogParams params = (DialogParams) alertBuilder.params;
        params.cancelable = true;
        dialogHandler.dialogView = inflater.inflate(2131427391, null);
        TextView titleText = (TextView) dialogHandler.dialogView.findViewById(2131231554);
        titleText.setTypeface(GameUtils.boldTypeface);
        titleText.setText(menuButton.label);
        ((TextView) dialogHandler.dialogView.findViewById(2131231550)).setTypeface(GameUtils.bodyTypeface);
        TextView timeText = (TextView) dialogHandler.dialogView.findViewById(2131231549);
        // The time TextView goes into messageBody so code holding the handler can rewrite the
        // remaining time later.
        dialogHandler.messageBody = timeText;
        timeText.setTypeface(GameUtils.bodyTypeface);
        String formattedTime = GameUtils.formatDuration(menuButton.getTimeUntil());
        ((TextView) dialogHandler.messageBody).setText(formattedTime);
        // getTimeUntil is read again here, so the timer length can be a few milliseconds shorter
        // than the value just shown.
        long timeUntil = menuButton.getTimeUntil();
        try {
            CountDownTimer oldTimer = (GameCountdown) dialogHandler.titleOrTimer;
            if (oldTimer != null) {
                oldTimer.cancel();
            }
            // When time is up the ready string replaces the formatted time; otherwise a
            // GameCountdown with code 2 starts and is stored in titleOrTimer so the close
            // callbacks can cancel it.
            if (timeUntil <= 0) {
                try {
                    TextView readyText = (TextView) dialogHandler.messageBody;
                    if (readyText != null) {
                        readyText.setText(GameUtils.resources.getString(R.string.txt_ready));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                CountDownTimer timer = new GameCountdown(dialogHandler, timeUntil, 2);
                dialogHandler.titleOrTimer = timer;
                timer.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        TextView descriptionText = (TextView) dialogHandler.dialogView.findViewById(2131231324);
        descriptionText.setTypeface(GameUtils.bodyTypeface);
        descriptionText.setText(menuButton.getLabel());
        ImageView itemImage = (ImageView) dialogHandler.dialogView.findViewById(2131230839);
        itemImage.setImageResource(menuButton.getColor());
        ViewGroup.LayoutParams layoutParams = itemImage.getLayoutParams();
        int type = menuButton.index;
        // kindTable maps the item index to a category. Category 1 shows one icon at the standard
        // size with the second image hidden; category 3 shows two badge images and widens the main
        // image; other categories keep the inflated layout.
        int category = MenuButton.kindTable[type];
        if (1 == category) {
            ((ImageView) dialogHandler.dialogView.findViewById(2131230840)).setVisibility(4);
            layoutParams.width = GameUtils.iconWidth;
            layoutParams.height = GameUtils.iconHeight;
            itemImage.requestLayout();
        } else if (3 == category) {
            ((ImageView) dialogHandler.dialogView.findViewById(2131230840)).setVisibility(4);
            ((LinearLayout) dialogHandler.dialogView.findViewById(2131230869)).setVisibility(0);
            ImageView leftBadge = (ImageView) dialogHandler.dialogView.findViewById(2131230867);
            ImageView rightBadge = (ImageView) dialogHandler.dialogView.findViewById(2131230868);
            int leftIndex = menuButton.getResourceId();
            // Each getResourceId result indexes AnimatedButton.cardImageIds; an index outside the
            // array throws, and this method doesn't catch it.
            leftBadge.setImageResource(AnimatedButton.cardImageIds[leftIndex]);
            int rightIndex = menuButton.getResourceId();
            rightBadge.setImageResource(AnimatedButton.cardImageIds[rightIndex]);
            // Example: iconWidth 100 gives a width of 330 and a height of 82, since 82.5 is
            // truncated by the int cast.
            int wideWidth = (int) (GameUtils.iconWidth * 3.3F);
            layoutParams.width = wideWidth;
            layoutParams.height = (int) (wideWidth * 0.25F);
            itemImage.requestLayout();
        }
        ((TextView) dialogHandler.dialogView.findViewById(2131231402)).setTypeface(GameUtils.bodyTypeface);
        TextView priceText = (TextView) dialogHandler.dialogView.findViewById(2131231400);
        priceText.setTypeface(GameUtils.bodyTypeface);
        // The item's width field serves as its regular price.
        priceText.setText("" + menuButton.width);
        ((TextView) dialogHandler.dialogView.findViewById(2131231608)).setTypeface(GameUtils.bodyTypeface);
        TextView discountedText = (TextView) dialogHandler.dialogView.findViewById(2131231606);
        discountedText.setTypeface(GameUtils.bodyTypeface);
        // Example: 250 gives 250 - 25 = 225, and 95 gives 85.5, truncated to 85 by the cast.
        float price = menuButton.width;
        // 10% off the regular price
        discountedText.setText("" + (int) (price - price * 0.1F));
        TextView buyText = (TextView) dialogHandler.dialogView.findViewById(2131230897);
        buyText.setTypeface(GameUtils.bodyTypeface);
        StringBuilder builder = new StringBuilder("");
        int finalPrice;
        // The discounted line is always shown, but only VIP users get it as the buy price.
        // Everyone else pays menuButton.width.
        if (GameUtils.isVip()) {
            // Uses the same rounding as the discounted line, so a VIP's buy price always matches
            // the number shown there.
            float basePrice = menuButton.width;
            finalPrice = (int) (basePrice - 0.1F * basePrice);
        } else {
            finalPrice = menuButton.width;
        }
        buyText.setText(builder.append(finalPrice).toString());
        ((RelativeLayout) dialogHandler.dialogView.findViewById(2131230896)).setOnClickListener(new DialogClickListener(dialogHandler, 0));
        ((TextView) dialogHandler.dialogView.findViewById(2131231061)).setTypeface(GameUtils.bodyTypeface);
        ((Button) dialogHandler.dialogView.findViewById(2131231061)).setOnClickListener(new DialogClickListener(dialogHandler, 1));
        params.view = dialogHandler.dialogView;
        dialogHandler.dialog = alertBuilder.create();
        androidx.datastore.preferences.protobuf.g_2.n(0, dialogHandler.dialog.getWindow());
        dialogHandler.dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
        // The handler is both listeners, so any close runs its mode 1 branch and cancels the
        // countdown started above.
        dialogHandler.dialog.setOnCancelListener(dialogHandler);
        dialogHandler.dialog.setOnDismissListener(dialogHandler);
        dialogHandler.dialog.show();
    }


}
