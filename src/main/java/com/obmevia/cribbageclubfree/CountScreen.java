/*
 * Runs a screen where the player counts a shown hand, and pegs the result through
 * GameScreen.applyScore. The constructor clones the hand twice, scores one clone into startScores
 * and lays out a twelve-key keypad, three menu buttons and an action button. In muggins mode 1 it
 * also seeds currentScores with a randomly shortened count. onDraw picks one of four panels from
 * the muggins/manual flags, mode and GameUtils.countInputMode. onTouchEvent highlights controls on
 * down/move and dispatches on up to handleTouches, updateDigit or confirmButtonAction, which end
 * in check, a showResult variant or showStrokes; their MessagePanel then takes every touch while
 * dialogVisible is set.
 */
package com.obmevia.cribbageclubfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

public final class CountScreen {
    /**
     * While true, onTouchEvent passes every event to dialog and onDraw paints dialog last, over
     * the screen; showDialog and showStrokes set it.
     */
    public boolean dialogVisible;
    public Paint textPaint;
    public Paint scorePaint;
    public Paint titlePaint;
    public Rect menuRect;
    public Rect statusRect;
    public Rect helpRect;
    public int boardLeft;
    public int boardTop;
    public int boardWidth;
    public int boardHeight;
    /**
     * handState is the clone used for scoring (scoreTotal, scoreHandResult, cutSuit, getCard);
     * handDisplay is a second clone set to landscape and laid out for drawing.
     */
    public CardHand handState;
    public CardHand handDisplay;
    /**
     * Row 0 to 9 that adjustLabelValue changes; handleTouches sets it to the tapped row before
     * each increment.
     */
    public int scoreIndex;
    /**
     * Command confirmButtonAction runs while actionPending is set: 0 scores the count (action
     * button), 1 resets the entry (menu button), 2 toggles countInputMode (status button), 3
     * animates the cards (help button).
     */
    public int currentPromptDialog;
    public boolean actionPending;
    /**
     * Count claimed in muggins mode 1. randomizeCounts starts it at the shortened total, and the
     * arrows move it within currentScores.total to 29.
     */
    public int targetScore;
    public int lineHeight;
    public int leftArrowX;
    public int leftArrowY;
    public int rightArrowX;
    public int rightArrowY;
    public MessagePanel dialog;
    public boolean actionPressed;
    public boolean menuPressed;
    public boolean menuStatusPressed;
    public boolean menuHelpPressed;
    /**
     * Keypad state for updateDigit. enteredValue is the running total on the display, and
     * pendingDigits is the one- or two-digit number being typed. numberEntry is set after '+' so
     * the next number is added, and firstDigit tells drawGrid an addend is pending.
     */
    public int enteredValue;
    public int pendingDigits;
    public boolean numberEntry;
    public boolean firstDigit;
    public GameView context;
    public GameScreen score;
    public String heading;
    public String subtitle;
    /**
     * Player index passed as the last argument to every applyScore call on this screen.
     */
    public int seat;
    public int margin;
    public int padding;
    /**
     * First argument to applyScore for the counted points; value 1 switches muggins mode to the
     * target panel with arrows and manual mode to the plain table with direct check().
     */
    public int mode;
    public int centerX;
    public int textSize;
    public int smallerText;
    public int panelOffset;
    public int handTop;
    public int handBottom;
    public int menuY;
    public int bottomY;
    public Rect titleRect;
    /**
     * currentScores is the breakdown the player edits by row taps and whose total is judged;
     * startScores is the hand's computed breakdown from scoreHandResult, shown by
     * drawScoreCountTable and used for result summaries.
     */
    public ScoreCounter currentScores;
    public ScoreCounter startScores;
    public int keySpacing;
    public Rect countRect;
    /**
     * cellRects are the full key squares used for hit tests and key bitmaps, indexed by key value
     * (10 is '+', 11 is '='). hitRects are smaller centred squares used only as label boxes.
     * struckCount marks the key under the finger.
     */
    public Rect[] cellRects;
    public Rect[] hitRects;
    public boolean[] struckCount;
    public int bitmapX;
    public Rect actionRect;
    public int promptBaseY;
    /**
     * promptBaseY is the first row baseline for panels drawn below the status buttons; overlayY is
     * the first row baseline of the muggins score panel, just below the cards.
     */
    public int overlayY;

    /**
     * Builds all layout once from the canvas size. Everything runs inside one try, so an exception
     * prints a stack trace and leaves the later fields (rects, paints) unset; the draw and touch
     * methods then catch the resulting errors in their own handlers.
     */
    public CountScreen(String hdr, String subHdr, int canvasWidth, int canvasHeight, CardHand hand, GameView ctx, int selectMode, int seatContext) {
        this.boardLeft = 0;
        this.boardTop = 0;
        this.boardWidth = 0;
        this.boardHeight = 0;
        this.handState = null;
        this.handDisplay = null;
        this.scoreIndex = 0;
        this.currentPromptDialog = 0;
        this.actionPending = false;
        this.targetScore = 0;
        this.lineHeight = 0;
        this.leftArrowX = 0;
        this.leftArrowY = 0;
        this.rightArrowX = 0;
        this.rightArrowY = 0;
        this.dialog = null;
        this.actionPressed = false;
        this.menuPressed = false;
        this.menuStatusPressed = false;
        this.menuHelpPressed = false;
        this.enteredValue = 0;
        this.pendingDigits = 0;
        this.numberEntry = false;
        this.firstDigit = false;
        try {
            this.context = ctx;
            this.score = ctx.selectScreen;
            this.heading = hdr;
            this.subtitle = subHdr;
            this.seat = seatContext;
            Rect boardBounds = GameUtils.computeRect(canvasWidth, canvasHeight);
            this.boardWidth = boardBounds.width();
            this.boardHeight = boardBounds.height();
            this.boardLeft = boardBounds.left;
            this.boardTop = boardBounds.top;
            // Margin and padding scale the 16- and 18-id bitmap sizes by screenScale and then by
            // 0.3. For example, a width of 100 at scale 1.0 gives a 30-pixel margin.
            this.margin = (int) (GameUtils.getRectWidth(16) * GameUtils.screenScale * 0.3);
            this.padding = (int) (GameUtils.getRectHeight(18) * GameUtils.screenScale * 0.3);
            this.mode = selectMode;
            // Two separate clones: handState keeps the scoring view, and handDisplay gets the
            // landscape flag and the gap offset for drawing. Both get the same widened card width,
            // 1.2 times the card width plus 5.
            CardHand workingHand = hand.clone();
            this.handState = workingHand;
            CardHand displayHand = hand.clone();
            this.handDisplay = displayHand;
            int displayCardWidth = (int) (GameUtils.cardWidth * 1.2f + 5);
            workingHand.setCardWidth(displayCardWidth);
            workingHand.hasGap = true;
            displayHand.setCardWidth(displayCardWidth);
            displayHand.hasGap = true;
            displayHand.landscape = true;
            displayHand.updateGapOffset();
            // Left x that centres the display hand on the screen, and also the x where the score
            // rows start. For example, GameUtils.centerX 540 and a hand width of 400 give 340.
            this.centerX = GameUtils.centerX - (displayHand.computeWidth() >> 1);
            this.textSize = GameUtils.textSize;
            this.smallerText = (int) (this.textSize * 0.9);
            this.lineHeight = this.textSize;
            this.panelOffset = GameUtils.getRectWidth(54) + 10;
            int btnDim = GameUtils.titleHeight;
            int belowPadding = this.boardTop + this.padding;
            int topMargin = GameUtils.topMargin;
            // Top of the card row, below the title band: board top plus padding, minus 5, plus
            // title height, a 30% title-height gap and the top margin. For example, belowPadding
            // 20, btnDim 60 and topMargin 10 give 20-5+60+18+10 = 103.
            this.handTop = belowPadding - 5 + btnDim + (int) (btnDim * 0.3f) + topMargin;
            this.handBottom = this.handTop + GameUtils.cardHeight;
            this.menuY = this.handBottom + (int) (GameUtils.cardAreaHeight * 0.07);
            // Top of the bottom button row: board bottom minus padding, button bitmap height and
            // bottom margin; actionRect is placed here.
            this.bottomY = this.boardTop + this.boardHeight - this.padding - GameUtils.buttonBitmapHeight - GameUtils.bottomMargin;
            int titleTop = belowPadding - (int) (btnDim * 0.1) + topMargin;
            this.titleRect = new Rect(this.boardLeft, titleTop, this.boardWidth + this.boardLeft, btnDim + titleTop);
            this.currentScores = new ScoreCounter(ctx.activity);
            // startScores must exist before randomizeCounts runs, because that method copies each
            // category from it into the currentScores created just above.
            this.startScores = workingHand.scoreHandResult();
            if (GameUtils.isMugginsMode() && 1 == selectMode) {
                randomizeCounts();
            }
            int btnDim2 = GameUtils.keySize;
            float keySizeF = btnDim2;
            // Keypad block is three keys wide and four keys tall, plus the display strip. For
            // example, keySize 100 gives keySpacing 30, counterW 2*30+3*100 = 360 and counterH
            // 4*30+4*100 plus the panel bitmap height.
            this.keySpacing = (int) (keySizeF * 0.3f);
            int counterW = this.keySpacing * 2 + btnDim2 * 3;
            int counterH = this.keySpacing * 4 + btnDim2 * 4 + GameUtils.panelBitmap.getHeight();
            int counterY = this.menuY + GameUtils.buttonHeight;
            // Centres the keypad block between the menu row and bottomY. For example, counterY
            // 500, bottomY 1100 and counterH 400 give 500+300-200 = 600.
            int counterY3 = counterY + ((this.bottomY - counterY) >> 1) - (counterH >> 1);
            int counterX = GameUtils.centerX;
            int cellLeft = counterX - (counterW >> 1);
            int backdropX = counterX - (GameUtils.panelBitmap.getWidth() >> 1);
            // Display strip is one key tall and counterW wide. Its left edge centres the panel
            // bitmap, not the key grid, so the backdrop drawn at countRect.left lines up with the
            // bitmap width.
            this.countRect = new Rect(backdropX, counterY3, counterW + backdropX, counterY3 + btnDim2);
            this.cellRects = new Rect[12];
            this.hitRects = new Rect[12];
            this.struckCount = new boolean[12];
            // keypad: 1-9 in three rows, then '=' (11), 0 and '+' (10)
            int cellTop = counterY3 + this.countRect.height() + this.keySpacing;
            int cellRight = cellLeft + btnDim2;
            int cellBottom = cellTop + btnDim2;
            this.cellRects[1] = new Rect(cellLeft, cellTop, cellRight, cellBottom);
            // Column and row pitch is one key plus one gap, so with keySize 100 the columns start
            // at cellLeft, +130 and +260.
            int step = this.keySpacing + btnDim2;
            int cellLeft3 = cellLeft + step;
            int cellRight2 = cellLeft3 + btnDim2;
            this.cellRects[2] = new Rect(cellLeft3, cellTop, cellRight2, cellBottom);
            int cellLeft4 = cellLeft3 + step;
            int cellRight3 = cellLeft4 + btnDim2;
            this.cellRects[3] = new Rect(cellLeft4, cellTop, cellRight3, cellBottom);
            int cellTop2 = cellTop + step;
            int cellBottom2 = cellTop2 + btnDim2;
            this.cellRects[4] = new Rect(cellLeft, cellTop2, cellRight, cellBottom2);
            this.cellRects[5] = new Rect(cellLeft3, cellTop2, cellRight2, cellBottom2);
            this.cellRects[6] = new Rect(cellLeft4, cellTop2, cellRight3, cellBottom2);
            int cellTop3 = cellTop2 + step;
            int cellBottom3 = cellTop3 + btnDim2;
            this.cellRects[7] = new Rect(cellLeft, cellTop3, cellRight, cellBottom3);
            this.cellRects[8] = new Rect(cellLeft3, cellTop3, cellRight2, cellBottom3);
            this.cellRects[9] = new Rect(cellLeft4, cellTop3, cellRight3, cellBottom3);
            int cellTop4 = cellTop3 + step;
            int cellBottom4 = btnDim2 + cellTop4;
            this.cellRects[11] = new Rect(cellLeft, cellTop4, cellRight, cellBottom4);
            this.cellRects[0] = new Rect(cellLeft3, cellTop4, cellRight2, cellBottom4);
            this.cellRects[10] = new Rect(cellLeft4, cellTop4, cellRight3, cellBottom4);
            // Each label box is a square of 80% of the key size centred on its key. For example,
            // keySize 100 gives an 80-pixel square starting 40 pixels left of and above the key
            // centre.
            int hitSide = (int) (keySizeF * 0.8f);
            for (int i3 = 0; i3 < this.cellRects.length; i3++) {
                int halfSide = hitSide >> 1;
                int hitLeft = this.cellRects[i3].centerX() - halfSide;
                int hitTop = this.cellRects[i3].centerY() - halfSide;
                this.hitRects[i3] = new Rect(hitLeft, hitTop, hitLeft + hitSide, hitTop + hitSide);
            }
            for (int i4 = 0; i4 < this.struckCount.length; i4++) {
                this.struckCount[i4] = false;
            }
            // Left x that centres the divider-width banner bitmap on the board; every score panel
            // draws the banner between its rows and its total.
            this.bitmapX = this.boardLeft + (this.boardWidth >> 1) - (GameUtils.dividerWidth >> 1);
            boolean isPortrait;
            // Only muggins mode 1 gets the left-aligned action button sized by buttonWidth/Height;
            // every other case centres a button sized from the button bitmap.
            if (GameUtils.isMugginsMode()) {
                if (1 == this.mode) {
                    isPortrait = false;
                } else {
                    isPortrait = true;
                }
            } else {
                GameUtils.isManualCountMode();
                isPortrait = true;
            }
            // Must run before promptBaseY is computed, since that reads statusRect.bottom; if it
            // fails, statusRect stays null and the constructor's catch ends setup there.
            bottomButtons();
            int actionBtnY = this.bottomY;
            if (isPortrait) {
                int btnWidth = GameUtils.buttonBitmapWidth;
                int btnHeight = GameUtils.buttonBitmapHeight;
                int actionX = this.boardLeft + (this.boardWidth >> 1) - (btnWidth >> 1);
                this.actionRect = new Rect(actionX, actionBtnY, btnWidth + actionX, btnHeight + actionBtnY);
            } else {
                int actionX = this.boardLeft + this.margin;
                this.actionRect = new Rect(actionX, actionBtnY, GameUtils.buttonWidth + actionX, GameUtils.buttonHeight + actionBtnY);
            }
            // Score rows start one gap and one text height below the status/menu/help row, so the
            // first baseline clears those buttons.
            this.promptBaseY = this.statusRect.bottom + this.keySpacing + this.textSize;
            this.overlayY = this.handBottom + this.keySpacing + this.textSize;
            // Paints are created here, after layout; the draw methods read textPaint, scorePaint
            // and titlePaint without null checks, inside their own try blocks.
            initPaints();
            layoutHand();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws one line of the keypad-mode score table. It places the points (or '~' when zero, blank
     * when noNibs) at xPos, the points icon after a "0000"-wide column, the step value after the
     * icon, and the description after another "0000" width. The result is four fixed columns
     * aligned across rows.
     */
    public static void drawScoreCell(Canvas c, int xPos, int yPos, int moneyWorth, int descriptionNumber, String description, int textSize, boolean noNibs) {
        try {
            Paint blackPaint = new Paint();
            blackPaint.setTextSize(textSize);
            blackPaint.setColor(-1);
            blackPaint.setAntiAlias(true);
            Rect bounds = new Rect();
            blackPaint.getTextBounds("0000", 0, 4, bounds);
            int captionWidth = bounds.width();
            String caption = "~";
            if (noNibs) {
                caption = " ";
            } else if (moneyWorth > 0) {
                caption = "" + moneyWorth;
            }
            int iconLeft = xPos + captionWidth;
            int decWidth = (int) (GameUtils.screenScale * GameUtils.getRectWidth(54));
            int decHeight = (int) (GameUtils.screenScale * GameUtils.getRectHeight(54));
            int stepsX = decWidth + iconLeft;
            int desWidth = captionWidth + stepsX;
            float textY = yPos;
            c.drawText(caption, xPos, textY, blackPaint);
            if (noNibs) {
                // noNibs rows replace the step value with a resource string and skip the icon,
                // keeping the same column x positions.
                c.drawText(GameUtils.resources.getString(2131624224), stepsX, textY, blackPaint);
                c.drawText(description, desWidth, textY, blackPaint);
            } else {
                int iconTop = yPos - decHeight;
                // Inner try so a failure drawing the icon still lets the step value and
                // description be drawn.
                try {
                    if (GameUtils.isMugginsMode() || GameUtils.isManualCountMode()) {
                        int iconWidth = (int) (GameUtils.screenScale * GameUtils.getRectWidth(54));
                        int iconHeight = (int) (GameUtils.screenScale * GameUtils.getRectHeight(54));
                        GameUtils.drawBitmapById(c, 54, new Rect(iconLeft, iconTop, iconWidth + iconLeft, iconHeight + iconTop));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // descriptionNumber indexes GameScreen.SCORE_STEPS, so callers pass 0 to 9
                // matching the row order used by adjustLabelValue.
                c.drawText("" + GameScreen.SCORE_STEPS[descriptionNumber], stepsX, textY, blackPaint);
                c.drawText(description, desWidth, textY, blackPaint);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Draws one table row: points right-aligned in a two-digit column, a small "(Npts)" step hint
     * after spacing, then the description. The description starts at a fixed offset (width of
     * "(12pts)." in the small paint), so descriptions line up whatever the hint length. Errors are
     * swallowed.
     */
    public static void drawScoreRow(Canvas c, int x, int y, int spacing, int points, int desNum, String description, int textSize, boolean noNibs) {
        try {
            Paint blackPaint = new Paint();
            blackPaint.setTextSize(textSize);
            blackPaint.setColor(-1);
            blackPaint.setAntiAlias(true);
            Paint smallPaint = new Paint();
            smallPaint.setTextSize((int) (textSize * 0.7));
            smallPaint.setColor(-1);
            smallPaint.setAntiAlias(true);
            Rect bounds = new Rect();
            blackPaint.getTextBounds("00", 0, 2, bounds);
            int digitsWidth = bounds.width();
            // Right-aligns the number inside the "00" width. For example, if "00" is 40 wide and
            // "7" is 20 wide, the digit starts 20 pixels after x.
            blackPaint.getTextBounds("" + points, 0, ("" + points).length(), bounds);
            int captionWidth = bounds.width();
            smallPaint.getTextBounds("(12pts).", 0, 8, bounds);
            int descriptionWidth = bounds.width();
            int leftAfterNum = digitsWidth + x;
            String digits = "~";
            if (noNibs) {
                digits = " ";
            } else if (points > 0) {
                digits = "" + points;
            }
            float textY = y;
            c.drawText(digits, leftAfterNum - captionWidth, textY, blackPaint);
            String txt;
            if (noNibs) {
                txt = "(" + GameUtils.resources.getString(2131624224) + ")";
            } else {
                int[] steps = GameScreen.SCORE_STEPS;
                // Row 0 uses the singular "pt" form; every other row uses "pts", whatever its step
                // value.
                txt = desNum == 0 ? "(" + steps[desNum] + "pt)" : "(" + steps[desNum] + "pts)";
            }
            int captionX = leftAfterNum + spacing;
            c.drawText(txt, captionX, textY, smallPaint);
            c.drawText(" " + description, captionX + descriptionWidth, textY, blackPaint);
        } catch (Exception e) {
            // drawing errors are ignored
        }
    }

    /**
     * Moves the currentScores category picked by scoreIndex by one SCORE_STEPS amount. An increase
     * is refused when it would push the total past 29, and a decrease is refused when the category
     * would go below 0. For example, total 27 with step 2 may rise to 29, but step 3 is ignored.
     */
    public final void adjustLabelValue(boolean increase) {
        ScoreCounter scores = this.currentScores;
        try {
            // Total is read once before the change, so the 29 cap is judged against the count as
            // it stood when the tap arrived.
            int total = scores.computeTotal();
            int row = this.scoreIndex;
            int[] steps = GameScreen.SCORE_STEPS;
            if (row == 0) {
                int step = steps[0];
                if (increase) {
                    if (total + step <= 29) {
                        scores.heelsPoints += step;
                    }
                } else {
                    int lowered = scores.heelsPoints - step;
                    if (lowered >= 0) {
                        scores.heelsPoints = lowered;
                    }
                }
            } else if (1 == row) {
                int step = steps[1];
                if (increase) {
                    if (total + step <= 29) {
                        scores.pairPoints += step;
                    }
                } else {
                    int lowered = scores.pairPoints - step;
                    if (lowered >= 0) {
                        scores.pairPoints = lowered;
                    }
                }
            } else if (2 == row) {
                int step = steps[2];
                if (increase) {
                    if (total + step <= 29) {
                        scores.runPoints += step;
                    }
                } else {
                    int lowered = scores.runPoints - step;
                    if (lowered >= 0) {
                        scores.runPoints = lowered;
                    }
                }
            } else if (3 == row) {
                int step = steps[3];
                if (increase) {
                    if (total + step <= 29) {
                        scores.flushPoints += step;
                    }
                } else {
                    int lowered = scores.flushPoints - step;
                    if (lowered >= 0) {
                        scores.flushPoints = lowered;
                    }
                }
            } else if (4 == row) {
                int step = steps[4];
                if (increase) {
                    if (total + step <= 29) {
                        scores.nobsPoints += step;
                    }
                } else {
                    int lowered = scores.nobsPoints - step;
                    if (lowered >= 0) {
                        scores.nobsPoints = lowered;
                    }
                }
            } else if (5 == row) {
                int step = steps[5];
                if (increase) {
                    if (total + step <= 29) {
                        scores.fifteenPoints += step;
                    }
                } else {
                    int lowered = scores.fifteenPoints - step;
                    if (lowered >= 0) {
                        scores.fifteenPoints = lowered;
                    }
                }
            } else if (6 == row) {
                int step = steps[6];
                if (increase) {
                    if (total + step <= 29) {
                        scores.thirtyOnePoints += step;
                    }
                } else {
                    int lowered = scores.thirtyOnePoints - step;
                    if (lowered >= 0) {
                        scores.thirtyOnePoints = lowered;
                    }
                }
            } else if (7 == row) {
                int step = steps[7];
                if (increase) {
                    if (total + step <= 29) {
                        scores.doubleRunPoints += step;
                    }
                } else {
                    int lowered = scores.doubleRunPoints - step;
                    if (lowered >= 0) {
                        scores.doubleRunPoints = lowered;
                    }
                }
            } else if (8 == row) {
                int step = steps[8];
                if (increase) {
                    if (total + step <= 29) {
                        scores.lastCardPoints += step;
                    }
                } else {
                    int lowered = scores.lastCardPoints - step;
                    if (lowered >= 0) {
                        scores.lastCardPoints = lowered;
                    }
                }
            } else if (9 == row) {
                int step = steps[9];
                if (increase) {
                    if (total + step <= 29) {
                        scores.bonusPoints += step;
                    }
                } else {
                    int lowered = scores.bonusPoints - step;
                    if (lowered >= 0) {
                        scores.bonusPoints = lowered;
                    }
                }
            }
            // Recomputed after the change so ScoreCounter's own total reflects the new breakdown
            // before the next draw.
            scores.computeTotal();
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Pegs a positive bonus with 1 as applyScore's first argument, then pegs total under
     * this.mode. It then opens a dialog whose body is the headline, a resource line and
     * scores.buildSummary(). It differs from showResultWithFirstBonus only in that first argument.
     */
    public final void showResultWithSecondBonus(String headling, int bonus, int total, ScoreCounter scores) {
        int player = this.seat;
        GameScreen gs = this.score;
        try {
            if (bonus > 0) {
                gs.applyScore(1, bonus, player);
            }
            gs.applyScore(this.mode, total, player);
            String info = headling + "\r\n" + GameUtils.resources.getString(2131623947) + "\r\n" + scores.buildSummary();
            showDialog(GameUtils.resources.getString(2131624201), info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showResultWithSecondBonus, but a positive bonus is pegged with 0 as applyScore's
     * first argument; muggins mode 1 uses this to award a successful claim.
     */
    public final void showResultWithFirstBonus(String headling, int bonus, int total, ScoreCounter scores) {
        int player = this.seat;
        GameScreen gs = this.score;
        try {
            if (bonus > 0) {
                gs.applyScore(0, bonus, player);
            }
            gs.applyScore(this.mode, total, player);
            String info = headling + "\r\n" + GameUtils.resources.getString(2131623947) + "\r\n" + scores.buildSummary();
            showDialog(GameUtils.resources.getString(2131624201), info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pegs the hand's full computed total with no dialog, then flushes GameUtils state and commits
     * the GameScreen. Used where the player's count is not judged.
     */
    public final void check() {
        GameScreen gs = this.score;
        try {
            gs.applyScore(this.mode, this.handState.scoreTotal(), this.seat);
            GameUtils.flushState();
            gs.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pegs points under this.mode and opens the result dialog with its own title resource. Callers
     * pass startScores so the summary shows the hand's real breakdown, not the player's entry.
     */
    public final void showResult(String headling, int points, ScoreCounter scores) {
        try {
            this.score.applyScore(this.mode, points, this.seat);
            String info = headling + "\r\n" + GameUtils.resources.getString(2131623947) + "\r\n" + scores.buildSummary();
            showDialog(GameUtils.resources.getString(2131624188), info);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Keypad handler for values 0 to 9, 10 ('+') and 11 ('='). Trace: pressing 1 then 2 gives
     * enteredValue 12. '+' sets numberEntry. 5 gives pending 5, and drawGrid shows "12 + 5". '='
     * adds it for 17 and leaves entry. A total above 29 calls OneGame, which resets everything.
     */
    public final void updateDigit(int digitOrOp) {
        GameUtils.playSound(GameUtils.clickSound);
        if (this.numberEntry) {
            // '+' while adding commits the pending addend and stays in adding mode, so several
            // numbers can be chained before '='.
            if (10 == digitOrOp) {
                this.enteredValue += this.pendingDigits;
                this.pendingDigits = 0;
                this.firstDigit = false;
                if (this.enteredValue > 29) {
                    OneGame();
                    return;
                }
                return;
            }
            // '=' commits the addend and leaves adding mode; pendingDigits returns to 0, so the
            // next digit typed replaces enteredValue instead of adding to it.
            if (11 == digitOrOp) {
                this.enteredValue += this.pendingDigits;
                this.pendingDigits = 0;
                this.numberEntry = false;
                this.firstDigit = false;
                if (this.enteredValue > 29) {
                    OneGame();
                    return;
                }
                return;
            }
            // The addend takes at most two digits: a third digit is ignored once pendingDigits is
            // 10 or more. 0 as a first digit leaves pendingDigits 0 and firstDigit unchanged.
            int i = this.pendingDigits;
            if (i == 0) {
                this.pendingDigits = digitOrOp;
                this.firstDigit = true;
                return;
            } else {
                if (i < 10) {
                    this.pendingDigits = (i * 10) + digitOrOp;
                    return;
                }
                return;
            }
        }
        // Outside adding mode, '+' starts adding without changing enteredValue, and '=' simply
        // clears the pending digits.
        if (10 == digitOrOp) {
            this.numberEntry = true;
            this.pendingDigits = 0;
            return;
        }
        if (11 == digitOrOp) {
            this.numberEntry = false;
            this.pendingDigits = 0;
        } else if (digitOrOp >= 0 && digitOrOp < 10) {
            int i2 = this.pendingDigits;
            if (i2 == 0) {
                this.pendingDigits = digitOrOp;
                this.enteredValue = digitOrOp;
            } else if (i2 < 10) {
                int i3 = (i2 * 10) + digitOrOp;
                this.pendingDigits = i3;
                this.enteredValue = i3;
            }
        }
    }

    /**
     * Builds the three paints once. textPaint draws centred key labels and fitted titles.
     * scorePaint copies it, then switches to black (-16777216) and left alignment for the keypad
     * display. titlePaint draws totals in drawZoom at the general text size.
     */
    public final void initPaints() {
        try {
            new Paint().setAntiAlias(true);
            Paint paint = new Paint();
            this.textPaint = paint;
            paint.setAntiAlias(true);
            this.textPaint.setColor(-1);
            this.textPaint.setTypeface(GameUtils.bodyTypeface);
            this.textPaint.setTextAlign(Paint.Align.CENTER);
            this.textPaint.setTextSize((int) (GameUtils.keyTextSize * 0.6f));
            Paint paint2 = new Paint(this.textPaint);
            this.scorePaint = paint2;
            paint2.setColor(-16777216);
            this.scorePaint.setTextAlign(Paint.Align.LEFT);
            Paint paint3 = new Paint();
            this.titlePaint = paint3;
            paint3.setTextSize(GameUtils.textSize);
            this.titlePaint.setColor(-1);
            this.titlePaint.setAntiAlias(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the board, the fitted subtitle and the cards, then one score panel. Muggins mode 1
     * gets the target panel below the cards. Manual mode 1 and the default mode get the fixed
     * table. Other modes show drawZoom when countInputMode is 1 or the keypad when it is 0. The
     * dialog goes last so it covers everything.
     */
    public final void onDraw(Canvas c) {
        try {
            GameUtils.drawPanel(c, this.boardLeft, this.boardTop, this.boardWidth, this.boardHeight);
            GameUtils.drawTextFitted(c, this.subtitle, this.titleRect, this.textPaint, this.textSize);
            this.handDisplay.drawCards(c);
            int offset = this.promptBaseY;
            // countInputMode is shared GameUtils state, so toggling it through the status button
            // changes which panel every later frame draws; values other than 0 and 1 draw no panel
            // in those modes.
            int show = GameUtils.countInputMode;
            if (GameUtils.isMugginsMode()) {
                if (1 == this.mode) {
                    drawScorePanel(c, this.centerX, this.overlayY, this.panelOffset, this.smallerText);
                } else if (1 == show) {
                    drawZoom(c, this.centerX, offset, this.panelOffset + 20, this.textSize);
                } else if (show == 0) {
                    drawGrid(c, offset);
                }
            } else if (GameUtils.isManualCountMode()) {
                if (1 == this.mode) {
                    drawScoreCountTable(c, this.centerX, offset, this.panelOffset, this.smallerText);
                } else if (1 == show) {
                    drawZoom(c, this.centerX, offset, this.panelOffset + 20, this.textSize);
                } else if (show == 0) {
                    drawGrid(c, offset);
                }
            } else {
                drawScoreCountTable(c, this.centerX, offset, this.panelOffset, (int) (this.textSize * 0.9));
            }
            if (this.dialogVisible && this.dialog != null) {
                this.dialog.drawContent(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the hand's real breakdown (startScores), one row per textSize step with the rows drawn
     * 10 pixels smaller. The banner and the total right-aligned in a two-digit column follow, then
     * the wide action button.
     */
    public final void drawScoreCountTable(Canvas c, int x, int y, int spacing, int textSize) {
        ScoreCounter suggestScores = this.startScores;
        try {
            Paint paint = new Paint();
            int textSize2 = textSize - 10;
            paint.setTextSize(textSize2);
            paint.setColor(-1);
            boolean z = true;
            paint.setAntiAlias(true);
            drawScoreRow(c, x, y, spacing, suggestScores.heelsPoints, 0, GameUtils.resources.getString(2131624315), textSize2, false);
            int y2 = y + textSize;
            drawScoreRow(c, x, y2, spacing, suggestScores.pairPoints, 1, GameUtils.resources.getString(2131624316), textSize2, false);
            int y3 = y2 + textSize;
            drawScoreRow(c, x, y3, spacing, suggestScores.runPoints, 2, GameUtils.resources.getString(2131624310), textSize2, false);
            int y4 = y3 + textSize;
            drawScoreRow(c, x, y4, spacing, suggestScores.flushPoints, 3, GameUtils.resources.getString(2131624311), textSize2, false);
            int y5 = y4 + textSize;
            drawScoreRow(c, x, y5, spacing, suggestScores.nobsPoints, 4, GameUtils.resources.getString(2131624312), textSize2, false);
            int y6 = y5 + textSize;
            drawScoreRow(c, x, y6, spacing, suggestScores.fifteenPoints, 5, GameUtils.resources.getString(2131624318), textSize2, false);
            int y7 = y6 + textSize;
            drawScoreRow(c, x, y7, spacing, suggestScores.thirtyOnePoints, 6, GameUtils.resources.getString(2131624319), textSize2, false);
            int y8 = y7 + textSize;
            drawScoreRow(c, x, y8, spacing, suggestScores.doubleRunPoints, 7, GameUtils.resources.getString(2131624320), textSize2, false);
            int y9 = y8 + textSize;
            // Row 8 is drawn in noNibs form when the hand's cutSuit is 0, matching handleTouches,
            // which also leaves that row out then.
            drawScoreRow(c, x, y9, spacing, suggestScores.lastCardPoints, 8, GameUtils.resources.getString(2131624313), textSize2, this.handState.cutSuit != 0 ? false : z);
            int y10 = y9 + textSize;
            drawScoreRow(c, x, y10, spacing, suggestScores.bonusPoints, 9, GameUtils.resources.getString(2131624314), textSize2, false);
            // Banner goes half a line below the last row, and the total sits a divider height plus
            // one line below the banner top.
            int y11 = y10 + (textSize >> 1);
            c.drawBitmap(GameUtils.bannerBitmap, this.bitmapX, y11, GameUtils.bitmapPaint);
            int y12 = GameUtils.dividerHeight + textSize + y11;
            String digits = "" + suggestScores.total;
            Rect bounds = new Rect();
            paint.getTextBounds(digits, 0, digits.length(), bounds);
            int digitsWidth = bounds.width();
            paint.getTextBounds("00", 0, 2, bounds);
            int digitsWidth2 = bounds.width();
            String digits2 = "" + suggestScores.total;
            int digitsRight = x + digitsWidth2;
            float textY = y12;
            c.drawText(digits2, digitsRight - digitsWidth, textY, paint);
            c.drawText(GameUtils.resources.getString(2131624385), digitsRight + spacing, textY, paint);
            String label = GameUtils.resources.getString(2131624245);
            boolean pressed = this.actionPressed;
            GameUtils.drawWideButton(c, this.actionRect, label, pressed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws one key bitmap, pressed or plain, with its label centred in textRect: values 10 and 11
     * label as '+' and '=', and any other value as its number.
     */
    public final void drawCardSlot(Canvas c, int cardValue, Rect button, Rect textRect, boolean filled) {
        try {
            if (filled) {
                c.drawBitmap(GameUtils.buttonPressedBitmap, button.left, button.top, GameUtils.bitmapPaint);
            } else {
                c.drawBitmap(GameUtils.buttonBitmap, button.left, button.top, GameUtils.bitmapPaint);
            }
            if (10 == cardValue) {
                GameUtils.drawCenteredText(c, "+", textRect, this.textPaint);
            } else if (11 == cardValue) {
                GameUtils.drawCenteredText(c, "=", textRect, this.textPaint);
            } else {
                GameUtils.drawCenteredText(c, "" + cardValue, textRect, this.textPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the keypad panel: the display strip with the current entry, all twelve keys, then the
     * action, menu, help and status buttons. This panel is used when countInputMode is 0.
     */
    public final void drawGrid(Canvas g, int promptY) {
        Bitmap backdrop = GameUtils.panelBitmap;
        Rect countRect = this.countRect;
        g.drawBitmap(backdrop, countRect.left, countRect.top, GameUtils.bitmapPaint);
        String total = "" + this.enteredValue;
        // While an addend is pending, the display shows the sum so far and the addend, such as "12
        // + 5", until '+' or '=' folds it in.
        if (this.firstDigit) {
            total = this.enteredValue + " + " + this.pendingDigits;
        }
        Rect bounds = new Rect();
        this.scorePaint.getTextBounds(total, 0, total.length(), bounds);
        // Text is right-aligned with an inset of 30% of its height and vertically centred by
        // placing the baseline half the text height below the strip's centre.
        int rightInset = (int) (bounds.height() * 0.3f);
        g.drawText(total, countRect.right - rightInset - bounds.width(), countRect.centerY() + (bounds.height() >> 1), this.scorePaint);
        drawCardSlot(g, 1, this.cellRects[1], this.hitRects[1], this.struckCount[1]);
        drawCardSlot(g, 2, this.cellRects[2], this.hitRects[2], this.struckCount[2]);
        drawCardSlot(g, 3, this.cellRects[3], this.hitRects[3], this.struckCount[3]);
        drawCardSlot(g, 4, this.cellRects[4], this.hitRects[4], this.struckCount[4]);
        drawCardSlot(g, 5, this.cellRects[5], this.hitRects[5], this.struckCount[5]);
        drawCardSlot(g, 6, this.cellRects[6], this.hitRects[6], this.struckCount[6]);
        drawCardSlot(g, 7, this.cellRects[7], this.hitRects[7], this.struckCount[7]);
        drawCardSlot(g, 8, this.cellRects[8], this.hitRects[8], this.struckCount[8]);
        drawCardSlot(g, 9, this.cellRects[9], this.hitRects[9], this.struckCount[9]);
        drawCardSlot(g, 0, this.cellRects[0], this.hitRects[0], this.struckCount[0]);
        drawCardSlot(g, 10, this.cellRects[10], this.hitRects[10], this.struckCount[10]);
        drawCardSlot(g, 11, this.cellRects[11], this.hitRects[11], this.struckCount[11]);
        String enter = GameUtils.resources.getString(2131624245);
        boolean pressed = this.actionPressed;
        GameUtils.drawWideButton(g, this.actionRect, enter, pressed);
        String startNew = GameUtils.resources.getString(2131624010);
        boolean pressedZoom = this.menuPressed;
        GameUtils.drawButton(g, this.menuRect, startNew, pressedZoom);
        String order = GameUtils.resources.getString(2131624341);
        boolean pressedMenu = this.menuHelpPressed;
        GameUtils.drawButton(g, this.helpRect, order, pressedMenu);
        drawStatus(g);
    }

    /**
     * Status button label names the current countInputMode (0 or 1); any other value shows a blank
     * button.
     */
    public final void drawStatus(Canvas g) {
        int showTable = GameUtils.countInputMode;
        String status = showTable == 0 ? GameUtils.resources.getString(2131623994) : 1 == showTable ? GameUtils.resources.getString(2131623995) : "";
        boolean pressed = this.menuStatusPressed;
        GameUtils.drawButton(g, this.statusRect, status, pressed);
    }

    /**
     * Muggins mode 1 panel. It shows the player's breakdown and total, a wrapped question about
     * the claim, a "remaining" line (targetScore minus total) and the target between '<' and '>'
     * arrows. It stores the arrow positions that onTouchEvent tests, so the arrows respond only
     * after a frame has been drawn.
     */
    public final void drawScorePanel(Canvas c, int x, int y, int spacing, int lineHeight) {
        ScoreCounter scores = this.currentScores;
        int textSize2 = lineHeight - 10;
        try {
            drawScoreRow(c, x, y, spacing, scores.heelsPoints, 0, GameUtils.resources.getString(2131624315), textSize2, false);
            int y2 = y + lineHeight;
            drawScoreRow(c, x, y2, spacing, scores.pairPoints, 1, GameUtils.resources.getString(2131624316), textSize2, false);
            int y3 = y2 + lineHeight;
            drawScoreRow(c, x, y3, spacing, scores.runPoints, 2, GameUtils.resources.getString(2131624310), textSize2, false);
            int y4 = y3 + lineHeight;
            drawScoreRow(c, x, y4, spacing, scores.flushPoints, 3, GameUtils.resources.getString(2131624311), textSize2, false);
            int y5 = y4 + lineHeight;
            drawScoreRow(c, x, y5, spacing, scores.nobsPoints, 4, GameUtils.resources.getString(2131624312), textSize2, false);
            int y6 = y5 + lineHeight;
            drawScoreRow(c, x, y6, spacing, scores.fifteenPoints, 5, GameUtils.resources.getString(2131624318), textSize2, false);
            int y7 = y6 + lineHeight;
            drawScoreRow(c, x, y7, spacing, scores.thirtyOnePoints, 6, GameUtils.resources.getString(2131624319), textSize2, false);
            int y8 = y7 + lineHeight;
            drawScoreRow(c, x, y8, spacing, scores.doubleRunPoints, 7, GameUtils.resources.getString(2131624320), textSize2, false);
            int y9 = y8 + lineHeight;
            drawScoreRow(c, x, y9, spacing, scores.lastCardPoints, 8, GameUtils.resources.getString(2131624313), textSize2, this.handState.cutSuit == 0);
            int y10 = y9 + lineHeight;
            drawScoreRow(c, x, y10, spacing, scores.bonusPoints, 9, GameUtils.resources.getString(2131624314), textSize2, false);
            int y11 = y10 + lineHeight / 3;
            c.drawBitmap(GameUtils.bannerBitmap, this.bitmapX, y11, GameUtils.bitmapPaint);
            int y12 = GameUtils.dividerHeight + (lineHeight >> 1) + y11;
            Paint paint = new Paint();
            paint.setTextSize((int) (textSize2 * 0.9));
            paint.setColor(-1);
            paint.setAntiAlias(true);
            String digits = "" + scores.total;
            float textY = y12;
            c.drawText(digits, x, textY, paint);
            Rect bounds = new Rect();
            paint.getTextBounds("00", 0, 2, bounds);
            int digitsWidth = bounds.width();
            c.drawText(this.context.activity.getString(2131624216, this.heading, Integer.valueOf(scores.total)), digitsWidth + x + spacing, textY, paint);
            paint.setTextSize(lineHeight);
            int panelBottom = this.boardTop + this.boardHeight - this.padding;
            // Arrows sit above the bottom margin, the action button height and the small button
            // height; the prompt fills the gap between the total line and this row.
            int arrowsTop = panelBottom - GameUtils.smallButtonHeight - GameUtils.buttonHeight - GameUtils.bottomMargin;
            int gap = arrowsTop - y12;
            int promptHeight = gap - 4;
            int promptCenterY = y12 + (gap >> 1);
            String prompt = GameUtils.resources.getString(2131624167) + " ";
            int maxWidth = this.boardWidth - this.margin - this.margin;
            // shrink the prompt font until the prompt fits the board width
            int promptTextSize = promptHeight / 5;
            paint.setTextSize(promptTextSize);
            paint.getTextBounds(prompt, 0, prompt.length(), bounds);
            // Font starts at a fifth of the prompt height and drops by 2 per pass. For example, a
            // 200-pixel gap-minus-4 starts at 40 and tries 38, then 36, until the prompt is no
            // wider than the board minus both margins.
            while (bounds.width() > maxWidth) {
                promptTextSize -= 2;
                paint.setTextSize(promptTextSize);
                paint.getTextBounds(prompt, 0, prompt.length(), bounds);
            }
            // Top of the wrapped text is the gap centre minus one text size (half of four lines
            // plus one line), placing the question around the middle of the gap.
            int promptTop = promptCenterY - ((promptTextSize * 4) >> 1) + promptTextSize;
            String question = this.context.activity.getString(2131624166, this.heading) + "\r\n";
            int promptLeft = this.boardLeft + this.margin;
            int promptRight = this.boardLeft + this.boardWidth - this.margin;
            WrappedText wrappedText = new WrappedText(promptTextSize, new Rect(promptLeft, promptTop, promptRight, promptHeight + promptTop));
            wrappedText.setText(question);
            wrappedText.draw(c);
            paint.setTextSize((int) (lineHeight * 0.6));
            // Remaining is the extra points claimed beyond the shown count; it is 0 when the
            // target equals the total.
            String remaining = this.targetScore - scores.total + " " + GameUtils.resources.getString(2131624198);
            Rect remainingBounds = new Rect();
            paint.getTextBounds(remaining, 0, remaining.length(), remainingBounds);
            c.drawText(remaining, promptRight - remainingBounds.width(), panelBottom - GameUtils.bottomMargin, paint);
            String target = "" + this.targetScore;
            // Arrow labels are offset down by half the height difference between bitmap ids 33 and
            // 49, centring the smaller arrow against the target label.
            int arrowY = arrowsTop + ((GameUtils.getRectHeight(33) - GameUtils.getRectHeight(49)) >> 1);
            int labelWidth = GameUtils.textWidth(target.trim());
            int arrowWidth = GameUtils.smallButtonWidth;
            int screenCenter = GameUtils.centerX;
            int halfLabel = labelWidth >> 1;
            // Left arrow ends where the centred target label starts, and the right arrow starts
            // where it ends, so both hug the number whatever its width.
            this.leftArrowX = screenCenter - halfLabel - arrowWidth;
            this.leftArrowY = arrowY;
            this.rightArrowX = screenCenter + halfLabel;
            this.rightArrowY = arrowY;
            GameUtils.drawLabel(c, this.leftArrowX, arrowY, false, "<");
            GameUtils.drawLabel(c, GameUtils.centerX - halfLabel, arrowsTop, false, target);
            GameUtils.drawLabel(c, this.rightArrowX, this.rightArrowY, false, ">");
            String label = GameUtils.resources.getString(2131624245);
            boolean pressed = this.actionPressed;
            GameUtils.drawButton(c, this.actionRect, label, pressed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Panel for countInputMode 1 outside mode 1. It draws the player's own breakdown
     * (currentScores) with drawScoreCell, then the banner, the total in titlePaint with a caption
     * one "0000" width later, and the action, menu, help and status buttons. Rows are textSize
     * apart, matching the tap rows in handleTouches.
     */
    public final void drawZoom(Canvas c, int x, int y, int spacing, int textSize) {
        ScoreCounter currentScores = this.currentScores;
        int textSize2 = textSize - 10;
        try {
            drawScoreCell(c, x, y, currentScores.heelsPoints, 0, GameUtils.resources.getString(2131624315), textSize2, false);
            int y2 = y + textSize;
            drawScoreCell(c, x, y2, currentScores.pairPoints, 1, GameUtils.resources.getString(2131624316), textSize2, false);
            int y3 = y2 + textSize;
            drawScoreCell(c, x, y3, currentScores.runPoints, 2, GameUtils.resources.getString(2131624310), textSize2, false);
            int y4 = y3 + textSize;
            drawScoreCell(c, x, y4, currentScores.flushPoints, 3, GameUtils.resources.getString(2131624311), textSize2, false);
            int y5 = y4 + textSize;
            drawScoreCell(c, x, y5, currentScores.nobsPoints, 4, GameUtils.resources.getString(2131624312), textSize2, false);
            int y6 = y5 + textSize;
            drawScoreCell(c, x, y6, currentScores.fifteenPoints, 5, GameUtils.resources.getString(2131624318), textSize2, false);
            int y7 = y6 + textSize;
            drawScoreCell(c, x, y7, currentScores.thirtyOnePoints, 6, GameUtils.resources.getString(2131624319), textSize2, false);
            int y8 = y7 + textSize;
            drawScoreCell(c, x, y8, currentScores.doubleRunPoints, 7, GameUtils.resources.getString(2131624320), textSize2, false);
            int y9 = y8 + textSize;
            drawScoreCell(c, x, y9, currentScores.lastCardPoints, 8, GameUtils.resources.getString(2131624313), textSize2, this.handState.cutSuit == 0);
            int y10 = y9 + textSize;
            drawScoreCell(c, x, y10, currentScores.bonusPoints, 9, GameUtils.resources.getString(2131624314), textSize2, false);
            int y11 = y10 + (textSize >> 1);
            c.drawBitmap(GameUtils.bannerBitmap, this.bitmapX, y11, GameUtils.bitmapPaint);
            int y12 = GameUtils.dividerHeight + textSize + y11;
            String digits = "" + currentScores.total;
            Rect bounds = new Rect();
            this.titlePaint.getTextBounds(digits, 0, digits.length(), bounds);
            float textY = y12;
            c.drawText(digits, x, textY, this.titlePaint);
            Rect digitsRect = new Rect();
            this.titlePaint.getTextBounds("0000", 0, 4, digitsRect);
            int captionX = x + digitsRect.width();
            c.drawText(GameUtils.resources.getString(2131624385), captionX, textY, this.titlePaint);
            String label = GameUtils.resources.getString(2131624245);
            boolean pressed = this.actionPressed;
            GameUtils.drawWideButton(c, this.actionRect, label, pressed);
            String startNew = GameUtils.resources.getString(2131624010);
            boolean pressedZoom = this.menuPressed;
            GameUtils.drawButton(c, this.menuRect, startNew, pressedZoom);
            String order = GameUtils.resources.getString(2131624341);
            boolean pressedMenu = this.menuHelpPressed;
            GameUtils.drawButton(c, this.helpRect, order, pressedMenu);
            drawStatus(c);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seeds currentScores from startScores. Each non-zero category may lose one SCORE_STEPS amount
     * with skipChance% probability, until subOffs categories have lost one. The targetScore then
     * starts at the reduced total. For example, at difficulty 0 a hand scoring pairs and fifteens
     * gets a 10% chance per category to drop one step.
     */
    public final void randomizeCounts() {
        int skipChance;
        int subOffs;
        try {
            ScoreCounter suggestScores = this.startScores;
            ScoreCounter workingScores = this.currentScores;
            int diff = GameUtils.difficultyIndex;
            int numberOfModifications = 0;
            // Difficulty 0 allows 10% per category and at most 3 cuts, 1 allows 5% and 2 cuts, and
            // 2 allows 2% and 1 cut. Any other value has 0% and leaves the copy unchanged.
            if (diff == 0) {
                skipChance = 10;
                subOffs = 3;
            } else if (1 == diff) {
                skipChance = 5;
                subOffs = 2;
            } else if (2 == diff) {
                skipChance = 2;
                subOffs = 1;
            } else {
                subOffs = 3;
                skipChance = 0;
            }
            workingScores.heelsPoints = suggestScores.heelsPoints;
            // First category tests subOffs > 0 instead of the running count, which is the same
            // test here because no cut has been made yet.
            if (suggestScores.heelsPoints > 0 && subOffs > 0 && GameUtils.randomInt(100) < skipChance) {
                workingScores.heelsPoints -= GameScreen.SCORE_STEPS[0];
                numberOfModifications = 1;
            }
            workingScores.pairPoints = suggestScores.pairPoints;
            if (suggestScores.pairPoints > 0 && numberOfModifications < subOffs && GameUtils.randomInt(100) < skipChance) {
                workingScores.pairPoints -= GameScreen.SCORE_STEPS[1];
                numberOfModifications++;
            }
            workingScores.runPoints = suggestScores.runPoints;
            if (suggestScores.runPoints > 0 && numberOfModifications < subOffs && GameUtils.randomInt(100) < skipChance) {
                workingScores.runPoints -= GameScreen.SCORE_STEPS[2];
                numberOfModifications++;
            }
            workingScores.flushPoints = suggestScores.flushPoints;
            if (suggestScores.flushPoints > 0 && numberOfModifications < subOffs && GameUtils.randomInt(100) < skipChance) {
                workingScores.flushPoints -= GameScreen.SCORE_STEPS[3];
                numberOfModifications++;
            }
            workingScores.nobsPoints = suggestScores.nobsPoints;
            if (suggestScores.nobsPoints > 0 && numberOfModifications < subOffs && GameUtils.randomInt(100) < skipChance) {
                workingScores.nobsPoints -= GameScreen.SCORE_STEPS[4];
                numberOfModifications++;
            }
            workingScores.fifteenPoints = suggestScores.fifteenPoints;
            if (suggestScores.fifteenPoints > 0 && numberOfModifications < subOffs && GameUtils.randomInt(100) < skipChance) {
                workingScores.fifteenPoints -= GameScreen.SCORE_STEPS[5];
                numberOfModifications++;
            }
            workingScores.thirtyOnePoints = suggestScores.thirtyOnePoints;
            if (suggestScores.thirtyOnePoints > 0 && numberOfModifications < subOffs && GameUtils.randomInt(100) < skipChance) {
                workingScores.thirtyOnePoints -= GameScreen.SCORE_STEPS[6];
                numberOfModifications++;
            }
            workingScores.doubleRunPoints = suggestScores.doubleRunPoints;
            if (suggestScores.doubleRunPoints > 0 && numberOfModifications < subOffs && GameUtils.randomInt(100) < skipChance) {
                workingScores.doubleRunPoints -= GameScreen.SCORE_STEPS[7];
                numberOfModifications++;
            }
            workingScores.lastCardPoints = suggestScores.lastCardPoints;
            if (suggestScores.lastCardPoints > 0 && numberOfModifications < subOffs && GameUtils.randomInt(100) < skipChance) {
                workingScores.lastCardPoints -= GameScreen.SCORE_STEPS[8];
                numberOfModifications++;
            }
            workingScores.bonusPoints = suggestScores.bonusPoints;
            if (suggestScores.bonusPoints > 0 && numberOfModifications < subOffs && GameUtils.randomInt(100) < skipChance) {
                workingScores.bonusPoints -= GameScreen.SCORE_STEPS[9];
            }
            // total is reassigned from computeTotal so targetScore begins equal to the shown
            // count, with nothing claimed yet.
            workingScores.total = workingScores.computeTotal();
            this.targetScore = workingScores.total;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a finished tap to an action. In keypad mode it feeds the first key whose cellRect holds
     * the point to updateDigit. In table mode it increments the tapped row and returns. Otherwise
     * the action, menu, help and status buttons set currentPromptDialog to 0, 1, 3 or 2 and run
     * confirmButtonAction.
     */
    public final void handleTouches(int x, int y) {
        Rect[] rects = this.cellRects;
        try {
            int showTable = GameUtils.countInputMode;
            if (1 != showTable) {
                if (showTable == 0) {
                    if (rects[0].contains(x, y)) {
                        updateDigit(0);
                    } else if (rects[1].contains(x, y)) {
                        updateDigit(1);
                    } else if (rects[2].contains(x, y)) {
                        updateDigit(2);
                    } else if (rects[3].contains(x, y)) {
                        updateDigit(3);
                    } else if (rects[4].contains(x, y)) {
                        updateDigit(4);
                    } else if (rects[5].contains(x, y)) {
                        updateDigit(5);
                    } else if (rects[6].contains(x, y)) {
                        updateDigit(6);
                    } else if (rects[7].contains(x, y)) {
                        updateDigit(7);
                    } else if (rects[8].contains(x, y)) {
                        updateDigit(8);
                    } else if (rects[9].contains(x, y)) {
                        updateDigit(9);
                    } else if (rects[10].contains(x, y)) {
                        updateDigit(10);
                    } else if (rects[11].contains(x, y)) {
                        updateDigit(11);
                    }
                    // All key highlights are cleared after the tap, whether or not a key was hit,
                    // so no key stays drawn pressed.
                    for (int cell = 0; cell < this.struckCount.length; cell++) {
                        this.struckCount[cell] = false;
                    }
                }
            } else {
                // Row k's tap band spans from one line above baseline k down to baseline k,
                // covering the text drawn there. For example, promptBaseY 600 and textSize 40 make
                // row 0 the band 560 to 600.
                int rowOffset = this.promptBaseY - this.textSize;
                for (int row = 0; row < 10; row++) {
                    // the last-card row is not shown when the cut suit is 0
                    if (!(this.handState.cutSuit == 0 && row == 8)) {
                        int textX = this.centerX;
                        if (new Rect(textX, rowOffset, this.boardWidth + textX, rowOffset + this.lineHeight).contains(x, y)) {
                            this.scoreIndex = row;
                            adjustLabelValue(true);
                            return;
                        }
                    }
                    rowOffset += this.lineHeight;
                }
            }
            // The action button refuses an entry above 29 by resetting through OneGame, the same
            // cap updateDigit applies.
            if (this.actionRect.contains(x, y)) {
                if (this.enteredValue > 29) {
                    OneGame();
                    return;
                }
                this.actionPending = true;
                this.currentPromptDialog = 0;
                confirmButtonAction();
                return;
            }
            if (this.menuRect.contains(x, y)) {
                this.actionPending = true;
                this.currentPromptDialog = 1;
                confirmButtonAction();
                return;
            }
            if (this.helpRect.contains(x, y)) {
                this.actionPending = true;
                this.currentPromptDialog = 3;
                confirmButtonAction();
                return;
            }
            if (this.statusRect.contains(x, y)) {
                this.actionPending = true;
                this.currentPromptDialog = 2;
                confirmButtonAction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While a dialog is shown it gets every event. Down (0) and move (2) only update pressed
     * flags. Up (1) dispatches by game mode. Any other action is ignored. The pressed flags for
     * the four buttons are cleared at the end unless an earlier branch returned.
     */
    public final void onTouchEvent(MotionEvent event) {
        try {
            if (this.dialogVisible) {
                this.dialog.onTouch(event);
                return;
            }
            if (event.getAction() == 0 || event.getAction() == 2) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (this.actionRect.contains(x, y)) {
                    this.actionPressed = true;
                } else {
                    this.actionPressed = false;
                }
                if (this.menuRect.contains(x, y)) {
                    this.menuPressed = true;
                } else {
                    this.menuPressed = false;
                }
                if (this.helpRect.contains(x, y)) {
                    this.menuHelpPressed = true;
                } else {
                    this.menuHelpPressed = false;
                }
                if (this.statusRect.contains(x, y)) {
                    this.menuStatusPressed = true;
                } else {
                    this.menuStatusPressed = false;
                }
                // Each key gets its own try so one bad rect does not stop the highlight update for
                // the rest.
                for (int u = 0; u < this.cellRects.length; u++) {
                    try {
                        if (this.cellRects[u].contains(x, y)) {
                            this.struckCount[u] = true;
                        } else {
                            this.struckCount[u] = false;
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                return;
            }
            if (event.getAction() != 1) {
                return;
            }
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Muggins mode 1 handles its own action button and arrows here; all other muggins
            // modes go through handleTouches.
            if (GameUtils.isMugginsMode()) {
                if (1 == this.mode) {
                    if (this.actionRect.contains(x, y)) {
                        this.actionPending = true;
                        this.currentPromptDialog = 0;
                        confirmButtonAction();
                        return;
                    }
                    int plusX = this.leftArrowX;
                    int plusY = this.leftArrowY;
                    // Left-arrow hit area is widened by 50 pixels left and up and 80 down, making
                    // the small arrow easier to hit.
                    if (new Rect(plusX - 50, plusY - 50, plusX + GameUtils.smallButtonWidth + 50, plusY + GameUtils.smallButtonHeight + 80).contains(x, y)) {
                        try {
                            if ((!GameUtils.isManualCountMode() || 1 != this.mode || GameUtils.isMugginsMode()) && (GameUtils.isMugginsMode() || GameUtils.isManualCountMode())) {
                                if (1 == this.mode) {
                                    int target = this.targetScore;
                                    // Lowering stops at currentScores.total, so the claim never
                                    // drops below the count already shown.
                                    if (target > this.currentScores.total) {
                                        this.targetScore = target - 1;
                                    }
                                } else if (this.actionPending) {
                                    this.currentPromptDialog = 0;
                                } else {
                                    adjustLabelValue(false);
                                }
                            }
                        } catch (Exception e1) {
                            // ignored
                        }
                        return;
                    }
                    int rightX = this.rightArrowX;
                    int rightY = this.rightArrowY;
                    if (new Rect(rightX, rightY - 50, GameUtils.smallButtonWidth + rightX + 50, rightY + GameUtils.smallButtonHeight + 80).contains(x, y)) {
                        try {
                            if ((!GameUtils.isManualCountMode() || 1 != this.mode || GameUtils.isMugginsMode()) && (GameUtils.isMugginsMode() || GameUtils.isManualCountMode())) {
                                if (1 == this.mode) {
                                    int target = this.targetScore;
                                    // Raising stops at 29, the cap used throughout this screen.
                                    if (target < 29) {
                                        this.targetScore = target + 1;
                                    }
                                } else if (this.actionPending) {
                                    this.currentPromptDialog = 1;
                                } else {
                                    adjustLabelValue(true);
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        return;
                    }
                } else {
                    handleTouches(x, y);
                }
            } else if (GameUtils.isManualCountMode()) {
                // In manual mode 1 the action button pegs the computed total straight away through
                // check(), with no comparison or dialog.
                if (1 == this.mode) {
                    if (this.actionRect.contains(x, y)) {
                        this.actionPending = true;
                        this.currentPromptDialog = 0;
                        check();
                        return;
                    }
                } else {
                    handleTouches(x, y);
                }
            } else if (this.actionRect.contains(x, y)) {
                this.actionPending = true;
                this.currentPromptDialog = 0;
                confirmButtonAction();
                return;
            }
            this.actionPressed = false;
            this.menuPressed = false;
            this.menuStatusPressed = false;
            this.menuHelpPressed = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the player's breakdown and all keypad state. Unlike the other handlers it rethrows
     * any exception as a RuntimeException.
     */
    public final void resetGame() {
        try {
            ScoreCounter scores = this.currentScores;
            if (scores != null) {
                scores.reset();
            }
            this.pendingDigits = 0;
            this.enteredValue = 0;
            this.numberEntry = false;
            this.firstDigit = false;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Places the display cards with their left edge at centerX and their top at handTop, so the
     * hand is centred under the title.
     */
    public final void layoutHand() {
        try {
            this.handDisplay.layoutCards(this.centerX, this.handTop, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays the status, menu and help buttons side by side, centred on the board at menuY, with
     * gaps of 15% of a button width. For example, width 200 gives gaps of 30 and a 660-pixel row
     * starting 330 left of centre.
     */
    public final void bottomButtons() {
        int menuY = this.menuY;
        try {
            int posX = this.boardLeft + (this.boardWidth >> 1);
            int btnWidth = GameUtils.buttonWidth;
            int between = (int) (btnWidth * 0.15f);
            int statusLeft = posX - ((between * 2 + btnWidth * 3) >> 1);
            int menuLeft = statusLeft + btnWidth + between;
            int helpLeft = btnWidth + menuLeft + between;
            this.statusRect = new Rect(statusLeft, menuY, GameUtils.buttonWidth + statusLeft, GameUtils.buttonHeight + menuY);
            this.menuRect = new Rect(menuLeft, menuY, GameUtils.buttonWidth + menuLeft, GameUtils.buttonHeight + menuY);
            this.helpRect = new Rect(helpLeft, menuY, GameUtils.buttonWidth + helpLeft, GameUtils.buttonHeight + menuY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Result dialogs use ModeResetTask with argument 1, while showStrokes uses 0. Setting
     * dialogVisible routes touches to the panel until the task clears it.
     */
    public final void showDialog(String header, String strBody) {
        this.dialog = new MessagePanel(header, strBody, GameUtils.dialogWidth, GameUtils.dialogHeight, new ModeResetTask(this, 1));
        this.dialogVisible = true;
    }

    /**
     * Central decision point for the action, menu, status and help buttons. Muggins mode 1 judges
     * a muggins claim, and other muggins and manual modes act on currentPromptDialog. Without a
     * pending action the current row is incremented, and outside both modes the hand is pegged
     * with check().
     */
    public final void confirmButtonAction() {
        CardHand handDisplay = this.handDisplay;
        try {
            int awarded = 0;
            GameUtils.playSound(GameUtils.clickSound);
            boolean muggins = GameUtils.isMugginsMode();
            ScoreCounter startScores = this.startScores;
            ScoreCounter currentScores = this.currentScores;
            CardHand handState = this.handState;
            GameView context = this.context;
            if (muggins) {
                if (1 == this.mode) {
                    int handTotal = handState.scoreTotal();
                    int counted = currentScores.total;
                    int target = this.targetScore;
                    // Claim equal to the shown count means no muggins was called. The message only
                    // reports how many points went uncounted (0, 1 or more), and no bonus is
                    // pegged.
                    if (counted == target) {
                        int missed = handTotal - counted;
                        String info = context.activity.getString(2131624484) + "\r\n\r\n";
                        if (missed == 0) {
                            info = info + context.activity.getString(2131624474) + "\r\n";
                        } else if (missed == 1) {
                            info = info + context.activity.getString(2131624472) + "\r\n";
                        } else if (missed > 1) {
                            info = info + context.activity.getString(2131624473, Integer.valueOf(missed)) + "\r\n";
                        }
                        showResultWithFirstBonus(info, 0, counted, handState.scoreHandResult());
                        return;
                    }
                    // claimed is what the player added on top of the count, and missed is what the
                    // count really left out. For example, handTotal 12, counted 10 and target 11
                    // give claimed 1 and missed 2.
                    int claimed = target - counted;
                    int missed = handTotal - counted;
                    String info = "";
                    // Overclaiming earns nothing; an exact claim earns the claimed points; an
                    // underclaim also earns the claimed points. The message then reports missed
                    // minus claimed as the amount left unclaimed (1 in the example above).
                    if (claimed > missed) {
                        String claimText = context.activity.getString(2131624496, Integer.valueOf(claimed)) + " ";
                        info = (missed == 0 ? claimText + " " + GameUtils.resources.getString(2131624232) + "\r\n"
                                : claimText + " " + context.activity.getString(2131624247, Integer.valueOf(missed)) + "\r\n") + " "
                                + context.activity.getString(2131624233) + "\r\n";
                    } else if (claimed == missed) {
                        info = context.activity.getString(2131624483, Integer.valueOf(claimed)) + "\r\n";
                        awarded = claimed;
                    } else if (claimed < missed) {
                        int overshot = missed - claimed;
                        String claimText = context.activity.getString(2131624483, Integer.valueOf(claimed)) + "\r\n\r\n";
                        info = 1 == overshot ? claimText + " " + GameUtils.resources.getString(2131624489) + "\r\n"
                                : claimText + " " + context.activity.getString(2131624490, Integer.valueOf(overshot)) + "\r\n";
                        awarded = claimed;
                    }
                    showResultWithFirstBonus(info, awarded, counted, handState.scoreHandResult());
                    return;
                }
                if (this.actionPending) {
                    int action = this.currentPromptDialog;
                    if (action == 0) {
                        int handTotal = handState.scoreTotal();
                        int counted = currentScores.total;
                        // In keypad mode the keypad total is judged instead of the row breakdown.
                        if (GameUtils.countInputMode == 0) {
                            counted = this.enteredValue;
                        }
                        // Overcounting goes to showStrokes for a penalty; an exact count pegs the
                        // hand total with the hand's breakdown.
                        if (counted > handTotal) {
                            showStrokes(counted, handTotal);
                            return;
                        }
                        if (counted == handTotal) {
                            showResult(context.activity.getString(2131624027, Integer.valueOf(counted)) + "\r\n", handTotal, startScores);
                            return;
                        }
                        if (counted < handTotal) {
                            int difficulty = GameUtils.difficultyIndex;
                            // Undercounting: with probability 20%, 60% or 90% for difficulty 0, 1
                            // or 2 (0% otherwise), the missed points are pegged as a bonus with 1
                            // as applyScore's first argument. Otherwise only the count is pegged.
                            // For example, counted 8 of 10 at difficulty 1 gives a 60% chance the
                            // 2 missed points are pegged.
                            if (difficulty == 0 ? GameUtils.randomInt(100) < 20 : 1 == difficulty ? GameUtils.randomInt(100) < 60 : 2 == difficulty && GameUtils.randomInt(100) < 90) {
                                int missed = handTotal - counted;
                                showResultWithSecondBonus(context.activity.getString(2131624494, Integer.valueOf(counted), Integer.valueOf(handTotal),
                                        Integer.valueOf(missed)) + "\r\n", missed, counted, handState.scoreHandResult());
                                return;
                            }
                            showResultWithSecondBonus(context.activity.getString(2131624495, Integer.valueOf(counted), Integer.valueOf(handTotal)) + "\r\n", 0, counted, handState.scoreHandResult());
                        }
                        return;
                    }
                    if (1 == action) {
                        resetGame();
                        return;
                    }
                    // The status button flips countInputMode between 0 and 1, then clears all
                    // entry so nothing carries over between input styles.
                    if (2 == action) {
                        int inputMode = GameUtils.countInputMode;
                        if (1 == inputMode) {
                            GameUtils.countInputMode = 0;
                        } else if (inputMode == 0) {
                            GameUtils.countInputMode = 1;
                        }
                        resetGame();
                        return;
                    }
                    if (3 == action) {
                        try {
                            handDisplay.animateCards();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    return;
                }
                adjustLabelValue(true);
                return;
            }
            // Manual count mode follows the same command table, but an undercount is pegged
            // without any bonus, and an overcount pegs the hand total with no penalty.
            if (GameUtils.isManualCountMode()) {
                if (1 == this.mode) {
                    check();
                    return;
                }
                if (this.actionPending) {
                    int action = this.currentPromptDialog;
                    if (action == 0) {
                        int handTotal = handState.scoreTotal();
                        int counted = currentScores.total;
                        if (GameUtils.countInputMode == 0) {
                            counted = this.enteredValue;
                        }
                        if (counted > handTotal) {
                            String info = context.activity.getString(2131624256, Integer.valueOf(counted), Integer.valueOf(handTotal)) + "\r\n\r\n"
                                    + context.activity.getString(2131623977, Integer.valueOf(handTotal)) + "\r\n";
                            // When cutSuit is 0 and a suit count reaches 4, one extra resource
                            // line is appended to the message. The suit values from getCard must
                            // lie in 0 to 3 to index suitCounts.
                            if (handState.cutSuit == 0) {
                                try {
                                    int[] suitCounts = new int[4];
                                    for (int card = 0; card < handState.cardCount; card++) {
                                        suitCounts[handState.getCard(card).suit]++;
                                    }
                                    for (int suit = 0; suit < 4; suit++) {
                                        if (4 == suitCounts[suit]) {
                                            info = info + "\r\n" + GameUtils.resources.getString(2131624099) + "\r\n";
                                            break;
                                        }
                                    }
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                }
                            }
                            showResult(info, handTotal, startScores);
                            return;
                        }
                        if (counted == handTotal) {
                            showResult(context.activity.getString(2131624027, Integer.valueOf(counted)) + "\r\n\r\n"
                                    + context.activity.getString(2131623977, Integer.valueOf(handTotal)) + "\r\n", handTotal, startScores);
                            return;
                        }
                        if (counted < handTotal) {
                            showResult(context.activity.getString(2131624491, Integer.valueOf(counted), Integer.valueOf(handTotal)) + "\r\n\r\n"
                                    + context.activity.getString(2131623977, Integer.valueOf(counted)) + "\r\n", counted, startScores);
                        }
                        return;
                    }
                    // Same reset as resetGame, done inline; here an exception falls to this
                    // method's catch instead of being rethrown.
                    if (1 == action) {
                        currentScores.reset();
                        this.pendingDigits = 0;
                        this.enteredValue = 0;
                        this.numberEntry = false;
                        this.firstDigit = false;
                        return;
                    }
                    if (2 == action) {
                        int inputMode = GameUtils.countInputMode;
                        if (1 == inputMode) {
                            GameUtils.countInputMode = 0;
                        } else if (inputMode == 0) {
                            GameUtils.countInputMode = 1;
                        }
                        resetGame();
                        return;
                    }
                    if (3 == action) {
                        try {
                            handDisplay.animateCards();
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    return;
                }
                adjustLabelValue(true);
                return;
            }
            check();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when an entry exceeds 29. It clears all entry state and shows a single-button message
     * dialog; any exception is rethrown as a RuntimeException.
     */
    public final void OneGame() {
        try {
            resetGame();
            MessageDialog test = new MessageDialog(this.context.activity, GameUtils.mainActivity.getResources().getString(2131624383), GameUtils.mainActivity.getResources().getString(2131624382), 1);
            test.hideNegativeButton();
            test.show();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Handles an overcount, where winnerScore is the claimed count and loserScore the hand's real
     * total. At difficulty 0 the full total is pegged. At higher difficulties the overclaim is
     * taken off the total, never below zero. For example, claiming 14 on 10 pegs 6, and claiming
     * 25 on 10 pegs 0.
     */
    public final void showStrokes(int winnerScore, int loserScore) {
        GameView context = this.context;
        try {
            String claim = context.activity.getString(2131624493, Integer.valueOf(winnerScore), Integer.valueOf(loserScore));
            int difficulty = GameUtils.difficultyIndex;
            int playerOnPegboard = this.seat;
            int minPointToNoContest = this.mode;
            GameScreen gs = this.score;
            String msg;
            if (difficulty == 0) {
                msg = claim + GameUtils.resources.getString(2131624234) + "\r\n\r\n" + context.activity.getString(2131623976, Integer.valueOf(loserScore));
                gs.applyScore(minPointToNoContest, this.handState.scoreTotal(), playerOnPegboard);
            } else {
                // Penalty equals the overclaim, capped at the real total so the pegged amount
                // cannot go negative.
                int penalty = winnerScore - loserScore;
                if (penalty > loserScore) {
                    penalty = loserScore;
                }
                int kept = loserScore - penalty;
                msg = claim + " " + context.activity.getString(2131624477, Integer.valueOf(penalty)) + "\r\n\r\n"
                        + context.activity.getString(2131623976, Integer.valueOf(kept));
                gs.applyScore(minPointToNoContest, kept, playerOnPegboard);
            }
            // Dialog uses ModeResetTask with argument 0, unlike the result dialogs opened through
            // showDialog.
            this.dialog = new MessagePanel(GameUtils.mainActivity.getResources().getString(2131624383), msg, GameUtils.dialogWidth, GameUtils.dialogHeight, new ModeResetTask(this, 0));
            this.dialogVisible = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
