/*
 * Lays out and draws a score summary panel for one hand. The panel holds a titled frame, a resized
 * copy of the hand, ten labelled scoring rows with a total, a reset button and, in layout mode 1,
 * a bar. The constructor computes the geometry once, scores the hand copy and positions its cards
 * through show. draw then repaints from these stored fields every frame. dismiss marks the next
 * turn-order entry as 4 and asks the host screen for the first cut.
 */
package com.obmevia.cribbageclubfree;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public final class ScoreCard
{
	/**
	 * The host view supplies the host state and the colour resources.
	 */
	public GameView host;	
	public MultiGameScreen hostState;
	public int layoutMode;
	public long startTime;
	
	public Rect scoreRect;
	public Rect indicatorRect;
	public int centerX;
	public int rowHeight;
	

	public Paint indicatorPaint;
	public Paint backgroundPaint;

	public String label;
	public int left = 0;
	public int top = 0;
	public int width = 0;
	public int height = 0;
	
	public CardHand panel = null;
	public int panelX;
	public ScoreCounter scores;
	public Rect bounds;
	/**
	 * Passed to drawButton to draw the reset button highlighted.
	 */
	public boolean highlight = false;

	//--------------------------------------------------------------------------------
	public ScoreCard(String label, int x, int y, CardHand hand, GameView host, int streak)
	{	
		// An exception anywhere below is only printed, and every field not yet assigned stays at
		// its default.
		try
		{
			this.host = host;
			this.hostState = host.playScreen;
			this.layoutMode = AppGlobals.getMultiGameType();
			// Streak 2 appends the streak text and streak 1 the losing-streak text. Any other
			// value leaves only the trailing space.
			this.label = label + " ";
			
			if (2 == streak)
			{
				this.label += GameUtils.appContext.getString(R.string.player_streak);
			}
			else if (1 == streak)
			{
				this.label += GameUtils.appContext.getString(R.string.player_lose_streak);
			}

			Rect frame = GameUtils.computeRect(x, y);
			width = frame.width();
			height = frame.height();
			this.left = frame.left;
			this.top = frame.top;

			// For example, left 100 and width 300 give centerX 250.
			centerX = left + (width >> 1);		

			GameUtils.scale(16);
			// The result is truncated. If scale(18) returned 18 and density were 2, then 18 × 2 ×
			// 0.7 = 25.2 gives 25.
			rowHeight = (int)(GameUtils.scale(18) * GameUtils.density * 0.7d);
			
			panel = hand.clone();
		    // For example, textScale 20 gives a card width of 29.
		    int cardWidth = (int)(GameUtils.textScale * 1.2f + 5);
		    panel.setCardWidth(cardWidth);	
		    panel.hasGap = true;
		    panel.landscape = true;
		    // Gap and orientation are set before panelX, because computeWidth below reads the
		    // resized layout.
		    panel.updateGapOffset();
		    
		    // Offset from the frame's centre by half the panel's width.
		    panelX = centerX - (panel.computeWidth()>>1);
		     
		    // Only used to place bounds. The cards themselves are laid out by show at a different
		    // top.
		    int panelTop = top + height - rowHeight - (int)(GameUtils.cardSpacing * 0.8d) - GameUtils.edgeMargin;
		    
			try
			{
				int bgWidth = GameUtils.bgWidth;
				int bgHeight = GameUtils.bgHeight;

				int bgLeft = centerX - (bgWidth >> 1);
				// bounds sits its own height plus 1% above panelTop. For example, bgHeight 100
				// puts its top at panelTop - 101.
				int bgTop = panelTop - bgHeight - (int)(0.01f * bgHeight);	
				bounds = new Rect(bgLeft, bgTop, bgLeft + bgWidth, bgTop + bgHeight);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			
			// Scores the resized copy. drawScores reads these values on every frame.
			scores = panel.scoreHandResult();
			// Runs after panelX and rowHeight are set, because show reads both.
			show();
			
			startTime = System.currentTimeMillis();	
			
			// If the inner block failed, bounds is null and the next line throws. Then scoreRect
			// and both paints stay null, and draw's mode 1 bar drawing throws and is printed.
			int bgWidth = (int)(0.6f * width);
			int bgHeight = (int)(0.2f * bounds.height());
			
			int bgLeft = (centerX - (bgWidth >> 1));
			int bgTop = (int)(bounds.bottom + (bgHeight >> 1));
			
			// 60% of the frame width and 20% of the bounds height, centred, starting half its
			// height below bounds. For example, width 300 and bounds height 100 give 180 × 20
			// starting 10 px below bounds.bottom.
			scoreRect = new Rect(bgLeft, bgTop, bgLeft + bgWidth, bgTop + bgHeight);
			// Shares scoreRect's left, top and height but is one pixel wide.
			indicatorRect = new Rect(bgLeft, bgTop, bgLeft + 1, bgTop + bgHeight);
			
			backgroundPaint = new Paint();
			backgroundPaint.setColor(this.host.getResources().getColor(R.color.sc_fg));
					
			indicatorPaint = new Paint();
			
			indicatorPaint.setColor(this.host.getResources().getColor(R.color.scorecard_streak_indicator));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	//--------------------------------------------------------------------------------
	public void draw(Canvas canvas)
	{
		int w = width;
		int h = height;
		int x = left;
		int y = top;
		
		try
		{
			GameUtils.drawPanel(canvas, x, y, w, h);
			// Same formula as in show, so the label lines up with where the cards were laid out.
			int labelTop = y + rowHeight - 5;
			int lineHeight = GameUtils.lineHeight;
			
			GameUtils.drawCenteredText(canvas, label, new Rect(x, labelTop, x + w, labelTop + lineHeight));
			panel.drawCards(canvas);
			
			int valueWidth = GameUtils.trackWidth;
			int dotX = GameUtils.scoreColumnX;
			// For example, scoreColumnX 200 gives 210. indent plus rowTop becomes the top of the
			// first score row.
			int indent = dotX + (int)(dotX * 0.05);
			
			int rowTop = lineHeight + 2;
			rowTop += labelTop;
						
			int sr_rowheight = 54;
			int textHeight = (int) GameUtils.scale(sr_rowheight) + 10;
			
			// textHeight goes into drawScores' dotWidth parameter, and 90% of trackWidth goes into
			// its rowHeight. Row spacing and text size therefore follow trackWidth.
			drawScores(canvas, panelX, indent + rowTop, textHeight, (int)(.9 * valueWidth));
						
			// Only layout mode 1 draws the bar and its indicator.
			if (1 == layoutMode)
			{
				canvas.drawRect(scoreRect, backgroundPaint);
				canvas.drawRect(indicatorRect, indicatorPaint);
			}	
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}	
	}
	
	//--------------------------------------------------------------------------------
	public void drawScores(Canvas canvas, int x, int top, int dotWidth, int rowHeight)
	{
		ScoreCounter s = scores;
	
		try
		{
			Paint scorePaint = new Paint();		
			// For example, a row height of 50 gives a text size of 40.
			int textHeight = rowHeight - 10;
			scorePaint.setTextSize(textHeight);
			scorePaint.setColor(Color.WHITE);
			scorePaint.setAntiAlias(true);	
				
			drawScoreRow(canvas, x, top, dotWidth, s.heelsPoints, 0, "" + GameUtils.appContext.getString(R.string.Heels), textHeight, false);
			top += rowHeight;
			drawScoreRow(canvas, x, top, dotWidth, s.pairPoints, 1, "" + GameUtils.appContext.getString(R.string.Pair), textHeight, false);
			top += rowHeight;
			drawScoreRow(canvas, x, top, dotWidth, s.runPoints, 2, "" + GameUtils.appContext.getString(R.string.Run), textHeight, false);
			top += rowHeight;
			drawScoreRow(canvas, x, top, dotWidth, s.flushPoints, 3, "" + GameUtils.appContext.getString(R.string.Flush), textHeight, false);
			top += rowHeight;
			drawScoreRow(canvas, x, top, dotWidth, s.nobsPoints, 4, "" + GameUtils.appContext.getString(R.string.Nobs), textHeight, false);
			top += rowHeight;
			drawScoreRow(canvas, x, top, dotWidth, s.fifteenPoints, 5, "" + GameUtils.appContext.getString(R.string.Fifteen), textHeight, false);
			top += rowHeight;
			drawScoreRow(canvas, x, top, dotWidth, s.thirtyOnePoints, 6, "" + GameUtils.appContext.getString(R.string.thirtyone), textHeight, false);
			top += rowHeight;
			drawScoreRow(canvas, x, top, dotWidth, s.doubleRunPoints, 7, "" + GameUtils.appContext.getString(R.string.Double), textHeight, false);
			top += rowHeight;
			// With a cutSuit of 0, the last-card row shows a blank value and "(NA)" instead of its
			// points.
			boolean na = panel.cutSuit == 0;		
			
			drawScoreRow(canvas, x, top, dotWidth, s.lastCardPoints, 8, "" + GameUtils.appContext.getString(R.string.LastCard), textHeight, na);
			top += rowHeight;
			drawScoreRow(canvas, x, top, dotWidth, s.bonusPoints, 9, "" + GameUtils.appContext.getString(R.string.bonus), textHeight, false);
			// Only half a row is added before the icon.
			top += rowHeight>>1;
		
			// Centres the icon horizontally in the frame.
			int iconLeft = left + (width>>1) - (GameUtils.iconWidth>>1);
			int iconTop = top;
			GameUtils.drawBitmapById(canvas, 20, new Rect(iconLeft, iconTop, iconLeft + GameUtils.iconWidth, iconTop + GameUtils.iconHeight));
			top += GameUtils.iconHeight + rowHeight;
			
			String total = "" + s.total;
			Rect bounds = new Rect();
			scorePaint.getTextBounds(total, 0, total.length(), bounds);
			float textWidth = bounds.width();
			
			scorePaint.getTextBounds("00", 0, 2, bounds);
			float leftWidth = bounds.width();
	
			String totalStr = "" + s.total;
			// Right-aligns the total to the width of "00". If "00" is 40 px and "7" is 20 px, the
			// 7 starts at x + 20 and ends at x + 40.
			float totalLeft = (x + leftWidth) - textWidth;
			float labelLeft = (x + leftWidth) + dotWidth;
			canvas.drawText(totalStr, totalLeft, top, scorePaint);		
			canvas.drawText("Total", labelLeft, top, scorePaint);		
		
			String reset = GameUtils.appContext.getString(R.string.reset);
			// Uses the field bounds, not the local Rect that shadows it above.
			GameUtils.drawButton(canvas, this.bounds, reset, highlight);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}	
	}
	
	//--------------------------------------------------------------------------------
	public static void drawScoreRow(Canvas canvas, int lodX , int top, int dotWidth, int lod, int kod, String skod, int rowHeight, boolean na)
	{
		// An exception stops the row partway: any parts already drawn remain and the rest is
		// skipped.
		try
		{
			Paint scorePaint = new Paint();		
			scorePaint.setTextSize(rowHeight);
			scorePaint.setColor(Color.WHITE);
			scorePaint.setAntiAlias(true);
			
			Paint dotPaint = new Paint();		
			dotPaint.setTextSize((int)(rowHeight * 0.7d));
			dotPaint.setColor(Color.WHITE);
			dotPaint.setAntiAlias(true);
			
			Rect bounds = new Rect();
			// The value column is as wide as "00", and values are right-aligned against its edge.
			scorePaint.getTextBounds("00", 0, 2, bounds);
			float leftWidth = bounds.width();
			
			String suff = "" + lod;			
			scorePaint.getTextBounds(suff, 0, suff.length(), bounds);
			float lodWidth = bounds.width();
			
			// Labels start after the measured width of this fixed text, so all labels line up
			// whatever each row's point text is.
			String dot = "(12pts).";
			dotPaint.getTextBounds(dot, 0, dot.length(), bounds);
			float dotWidth2 = bounds.width();
			
			// A value of zero or less shows "~", and an NA row shows a blank.
			String lodStr = "~";
						
			if (na)
			{
				lodStr = " ";
			}
			else
			{
				if (lod > 0)
				{
					lodStr = "" + lod;
				}
			}
			
			// The width comes from the number itself even when "~" or a blank is drawn.
			float lodLeft = (lodX + leftWidth) - lodWidth;
			canvas.drawText(lodStr, lodLeft, top, scorePaint);
			
			String dotStr = "";
			int[] steps = GameScreen.SCORE_STEPS;
			
			if (na)
			{
				dotStr = "(NA)";
			}
			else
			{
				// Index 0 uses the singular "pt". kod indexes SCORE_STEPS, so an index past its
				// end throws after the value is drawn and the rest of the row is skipped.
				if (0 == kod)
				{
					dotStr = "(" + steps[kod] + "pt)";  
				}
				else
				{
					dotStr = "(" + steps[kod] + "pts)";
				}
			}
			
			float dotLeft = (lodX + leftWidth) + dotWidth;
			canvas.drawText(dotStr, dotLeft, top, dotPaint);
			
			float kodLeft = dotLeft + dotWidth2;
			canvas.drawText(" " + skod, kodLeft, top, scorePaint);
		}
		catch (Exception ex)
		{
			// a row that fails to draw is skipped silently
		}	
	}

	//--------------------------------------------------------------------------------
	/**
	 * Lays the hand out under the label. The owner draws the card every frame while it is held.
	 */
	public void show()
	{
		try
		{
			// Cards start at panelX so they centre in the frame. Their top matches the label
			// offset that draw uses.
			int cardX = panelX;
			
			int textHeight = GameUtils.lineHeight;
			int labelTop = top + rowHeight - 5;
			int scoreTop = textHeight + 2 + labelTop;		
			panel.layoutCards(cardX, scoreTop, true);
		}
		
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}  

	//--------------------------------------------------------------------------------
	/**
	 * The reset button or the 6 s timer: closes this count and opens the next one.
	 */
	public void dismiss()
	{	
		// If the sound fails, the method returns before the turn order or the cut is touched.
		try
		{
			GameUtils.playSound(GameUtils.clickSound);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return;
		}
		
		MultiGameScreen p;
		
		try
		{
			p = hostState;
		}
		catch (Exception ex)
		{
			return;
		}
		
		try
		{
			if (null != p.turnOrder)
			{
				// Marks only the first entry that is not 4, one per call. For example, {4, 1, 2}
				// becomes {4, 4, 2}. If every entry is already 4, nothing changes.
				for (int i=0; i<p.turnOrder.length; i++)
				{
					if (4 != p.turnOrder[i])
					{
						p.turnOrder[i] = 4;
						
						break;
					}
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		try
		{
			// Runs even when the turn-order update failed, because that failure is caught
			// separately.
			p.showFirstCut();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}	
	}
}
