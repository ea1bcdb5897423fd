/*
 * Menu panel with three modes. Modes 0 and 1 draw a framed stack of three text buttons on a
 * Canvas, track the pressed button through handleTouch and report a release to a
 * DialogResultAction through onButtonClicked. Mode 2 inflates a layout into the activity on first
 * use, scale-animates it in and out, and gives five image views card images and click listeners.
 * The mode-2 methods cast buttons to View and the others cast it to MenuButton[], so each method
 * works only in the matching mode; a wrong cast throws and is caught and printed.
 */
package com.obmevia.cribbageclubfree;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Fields are untyped and change meaning with mode. In modes 0 and 1, labels is a String[], buttons
 * a MenuButton[] and buttonIds the DialogResultAction. In mode 2, labels is the MainActivity, buttons
 * the inflated View and buttonIds an int[] of view ids. Also in mode 2, top and selectedIndex hold
 * a size, and width and height hold a position.
 */
public final class MenuPanel {
    public Object labels;
    public Object buttons;
    public Object buttonIds;
    public int left;
    public int top;
    public int width;
    public int height;
    public boolean pressed;
    public int selectedIndex;
    public int mode;

    /**
     * Mode-0 setup: centres a w by h panel on GameUtils.centerX and centerY, and centres three
     * buttons of buttonWidth by buttonHeight, spaced by cardGap, as one stack.
     */
    public MenuPanel (int w, int h, DialogResultAction resultAction) {
        mode = 0;
        pressed = false;
        selectedIndex = 0;

        try {
            width = w;
            height = h;
            // Halving by right shift rounds down, for example a width of 301 gives 150, so the
            // panel's left edge is centerX minus 150.
            left = GameUtils.centerX - (width >> 1);
            top = GameUtils.centerY - (height >> 1);
            buttonIds = resultAction;
            int buttonHeight = GameUtils.buttonHeight;
            int verticalPadding = GameUtils.cardGap;
            int horizontalMargin = GameUtils.buttonWidth;
            // Example: buttonHeight 100 and cardGap 20 give a stack height of 340; with centerY
            // 500, the first button starts at 330, and the buttons span 330 to 430, 450 to 550 and
            // 570 to 670.
            int totalHeight = buttonHeight * 3 + verticalPadding * 2;
            int leftPosition = GameUtils.centerX - (horizontalMargin >> 1);
            int topPosition = GameUtils.centerY - (totalHeight >> 1);

            labels = new String[3];
            ((String[]) labels)[0] = GameUtils.resources.getString(2131624250);
            ((String[]) labels)[1] = GameUtils.resources.getString(2131624186);
            ((String[]) labels)[2] = GameUtils.resources.getString(2131623996);

            buttons = new MenuButton[3];
            MenuButton[] zButtons = (MenuButton[]) buttons;

            zButtons[0] = new MenuButton(((String[]) labels)[0],
                    new Rect(leftPosition, topPosition,
                            leftPosition + horizontalMargin, topPosition + buttonHeight));

            topPosition += buttonHeight + verticalPadding;
            zButtons[1] = new MenuButton(((String[]) labels)[1],
                    new Rect(leftPosition, topPosition,
                            leftPosition + horizontalMargin, topPosition + buttonHeight));

            topPosition += buttonHeight + verticalPadding;
            zButtons[2] = new MenuButton(((String[]) labels)[2],
                    new Rect(leftPosition, topPosition,
                            leftPosition + horizontalMargin, topPosition + buttonHeight));
        } catch (Exception e) {
            // If a resource lookup fails here, the remaining array slots stay null. Later draw or
            // handleTouch calls then throw and print inside their own catches.
            e.printStackTrace();
        }
    }

    /**
     * Needs buttons to hold the inflated View, which in mode 2 showButtons guarantees by calling
     * addView first.
     */
    public void showAnimated() {
        try {
            ((View) buttons).setVisibility(View.VISIBLE);

            // Only the height scales, from 0 to 1, so the panel unrolls vertically. In mode 2,
            // left holds the centerY passed to the constructor, so the Y pivot is centerY over
            // screen height. For example, 600 over 1200 pivots at half the parent's height.
            Animation animation = new ScaleAnimation(
                    1.0f, 1.0f, // Start and end values for the X axis scaling
                    0.0f, 1.0f, // Start and end values for the Y axis scaling
                    Animation.ABSOLUTE, 0f, // Pivot point of X scaling
                    Animation.RELATIVE_TO_PARENT, (float) left / GameUtils.screenHeight); // Pivot point of Y scaling

            long animateFor = 200L;
            animation.setDuration(animateFor);
            animation.setRepeatCount(0);
            animation.setInterpolator(new LinearInterpolator());
            // Fill before and after keep the start scale until the animation begins and the end
            // scale after its 200 ms, so the view does not snap back to full size.
            animation.setFillAfter(true);
            animation.setFillBefore(true);
            animation.setFillEnabled(true);

            ((View) buttons).startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of showAnimated, scaling the height from 1 down to 0 about the same pivot.
     */
    public void hideAnimated() {
        try {
            Animation animation = new ScaleAnimation(
                    1.0f, 1.0f,
                    1.0f, 0.0f, // Start and end values for the Y axis scaling
                    Animation.ABSOLUTE, 0f,
                    Animation.RELATIVE_TO_PARENT, (float) left / GameUtils.screenHeight);

            long animateFor = 200L;
            animation.setDuration(animateFor);
            animation.setRepeatCount(0);
            animation.setInterpolator(new LinearInterpolator());
            animation.setFillAfter(true);
            animation.setFillBefore(true);
            animation.setFillEnabled(true);

            // HideAnimationListener is handed this panel so it can act when the collapse finishes.
            animation.setAnimationListener(new HideAnimationListener(this));
            ((View) buttons).startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches are identical. Each draws the panel background, then every button, and
     * highlights only the button at selectedIndex, and only while pressed is true. The loop length
     * comes from labels, so it needs the String[] of modes 0 and 1.
     */
    public void draw(Canvas canvas) {
        switch (mode) {
            case 0:
                try {
                    GameUtils.drawPanel(canvas, left, top, width, height);

                    for (int i = 0; i < ((String[]) labels).length; ++i) {

                        if (pressed) {
                            ((MenuButton[]) buttons)[i].draw(canvas, i == selectedIndex);
                        } else {
                            ((MenuButton[]) buttons)[i].draw(canvas, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            default:
                try {
                    GameUtils.drawPanel(canvas, left, top, width, height);

                    for (int i = 0; i < ((String[]) labels).length; ++i) {
                        if (pressed) {
                            ((MenuButton[]) buttons)[i].draw(canvas, i == selectedIndex);
                        } else {
                            ((MenuButton[]) buttons)[i].draw(canvas, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Down and move events pick the first button under the finger, and up events report hits and
     * clear the highlight. A down or move that hits no button leaves selectedIndex and pressed as
     * they were. Actions other than down, move and up change nothing.
     */
    public void handleTouch(MotionEvent event) {
        switch (mode) {
            case 0:
                MenuButton[] buttonArray2;
                try {
                    // Action 2 is MotionEvent.ACTION_MOVE, so dragging onto another button moves
                    // the highlight to it.
                    if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != 2) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            buttonArray2 = (MenuButton[]) this.buttons;

                            int x = (int) event.getX();
                            int y = (int) event.getY();

                            // Button 0 is tested on its own, then buttons 1 and 2 as an either-or
                            // pair. With the stacked, non-overlapping rectangles from the
                            // constructors, a release hits at most one of them.
                            if (buttonArray2[0].contains2(x, y)) {
                                onButtonClicked(0);
                            }

                            if (buttonArray2[1].contains2(x, y)) {
                                onButtonClicked(1);
                            } else if (buttonArray2[2].contains2(x, y)) {
                                onButtonClicked(2);
                            }

                            // Cleared on every release, including one outside all buttons, so a
                            // drag off the menu drops the highlight without a click.
                            pressed = false;
                        }
                    } else {
                        buttonArray2 = (MenuButton[]) this.buttons;
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        if (buttonArray2[0].contains2(x, y)) {
                            selectedIndex = 0;
                            pressed = true;
                        } else if (buttonArray2[1].contains2(x, y)) {
                            selectedIndex = 1;
                            pressed = true;
                        } else if (buttonArray2[2].contains2(x, y)) {
                            selectedIndex = 2;
                            pressed = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                MenuButton[] buttonArray1;
                try {
                    if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != 2) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            buttonArray1 = (MenuButton[]) this.buttons;

                            int x = (int) event.getX();
                            int y = (int) event.getY();

                            if (buttonArray1[0].contains2(x, y)) {
                                onButtonClicked(0);
                            }

                            if (buttonArray1[1].contains2(x, y)) {
                                onButtonClicked(1);
                            } else if (buttonArray1[2].contains2(x, y)) {
                                onButtonClicked(2);
                            }

                            pressed = false;
                        }
                    } else {
                        buttonArray1 = (MenuButton[]) this.buttons;
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        if (buttonArray1[0].contains2(x, y)) {
                            selectedIndex = 0;
                            pressed = true;
                        } else if (buttonArray1[1].contains2(x, y)) {
                            selectedIndex = 1;
                            pressed = true;
                        } else if (buttonArray1[2].contains2(x, y)) {
                            selectedIndex = 2;
                            pressed = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * In mode 2, buttons stays null until addView inflates it, so this only collapses a view that
     * exists. pressed doubles as the shown flag that showButtons sets.
     */
    public void hideIfShown() {
        try {
            if ((View) buttons != null) {
                hideAnimated();
                pressed = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the mode-2 constructor's values: top and selectedIndex as width and height, and width
     * and height as the view's x and y.
     */
    public void addView() {
        MainActivity activity = (MainActivity) labels;
        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            buttons = inflater.inflate(2131427408, null);

            // Example: a 200 px wide, 150 px tall layout with centerX 500 and centerY 600 gives x
            // 400 and y 450. The view is centred horizontally on centerX and its bottom edge sits
            // at centerY.
            RelativeLayout.LayoutParams params
                    = new RelativeLayout.LayoutParams(top, selectedIndex);

            activity.addContentView((View) buttons, params);
            ((View) buttons).setX(width);  // Set initial X position
            ((View) buttons).setY(height); // Set initial Y position
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates only once, while buttons is null, then shows the view and rebinds every image on
     * each call.
     */
    public void showButtons() {
        try {
            if ((View) buttons == null) {
                addView();
            }

            showAnimated();
            pressed = true;

            for (int i = 0; i < ((int[]) buttonIds).length; ++i) {
                try {
                    // Index i selects both the view id and the card image, so the five ids in
                    // buttonIds map in order to resolveCardImage(0) through (4). The inner try
                    // lets a missing view skip only its own slot.
                    ImageView button = ((View) buttons).findViewById(((int[]) buttonIds)[i]);
                    button.setImageResource(GameUtils.resolveCardImage(i));
                    // Each listener gets the panel, the slot index and the constant 6, so a tap
                    // can report which slot was chosen.
                    button.setOnClickListener(new ActionClickListener3(this, i, 6));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the click sound, then forwards the index to the stored DialogResultAction; a null
     * action is skipped. Exceptions are swallowed without printing, in both branches.
     */
    public void onButtonClicked(int buttonIndex) {
        switch (mode) {
            case 0:
                try {
                    GameUtils.playSound(GameUtils.clickSound);
                    DialogResultAction resultAction = (DialogResultAction)buttonIds;
                    if (resultAction != null) {
                        resultAction.onResult(buttonIndex);
                    }
                } catch (Exception e) {
                }
                break;

            default:
                try {
                    GameUtils.playSound(GameUtils.clickSound);
                    DialogResultAction resultAction = (DialogResultAction)buttonIds;
                    if (resultAction != null) {
                        resultAction.onResult(buttonIndex);
                    }
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Mode-1 setup; the byte parameter is not read and only selects this overload. The arrays are
     * assigned before the try, so buttons and labels are never null even if a resource lookup
     * fails.
     */
    public MenuPanel(int w, int h, DialogResultAction resultAction, byte variant) {
        mode = 1;
        labels = new String[3];
        MenuButton[] zButtons = new MenuButton[3];
        buttons = zButtons;
        pressed = false;
        selectedIndex = 0;

        try {
            width = w;
            height = h;
            left = GameUtils.centerX - (width >> 1);
            top = GameUtils.centerY - (height >> 1);
            buttonIds = resultAction;
            int buttonHeight = GameUtils.buttonHeight;
            int horizontalMargin = GameUtils.buttonWidth;
            int leftPosition = GameUtils.centerX - (horizontalMargin >> 1);
            // Centering here ignores the spacing between the buttons
            int topPosition = GameUtils.centerY - (buttonHeight * 3 >> 1);

            ((String[]) labels)[0] = GameUtils.resources.getString(2131624250);
            ((String[]) labels)[1] = GameUtils.resources.getString(2131624186);
            ((String[]) labels)[2] = GameUtils.resources.getString(2131623996);

            // Example: buttonHeight 100, cardGap 20 and centerY 500 place the buttons at 450 to
            // 550, 570 to 670 and 690 to 790. The mode-0 constructor places the same buttons at
            // 330 to 670.
            zButtons[0] = new MenuButton(((String[]) labels)[0],
                    new Rect(leftPosition, topPosition,
                            leftPosition + horizontalMargin, topPosition + buttonHeight));

            topPosition += GameUtils.cardGap + buttonHeight;
            zButtons[1] = new MenuButton(((String[]) labels)[1],
                    new Rect(leftPosition, topPosition,
                            leftPosition + horizontalMargin, topPosition + buttonHeight));

            topPosition += GameUtils.cardGap + buttonHeight;
            zButtons[2] = new MenuButton(((String[]) labels)[2],
                    new Rect(leftPosition, topPosition,
                            leftPosition + horizontalMargin, topPosition + buttonHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode-2 setup: reads the view size from two dimension resources, truncated to whole pixels,
     * and derives the position addView will use from the given point.
     */
    public MenuPanel(int centerX, int centerY, MainActivity mainActivity) {
        mode = 2;
        buttonIds = new int[]{2131231115, 2131231116, 2131231117, 2131231118, 2131231114};
        pressed = false;
        labels = mainActivity;
        top = (int)mainActivity.getResources().getDimension(2131099847);
        selectedIndex = (int)mainActivity.getResources().getDimension(2131099846);
        int width = top >> 1;
        left = centerY;
        this.width = centerX - width;
        // height is the given centerY minus the view height, so the view's bottom edge lands on
        // centerY.
        height = centerY - selectedIndex;
   }
}
