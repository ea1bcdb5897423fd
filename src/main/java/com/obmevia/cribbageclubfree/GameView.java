/*
 * A SurfaceView that routes drawing, per-frame updates and touch input to one of many screen
 * objects, chosen by the integer appState. setAppState does the exit work for the old state and
 * the entry work for the new one, and states 17 and 19 swap the activity's content view for
 * inflated layouts. Hint texts are queued once each in a static Vector by queueMessage. After
 * startPendingMessageTimer arms a one-second delay, tick pops the next text into a MessagePanel,
 * which is drawn over the current screen and takes every touch while dialogVisible is true.
 * surfaceCreated starts a GameThread that holds this view and its holder, and surfaceDestroyed
 * stops that thread and joins it.
 */
package com.obmevia.cribbageclubfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import ui.ResultTracker;
import widgets.ExitButton;
import session.PlayerSession;
import tasks.MessageTask;

import java.util.Vector;

public final class GameView extends SurfaceView implements SurfaceHolder.Callback
{
    /**
     * Created and started in surfaceCreated; surfaceDestroyed clears its running flag, interrupts
     * it and joins it.
     */
    public GameThread drawThread;
    /**
     * Set by startPendingMessageTimer and cleared by tick once it has shown the next queued
     * message.
     */
    public boolean timerPending;
    /**
     * Wall-clock time in milliseconds after which tick may show the next message; it is one second
     * after startPendingMessageTimer ran.
     */
    public long timerDeadline;
    
    /**
     * Becomes true near the end of surfaceCreated, after the thread has started and before
     * viewCallbacks.onViewReady is called.
     */
    public boolean surfaceReady = false;
    
    /**
     * Must be set before the surface is created, because surfaceCreated, setAppState and the
     * message code all reach resources, runOnUiThread and setContentView through it.
     */
    public MainActivity activity;
    
    /**
     * Each screen below is used only while appState has its number: 1 title, 3 select, 4 mode, 5
     * credits, 6 options, 7 help, 10 board, 11 score, 13 replay, 14 puzzle, 15 play, 16 table, 18
     * cut.
     */
    public ScreenMenuMain titleScreen;
    public GameScreen selectScreen;
    /**
     * Used when entering state 17; its lock field is cast to the MainActivity whose layout is
     * inflated there.
     */
    public DebugSignals debugSignals;
    public PlayField modeScreen;
    public ChallengeOverlay helpScreen;
    public ScoreMenu creditsScreen;
    public HelpScreen optionsScreen;
    public CribbageBoardView boardScreen;
    public TravelBoardView scoreScreen;
    public CribAnalyzerView replayScreen;
    public SolitaireScreen puzzleScreen;
    public MultiGameScreen playScreen;
    public GameController tableScreen;
    /**
     * Built by initChallengeController and used to fill the layout of state 19; its countdown
     * timer is cancelled when state 19 is left.
     */
    public ResultTracker challengeController;
    public FifteensGame cutScreen;
    // The settings dialog while it is open (from the menu, the game or the online match).
    public SettingsDialog game;
    /**
     * Used only in state 21: drawn as a plain rectangle, and a release inside its bounds returns
     * to state 3.
     */
    public ExitButton exitButton;
    
    /**
     * Built by showNextMessage; while dialogVisible is true it is drawn after the current screen
     * and is the only receiver of touches.
     */
    public MessagePanel dialog;
    public boolean dialogVisible = false;
    /**
     * FIFO of hint texts waiting to be shown. It is static, and every GameView constructor
     * replaces it with an empty Vector, which drops texts queued for an earlier view.
     */
    public static Vector pendingMessages;
    
    /**
     * Drives every dispatch in draw, tick and onTouchEvent. Change it through setAppState so that
     * the exit and entry work runs.
     */
    public int appState;
    
    /**
     * Builds a new ResultTracker tied to the activity with no callback. When saved challenge state
     * exists it gets a copy of it; otherwise companion is not assigned here, so entering state 19
     * may show an error toast instead of the screen.
     */
    public final void initChallengeController()
    {
    	try
    	{
    		MainActivity activity = this.activity;
    		Companion current = AppGlobals.loadChallengeState();
    		
    		ResultTracker tracker = new ResultTracker();
    		tracker.callback = null;
    		tracker.activity = activity;
    		
    		// the controller works on its own copy of the challenge data
    		if( current != null )
    			tracker.companion = new Companion( current );
    		
    		// Assigned only after the tracker is fully set up. If loading the state throws, the
    		// previous controller stays in place.
    		challengeController = tracker;
    	}
    	catch( Exception e )
    	{
    		e.printStackTrace();
    	}
    }
    
    /**
     * Moves the level by levelDelta through GameUtils, then asks the activity's gameState, when
     * there is one, to recheck its stats with the same flag set that unlockModernDeck uses.
     */
    public final void finishLevel( int levelDelta )
    {
    	try
    	{
    		GameUtils.changeLevel(levelDelta);
			
    		if( activity.gameState != null )
    			activity.gameState.checkRematchStats( null, false, false, false, true );
    	}
    	catch( Exception e )
    	{
    		e.printStackTrace();
    	}
    }
    
    /**
     * Acts only in states 15 and 16, and starts an animation only when the left slot (overlayA or
     * leftBadge) is empty, so repeated calls while one is running do nothing. The new
     * CardAnimation gets a completion object built with index 0, where the right side uses index
     * 1.
     */
    public final void startLeftFling( int leftResId )
    {
    	if( 15 == appState )
    	{
		    	try
		    	{
		    		if( playScreen.overlayA == null )
		    		{
			    		// The animation is placed relative to the opponent's frame rectangle; a
			    		// missing badge throws, the error is printed and no animation starts.
			    		Rect opponentFrame = playScreen.opponentBadge.frameRect;
			    		HideAction hideAction = new HideAction(playScreen, 0);
			    		playScreen.overlayA = new CardAnimation( leftResId, playScreen.owner.activity );
			    		playScreen.overlayA.images = hideAction;
			    		// The start time is now. The last value is 40% of GameUtils.randomDelay(7)
			    		// truncated to int, so a delay of 1000 gives 400 and one of 999 gives 399.
			    		playScreen.overlayA.moveTo( opponentFrame.left, opponentFrame.top, opponentFrame.left, System.currentTimeMillis(), (int)(GameUtils.randomDelay(7)*0.4F) );
	    			}
		    	}
		    	catch( Exception e )
				{
					e.printStackTrace();
				}
    	}
    	else if( 16 == appState )
    	{
		    	try
		    	{
		        	if( tableScreen.leftBadge == null )
		        	{
			        	Rect opponentFrame = tableScreen.leftPanel.frameRect;
				        
			        	ResetStateTask resetState = new ResetStateTask( tableScreen, 0 );
			        	tableScreen.leftBadge = new CardAnimation( leftResId, tableScreen.host.activity );
			        	tableScreen.leftBadge.images = resetState;
				        
						// Same positioning and duration rule as state 15, using the table screen's
						// left panel frame.
						tableScreen.leftBadge.moveTo( opponentFrame.left, opponentFrame.top, opponentFrame.left, System.currentTimeMillis(), (int)(GameUtils.randomDelay(7)*0.4F) );
		        	}
		    	}
		    	catch( Exception e )
				{
					e.printStackTrace();
				}
    	}
    }
    
    /**
     * Mirror of startLeftFling: it uses the player's frame, index 1 and the right slot (overlayB
     * or rightBadge), and it also does nothing when that slot is already filled.
     */
    public final void startRightFling( int rightResId )
    {
    	if( 15 == appState )
    	{
		    	try
		    	{
		    		if( playScreen.overlayB == null )
		    		{
			    		Rect playerFrame = playScreen.playerBadge.frameRect;
			    		HideAction hideAction = new HideAction(playScreen, 1);
			    		playScreen.overlayB = new CardAnimation( rightResId, playScreen.owner.activity );
			    		playScreen.overlayB.images = hideAction;
			    		playScreen.overlayB.moveTo( playerFrame.left, playerFrame.top, playerFrame.left, System.currentTimeMillis(), (int)(GameUtils.randomDelay(7)*0.4F) );
			    	}
		    	}
		    	catch( Exception e )
				{
					e.printStackTrace();
				}
    	}
    	else if( 16 == appState )
    	{
		    	try
		    	{
		        	if( tableScreen.rightBadge == null )
		        	{
			        	Rect playerFrame = tableScreen.rightPanel.frameRect;
				        
			        	ResetStateTask resetState = new ResetStateTask( tableScreen, 1 );
			        	tableScreen.rightBadge = new CardAnimation( rightResId, tableScreen.host.activity );
			        	tableScreen.rightBadge.images = resetState;
				        
				        // Same duration rule as the left side: 40% of randomDelay(7), truncated.
				        tableScreen.rightBadge.moveTo( playerFrame.left, playerFrame.top, playerFrame.left, System.currentTimeMillis(), (int)(GameUtils.randomDelay(7)*0.4F) );
		        	}
		    	}
		    	catch( Exception e )
				{
					e.printStackTrace();
				}
    	}
    }
    
	/**
	 * Lets SurfaceView draw first, then draws the screen for the current state. States with no
	 * branch here, such as 17 and 19 (which use inflated layouts), add nothing. Any exception is
	 * printed, so one frame fails without stopping the caller.
	 */
	public final void draw( Canvas c )
	{
		try
		{
		
			super.draw( c );
			
			if( 3 == appState )
			{
				selectScreen.drawScore( c );
			}
			else if( 15 == appState )
			{
				playScreen.drawScreen( c );
			}
			else if( 16 == appState )
			{
				tableScreen.draw( c );
			}
			else if( 1 == appState )
			{
			    titleScreen.draw(c);
			}
			else if( appState == 4 )
			{
				modeScreen.draw( c );
			}
			else if( 7 == appState )
			{
				helpScreen.draw( c );
			}
			else if( appState == 5 )
			{
				creditsScreen.draw( c );
			}
			else if( appState == 6 )
		    {
				optionsScreen.draw( c );
		    }
			else if( appState == 10 )
		    {
				boardScreen.draw( c );
		    }
			else if( appState == 11 )
		    {
				scoreScreen.drawBoard( c );
		    }
			else if( 13 == appState )
		    {
				replayScreen.drawContent( c );
		    }
			else if( 0 == appState )
			{
				// nothing to draw while loading
			}
			else if( 14 == appState )
			{
				puzzleScreen.draw( c );
			}
			else if( 18 == appState )
			{
				cutScreen.draw( c );
			}
			else if( 21 == appState )
			{
				// State 21 has no screen object: it paints the shared background and table, then
				// the exit button's rectangle with its own paint.
				ExitButton exit = exitButton;
				
				try
				{
					GameUtils.drawBackground( c );
					GameUtils.drawTable( c );
					c.drawRect( exit.bounds, exit.paint );
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
			}
			
			// Checked after the state branch so the message panel always sits on top of whatever
			// screen was drawn.
			if( dialogVisible )
	    	{
				dialog.drawContent(c);
	    	}
		
		} catch( Exception e ){
			
			e.printStackTrace();
		}

	}
	
	/**
	 * Stores the position in GameUtils at once on the calling thread, then posts a DelayedTask
	 * carrying the same position to the UI thread, where it runs later.
	 */
	public final void updateOnUiThread( final int currentPos )
	{
		try
		{
			GameUtils.setCurrentPosition(currentPos);
		
			activity.runOnUiThread( new DelayedTask( this, currentPos, 0 ) );
		
			} catch( Exception e ){
				
				e.printStackTrace();
			}
	}
	
	/**
	 * Adds the amount as gems (the long is cast to int), clears the MODERN_DECK_IS_LOCKED
	 * preference, posts a message and rechecks the rematch stats. The VIP flag is read before
	 * anything changes and only selects which of two format strings wraps the amount.
	 */
	public final void unlockModernDeck(final long unlockDelta)
	{
		final MainActivity s = activity;
		
		try
		{
			boolean locked = GameUtils.isVip();
			
			// add points
			GameUtils.addGems((int) unlockDelta);
			
			// unlock!
			
			SharedPreferences.Editor ed1 = GameUtils.prefsEditor;
			// Writes false; with commit the write is synchronous, so the preference is stored
			// before the message is posted.
			ed1.putBoolean( "MODERN_DECK_IS_LOCKED", false );
			ed1.commit();
	
			final String message; 
			
			if( !locked )
				message = s.getResources().getString( 2131624285, Integer.valueOf( (int)unlockDelta ) );
			else
				message = s.getResources().getString( 2131624284, Integer.valueOf( (int)unlockDelta ) );
			
			// The message is built here and handed to a MessageTask run on the UI thread, together
			// with the value 7 and false.
			s.runOnUiThread( new MessageTask( this, message, 7, false ) );
			
			s.gameState.checkRematchStats( null, false, false, false, true );
		
		} catch( Exception e ){
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Queues the text for a message id at most once while its messageShown entry stays true.
	 * Nothing happens when hints are off or in state 18. An id outside the messageShown array
	 * throws, and the exception is printed.
	 */
	public final void queueMessage( int messageID )
	{
		try
		{
			if( !GameUtils.showHints )
				return;
			
			if( 18 == appState )
				return;
			
			if( !GameUtils.messageShown[messageID] )
			{
				// Marked before the label is looked up, so an id whose label is null or empty is
				// marked shown and never queued.
				GameUtils.messageShown[messageID] = true;
				
				String text = GameUtils.getLabelForIndex(activity, messageID);
				
				if( text != null && text.length() > 0 )
				{
					pendingMessages.add( text );
				}
			
			}
		
		} catch( Exception e ){
			
			e.printStackTrace();
	 	}
	}
	
	/**
	 * Takes the oldest queued text, flags the select screen with gameFinished and opens a
	 * MessagePanel with a fixed headline, the shared dialog size and a DialogResultAction. With an
	 * empty or null queue nothing changes.
	 */
	public final void showNextMessage()
	{
		try
		{
			if( pendingMessages != null && pendingMessages.size() > 0 )
			{
				// Set before the element is removed, so if selectScreen is null the exception
				// comes first and the text stays queued.
				selectScreen.gameFinished = true;
				
				String text = (String) pendingMessages.elementAt(0);
				pendingMessages.removeElementAt(0);
				String headline = GameUtils.mainActivity.getResources().getString(2131624395);
		
		    	dialog = new MessagePanel( headline, text, GameUtils.dialogWidth, GameUtils.dialogHeight, new DialogResultAction( this, 0 ) );
		    	
		    	dialogVisible = true;
			}
		
		} catch( Exception e ){
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Switches to state 14 first, then logs two VIEW_ITEM analytics events through the same
	 * Bundle: the first while it is still empty, the second with ITEM_NAME set from the
	 * HAS_LAUNCHED_SOL5 preference.
	 */
	public final void openPuzzleScreen()
    {
    		// Runs outside the try, so failures while entering state 14 reach the caller.
    		setAppState( 14 );
			
			MainActivity s = activity;
			
			FirebaseAnalytics fba = (FirebaseAnalytics) s.analyticsHelper.owner;
			
			try
			{
				Bundle bundle = new Bundle();
		        fba.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
		        
		        // The preference is only read here. Until something else sets it, every launch
		        // logs the first-time name.
		        if( GameUtils.prefs.getBoolean("HAS_LAUNCHED_SOL5", false ) )
		        	bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "launch_sol_repeat");
				else
					bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "launch_sol_firsttime");
				
				fba.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			System.currentTimeMillis();
    }
	
	/**
	 * Hides the dialog. If texts remain queued, it arms the one-second timer checked by tick;
	 * otherwise it clears the select screen's gameFinished flag that showNextMessage set.
	 */
	public final void startPendingMessageTimer()
	{
		try
		{
			// if there's something to show, set to 'pending'
			
			if( pendingMessages != null && pendingMessages.size() > 0 )
			{
				try
				{
					// For example, a call at time 5000 gives a deadline of 6000, and the first
					// tick after 6000 shows the next text.
					timerDeadline = System.currentTimeMillis() + 1000L;
					timerPending = true;
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				selectScreen.gameFinished = false;
			}
			
			dialogVisible = false;
		
		} catch( Exception e ){
				
			e.printStackTrace();
		}
	}
	
	/**
	 * Advances the current screen's animations by one step, then checks the message timer. States
	 * with no branch only get the timer check.
	 */
	public final void tick()
	{
		try
		{
			if( appState == 4 )
		    {
				modeScreen.update();
		    }
			else if( appState == 3 )
			{
				selectScreen.updateAnimations();
			}
			else if( 15 == appState )
			{
				playScreen.updateAnimationsFrame();
			}
			else if( 16 == appState )
			{
				tableScreen.tick();
			}
			else if( 10 == appState ){
				
				CribbageBoardView board = boardScreen;
				
				try
				{
					// Walks 4 rows of 13, where j runs from 1 to 13 and indexes 0 to 12, so all 52
					// cards are animated; a missing card throws and the remaining ones are skipped
					// for this tick.
					for( int i = 0; i < 4; i++ )
					{
						for( int j = 1; j < 14; j++ )
						{
							board.cards[i][j - 1].animate();
						}
					}
					
					// Flying slots may be empty; only the filled ones are animated.
					for( int i = 0; i < board.flying.length; i++ )
					{
						if( board.flying[i] != null )
							board.flying[i].animate();
					}
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
			}
			else if( 11 == appState )
			{
				scoreScreen.animateCounts();
			}
			else if( 14 == appState ){
				
				SolitaireScreen puzzle = puzzleScreen;
				
				try
				{
					System.currentTimeMillis();
					
					// Animates the 4x4 tableau, then the 4 left piles and the 4 bottom piles.
					// Failures here are swallowed without printing.
					for( int i = 0; i < 4; i++ )
					{
						for( int j = 0; j < 4; j++ )
						{
							puzzle.tableau[i][j].animateCards();
						}
					}
					
					for( int i = 0; i < 4; i++ )
						puzzle.leftPiles[i].animateCards();
					
					for( int i = 0; i < 4; i++ )
						puzzle.bottomPiles[i].animateCards();
				}
				catch( Exception e )
				{
					// ignored
				}
			}
			else if( 18 == appState ){
				
				cutScreen.update();
			}
			
			// Checked after the screen update in every state, so queued messages also appear on
			// screens that have no tick branch.
			if( timerPending )
			{
				long remainder = System.currentTimeMillis();
				
				// The test is strict: with a deadline of 6000, a tick at exactly 6000 waits and
				// one at 6001 shows the message.
				if( timerDeadline < remainder )
				{
					showNextMessage();
						
					timerPending = false;
				}
			}
		
		} catch( Exception e ){
			
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Always returns true, so every event is consumed. An open dialog takes priority over every
	 * screen, and in state 0 any touch moves to the title screen.
	 */
	public final boolean onTouchEvent(final MotionEvent e)
	{
		try{
			
			// Screens get no events at all while the panel is shown.
			if( dialogVisible )
			{
				dialog.onTouch(e);
				
		    	return true;
			}
			
			if( 1 == appState )
			{
			    titleScreen.handleTouch(e);
			}
			else if( 3 == appState )
			{
				selectScreen.onTouch(e);
	        }
			else if( 15 == appState )
			{
				playScreen.handleTouch(e);
			}
			else if( 16 == appState )
			{
				tableScreen.onTouch(e);
			}
			else if( 0 == appState )
			{
				setAppState(1);
			}
			else if( appState == 4 )
			{
				modeScreen.onTouch(e);
			}
			else if( 7 == appState )
			{
				helpScreen.onTouch(e);
			}
			else if( appState == 5 )
			{
				creditsScreen.handleTouch(e);
			}
			else if( appState == 6 )
		    {
				optionsScreen.onTouch(e);
		    }
			else if( appState == 10 )
		    {
				boardScreen.onTouch(e);
		    }
			else if( 11 == appState )
			{
				scoreScreen.onTouchEvent(e);
			}
			else if( 13 == appState ){
				
				replayScreen.onTouch(e);
			}
			else if( 14 == appState ){
				
				puzzleScreen.handleTouch(e);
			}
			else if( 18 == appState ){
				
				cutScreen.onTouch(e);
			}
			else if( 21 == appState ){
				
				// The action codes are MotionEvent's: 0 is down, 2 is move, 1 is up.
				ExitButton exit = exitButton;
				
				// only a release inside the button leaves this screen
				if( e.getAction() != 0 && e.getAction() != 2 && e.getAction() == 1 )
				{
					// Coordinates are truncated to int before the bounds test.
					int x = (int) e.getX();
					int y = (int) e.getY();
					
					if( exit.bounds.contains( x, y ) )
						((GameView) exit.gameView).setAppState( 3 );
				}
			}
			
		} catch( Exception ex ){
			
			ex.printStackTrace();
		}
		
		return true;
	}
	
	/**
	 * Writes the new state first, runs the exit work for the previous state, then the entry work
	 * for the new one. Calling it with the current state runs the entry work again. Each branch is
	 * guarded on its own, so a failure in one step is printed and the state change still stands.
	 */
	public void setAppState( int estate )
	{
				// Kept because the exit branches below test the old state after the field is
				// overwritten.
				int previousState = appState;
				appState = estate;
	
				// Leaving the title screen cancels the shop panel's countdown timer, if both
				// exist.
				if( 1 == previousState ){
					
					ScreenMenuMain menu = titleScreen;
					
					try
					{
						ScoreOverlay panel = menu.shopPanel;
						
						if( panel != null )
						{
							try
							{
								CountDownTimer timer = panel.countdownTimer;
								
								if( timer != null )
									timer.cancel();
							}
							catch( Exception e )
							{
								e.printStackTrace();
							}
						}
					}
					catch( Exception e )
					{
						e.printStackTrace();
					}
				}
				else
				{
					MainActivity activity = this.activity;
					
					// States 17 and 19 replaced the content view with an inflated layout, so
					// leaving them puts this view back.
					if( 17 == previousState ){
						
						activity.setContentView( this );
					}
					else if( 19 == previousState ){
						
						activity.setContentView( this );
						
						// Leaving state 19 also stops the challenge countdown so it no longer
						// updates a screen that is gone.
						ResultTracker tracker = challengeController;
						
						try
						{
							CountDownTimer timer = tracker.countdownTimer;
							
							if( timer != null )
								timer.cancel();
						}
						catch( Exception e )
						{
							e.printStackTrace();
						}
					}
				}
				
				// Entering the title screen refreshes the gem count, shows the banner, reloads the
				// labels and updates the shop countdown.
				if( 1 == appState ){
					
					try
					{
						titleScreen.refreshGemCount();
						
						GameUtils.setBannerVisible( titleScreen.gameState, true );
						
						// The preference defaults to true, so the gems info shows until something
						// stores false.
						if( GameUtils.prefs.getBoolean("FIRST_TIME_INTRO_GEMS",true) )
						{
							titleScreen.showGemsInfo();
						}
						
						// A missing reward time reads as 0, which is always earlier than now, so a
						// VIP with no stored time gets the bonus icon.
						if( GameUtils.isVip() && GameUtils.prefs.getLong( "NEXT_VIP_DAILY_GEM_REWARD", 0L ) < System.currentTimeMillis() )
							titleScreen.hasBonusIcon = true;
						else
							titleScreen.hasBonusIcon = false;
						
						if( titleScreen.shopPanel != null )
							titleScreen.shopPanel.updateCountdown();
						
						titleScreen.loadMenuLabels();
						
						"0_0".equals( GameUtils.prefs.getString("HOTD_CURRENT_PUZZLE_IDS",null) );
					}
					catch( Exception e )
					{
						e.printStackTrace();
					}
			}
			else if( 3 == appState ){
	    		
				// Banner, card backs and layout are handled through the select screen's own host
				// view.
				GameView host = selectScreen.host;
	    		
	    		try
	    		{
	        		GameUtils.setBannerVisible( host, false );
	        		
	        		selectScreen.loadCardBacks();
	        		
	        		selectScreen.relayoutAll();
	        		
	        		// A challenge game shows the flag with the companion's name. Otherwise the
	        		// flag is hidden and its text is one of three fixed names for difficultyIndex
	        		// 0, 1 or 2, with "??" for any other value.
	        		if( GameUtils.isChallengeGame() )
	        		{
	        				selectScreen.flagVisible = true;
	        				selectScreen.flagText = ((Companion) host.titleScreen.session.companion).getName();
	        		}
	        		else
	        		{
			        		selectScreen.flagVisible = false;
			        		int avatar = AppGlobals.difficultyIndex;
			        		selectScreen.flagText = avatar==0? "Elsa" : avatar==1? "Jack" : avatar==2? "Anne" : "??";
	        		}
	        			
	    		} catch( Exception e ){
	    			
	    			e.printStackTrace();
	    		}
	    	}
	        else if( 15 == appState )
	        {
	        	// Entering state 15 resets the table screen's countdown, hides the banner and
	        	// rebuilds the play screen's layout.
	        	tableScreen.countdownActive = false;
	        	tableScreen.timerCount = 0;
				
	    		GameUtils.setBannerVisible(this, false);
	    		
	    		playScreen.rebuildLayout();
	        }
	        else if( 16 == appState )
	        {
	        	// Clears both played cards and the countdown, so the table starts empty.
	        	tableScreen.playerCard = null;
	    		tableScreen.opponentCard = null;
	        	
	    		tableScreen.countdownActive = false;
	        	tableScreen.timerCount = 0;
	        	
	        	GameUtils.setBannerVisible(this, false);
	    		
	    		try
	    		{
		    		// Both panels share one y from GameUtils and take fixed x values; a panel that
		    		// is null is skipped.
		    		int y = GameUtils.getPanelY();
		    		
		    		if( tableScreen.rightPanel != null )
		    			tableScreen.rightPanel.setPosition(
		    					 GameUtils.rightPanelX,
		    					 y
		    					);
		    		
					if( tableScreen.leftPanel != null )
						tableScreen.leftPanel.setPosition(
		    					 GameUtils.leftPanelX,
		    					 y
		    					);
	    		}
	    		catch( Exception e )
	    		{
	    			e.printStackTrace();
	    		}
	    	}
	        else if(appState == 0)
	    	{
	        	// States 0, 5, 6, 7, 9 and 12 show the banner; states 10, 11, 13, 14, 15, 16 and
	        	// 18 hide it.
	        	GameUtils.setBannerVisible(this, true);
	        }
	        else if(appState == 4)
	    	{
	        	// The mode screen's controller is used as the host for the banner call and for the
	        	// companion name.
	        	GameView controller = modeScreen.controller;
	    		
				try
	    		{
		    		GameUtils.setBannerVisible( controller, false );
		    		
		    		modeScreen.loadBackgrounds();
		    		
		    		try
		    		{
			    		int y = GameUtils.getPanelY();
			    		
			    		// Hands are positioned with the same panel coordinates as in state 16.
			    		if( modeScreen.rightHand != null )
			    			modeScreen.rightHand.setPosition(
			    					 GameUtils.rightPanelX,
			    					 y
			    					);
			    		
						if( modeScreen.leftHand != null )
							modeScreen.leftHand.setPosition(
			    					 GameUtils.leftPanelX,
			    					 y
			    					);
		    		}
		    		catch( Exception e1 )
		    		{
		    			e1.printStackTrace();
		    		}
		    		
		    		if( GameUtils.isChallengeGame() )
		    		{
		    			modeScreen.showingText = true;
		    			modeScreen.message = ((Companion) controller.titleScreen.session.companion).getName();
		    		}
		    		else
		    		{
		    			modeScreen.showingText = false;
		    		}
		    		
		    	}
		    	catch( Exception e )
		    	{
		    		e.printStackTrace();
		    	}
	    	}
	        else if(appState == 7)
	    	{
	        	GameUtils.setBannerVisible( this, true );
	    	}
	        else if(appState == 5)
	    	{
	    		GameUtils.setBannerVisible(this, true);
	    	}
	        else if(appState == 6)
	        {
	        	GameUtils.setBannerVisible(this, true);
	        }
	        else if(appState == 9 )
	    	{
	    		GameUtils.setBannerVisible(this, true);
	    	}
	        else if(appState == 10 )
	    	{
	    		GameUtils.setBannerVisible(this, false);
	    	}
	        else if(appState == 11 )
	    	{
	    		GameUtils.setBannerVisible(this, false);
	    		
	    		// The score screen recomputes its rectangles each time it is entered.
	    		scoreScreen.layoutRects();
	    	}
	        else if(appState == 12 )
	    	{
	    		GameUtils.setBannerVisible(this, true);
	    	}
	        else if(appState == 13 )
		    {
	    		GameUtils.setBannerVisible(this, false);
		    }
	        else if(appState == 14 ){
		    	
	    		GameUtils.setBannerVisible(this, false);
		    }
	        else if(appState == 17)
	        {
	        	// Replaces the content view with an inflated statistics layout. The activity comes
	        	// from debugSignals.lock, and each click listener carries an index from 0 to 6
	        	// that tells debugSignals which control was pressed.
	        	DebugSignals select = debugSignals;
	        	MainActivity activity = (MainActivity) select.lock;
	        	
	        	try
	        	{
	        		activity.setContentView( 2131427436 );
	        		
	        		((RelativeLayout) activity.findViewById(2131231287)).setOnClickListener( new IdentityClickListener( select, 0 ) );
	        		
	        		GameUtils.loadSelectedCard( activity.getResources(), AppGlobals.getPlayerIconId() );
	        		((ImageView) activity.findViewById(2131231286)).setImageResource( AnimatedButton.cardImageIds[AppGlobals.getPlayerIconId()] );
	        		((TextView) activity.findViewById(2131231276)).setTypeface( GameUtils.bodyTypeface );
	        		
	        		((RelativeLayout) activity.findViewById(2131231291)).setOnClickListener( new IdentityClickListener( select, 1 ) );
	        		((TextView) activity.findViewById(2131231283)).setTypeface( GameUtils.bodyTypeface );
	        		((TextView) activity.findViewById(2131231282)).setTypeface( GameUtils.bodyTypeface );
	        		
	        		select.updateDisplayName();
	        		
	        		((TextView) activity.findViewById(2131231296)).setTypeface( GameUtils.bodyTypeface );
	        		
	        		Button button = (Button) activity.findViewById(2131231275);
	        		button.setTypeface( GameUtils.buttonFont );
	        		button.setOnClickListener( new IdentityClickListener( select, 2 ) );
	        		
	        		((TextView) activity.findViewById(2131231293)).setTypeface( GameUtils.bodyTypeface );
	        		
	        		Button button1 = (Button) activity.findViewById(2131231274);
	        		button1.setTypeface( GameUtils.buttonFont );
	        		button1.setOnClickListener( new IdentityClickListener( select, 3 ) );
	        		
	        		Button button2 = (Button) activity.findViewById(2131231273);
	        		button2.setTypeface( GameUtils.buttonFont );
	        		button2.setOnClickListener( new IdentityClickListener( select, 4 ) );
	        		
	        		// These two optional views are lifted by the scaled bottom inset and wired
	        		// only when the layout contains them.
	        		View view = (RelativeLayout) activity.findViewById(2131231257);
	        		if( view != null )
	        		{
	        			((MarginLayoutParams) view.getLayoutParams()).setMargins( 0, 0, 0, (int) GameUtils.scale( GameUtils.bottomInset ) );
	        			view.setOnClickListener( new IdentityClickListener( select, 5 ) );
	        		}
	        		
	        		View view1 = (RelativeLayout) activity.findViewById(2131231258);
	        		if( view1 != null )
	        		{
	        			((MarginLayoutParams) view1.getLayoutParams()).setMargins( 0, 0, 0, (int) GameUtils.scale( GameUtils.bottomInset ) );
	        			view1.setOnClickListener( new IdentityClickListener( select, 6 ) );
	        		}
	        		
	        		// multiplayer statistics
	        		int played = GameUtils.getStatInt( "MULTISTAT_NUM_PLAYED" );
	        		int won = GameUtils.getStatInt( "MULTISTAT_NUM_WON" );
	        		// Lost games are derived rather than stored: 10 played and 6 won shows 4 lost.
	        		int lost = played - won;
	        		
	        		((TextView) activity.findViewById(2131231302)).setTypeface( GameUtils.bodyTypeface );
	        		((TextView) activity.findViewById(2131231303)).setTypeface( GameUtils.bodyTypeface );
	        		TextView wonText = (TextView) activity.findViewById(2131231304);
	        		wonText.setTypeface( GameUtils.bodyTypeface );
	        		wonText.setText( "" + won );
	        		
	        		((TextView) activity.findViewById(2131231299)).setTypeface( GameUtils.bodyTypeface );
	        		TextView skunksText = (TextView) activity.findViewById(2131231300);
	        		skunksText.setTypeface( GameUtils.bodyTypeface );
	        		skunksText.setText( "" + GameUtils.getStatInt( "MULTISTAT_NUM_SKUNKS" ) );
	        		
	        		((TextView) activity.findViewById(2131231279)).setTypeface( GameUtils.bodyTypeface );
	        		TextView doubleSkunksText = (TextView) activity.findViewById(2131231280);
	        		doubleSkunksText.setTypeface( GameUtils.bodyTypeface );
	        		doubleSkunksText.setText( "" + GameUtils.getStatInt( "MULTISTAT_NUM_DBL_SKUNKS" ) );
	        		
	        		((TextView) activity.findViewById(2131231288)).setTypeface( GameUtils.bodyTypeface );
	        		TextView lostText = (TextView) activity.findViewById(2131231289);
	        		lostText.setTypeface( GameUtils.bodyTypeface );
	        		lostText.setText( "" + lost );
	        		
	        		((TextView) activity.findViewById(2131231297)).setTypeface( GameUtils.bodyTypeface );
	        		TextView skunkedText = (TextView) activity.findViewById(2131231298);
	        		skunkedText.setTypeface( GameUtils.bodyTypeface );
	        		skunkedText.setText( "" + GameUtils.getStatInt( "MULTISTAT_NUM_SKUNKED" ) );
	        		
	        		((TextView) activity.findViewById(2131231277)).setTypeface( GameUtils.bodyTypeface );
	        		TextView doubleSkunkedText = (TextView) activity.findViewById(2131231278);
	        		doubleSkunkedText.setTypeface( GameUtils.bodyTypeface );
	        		doubleSkunkedText.setText( "" + GameUtils.getStatInt( "MULTISTAT_NUM_DBL_SKUNKED" ) );
	        	}
	        	catch( Exception e1 )
	        	{
	        		e1.printStackTrace();
	        	}
	        }
	        else if(appState == 18 ){
		    	
	    		GameUtils.setBannerVisible( this, false );
	    		
	    		// Each entry restarts the cut game: not pressed, phase 2, score 0 and 20 seconds
	    		// left.
	    		cutScreen.pressed = false;
	    		cutScreen.phase = 2;
	    		cutScreen.score = 0;
	    		cutScreen.secondsLeft = 20L;
		    }
	        else if( 19 == appState )
	        {
	        	// Builds the challenge screen from the controller's companion, on the controller's
	        	// activity. Without a companion it only shows a toast and inflates nothing.
	        	ResultTracker ca = challengeController;
				
	        	Companion challenge = (Companion) ca.companion;
	        	if( challenge == null )
	        	{
	        		AppGlobals.showToast("Error finding challenge data!");
	        	}
	        	else
	        	{
	        		MainActivity m2 = (MainActivity) ca.activity;
	        		
	        		m2.setContentView( 2131427435 );
	        		
	        		// The adapter is stored on the controller and later attached to the list,
	        		// which is then notified again.
	        		BaseAdapter adapter = new ChallengeAdapter( m2, challenge );
	        		ca.adapter = adapter;
	        		adapter.notifyDataSetChanged();
	        		
	        		ImageView icon = (ImageView) m2.findViewById(2131230932);
	        		icon.setImageResource( Companion.iconResIds[challenge.nameIndex] );
	        		icon.setOnClickListener( new ChallengeClickListener( ca, 1 ) );
	        		
	        		TextView titleText = (TextView) m2.findViewById(2131230923);
	        		((MarginLayoutParams) titleText.getLayoutParams()).setMargins( 0, (int) GameUtils.scale( GameUtils.topInset ), 0, 0 );
	        		titleText.setTypeface( GameUtils.buttonFont );
	        		
	        		// Status 3 selects the first title string; every other status gets the second.
	        		if( 3 == challenge.getStatus() )
	        			titleText.setText( GameUtils.mainActivity.getResources().getString(2131624078) );
	        		else
	        			titleText.setText( GameUtils.mainActivity.getResources().getString(2131624005) );
	        		
	        		View view2 = (LinearLayout) m2.findViewById(2131230961);
	        		View view3 = (LinearLayout) m2.findViewById(2131230960);
	        		View view4 = (Button) m2.findViewById(2131230952);
	        		view2.setVisibility( View.GONE );
	        		view3.setVisibility( View.GONE );
	        		view4.setVisibility( View.GONE );
	        		
	        		TextView nameText = (TextView) m2.findViewById(2131230930);
	        		nameText.setTypeface( GameUtils.bodyTypeface );
	        		nameText.setText( challenge.label );
	        		
	        		((TextView) m2.findViewById(2131230963)).setTypeface( GameUtils.bodyTypeface );
	        		
	        		TextView timerText = (TextView) m2.findViewById(2131230964);
	        		ca.display = timerText;
	        		timerText.setTypeface( GameUtils.bodyTypeface );
	        		
	        		// time left until the challenge period ends
	        		long startMillis = challenge.startDate.getTimeInMillis();
	        		// End time minus now: a 7-day challenge started exactly 2 days ago leaves 5 ×
	        		// 86400000 = 432000000 ms.
	        		long remaining = challenge.durationDays * 86400000L + startMillis - System.currentTimeMillis();
	        		String remainingText = GameUtils.formatDuration( remaining );
	        		((TextView) ca.display).setText( remainingText );
	        		
	        		try
	        		{
	        			// Any earlier timer is cancelled first so that at most one countdown
	        			// writes to the display.
	        			CountDownTimer oldTimer = ca.countdownTimer;
	        			if( oldTimer != null )
	        				oldTimer.cancel();
	        			
	        			// At zero or below the display shows the expired string and no timer is
	        			// started.
	        			if( remaining <= 0L )
	        			{
	        				try
	        				{
	        					TextView expiredText = (TextView) ca.display;
	        					if( expiredText != null )
	        						expiredText.setText( GameUtils.mainActivity.getResources().getString(2131624076) );
	        				}
	        				catch( Exception e1 )
	        				{
	        					e1.printStackTrace();
	        				}
	        			}
	        			else
	        			{
	        				CountDownTimer timer = new GameCountdown( ca, remaining, 5 );
	        				ca.countdownTimer = timer;
	        				timer.start();
	        			}
	        		}
	        		catch( Exception e )
	        		{
	        			e.printStackTrace();
	        		}
	        		
	        		((LinearLayout) m2.findViewById(2131230962)).setOnClickListener( new ChallengeClickListener( ca, 2 ) );
	        		
	        		((TextView) m2.findViewById(2131230921)).setTypeface( GameUtils.bodyTypeface );
	        		TextView gemsText = (TextView) m2.findViewById(2131230922);
	        		gemsText.setTypeface( GameUtils.bodyTypeface );
	        		gemsText.setText( "" + GameUtils.getGemCount() );
	        		((LinearLayout) m2.findViewById(2131230920)).setOnClickListener( new ChallengeClickListener( ca, 3 ) );
	        		
	        		((TextView) m2.findViewById(2131230970)).setTypeface( GameUtils.bodyTypeface );
	        		TextView tokensText = (TextView) m2.findViewById(2131230971);
	        		tokensText.setTypeface( GameUtils.bodyTypeface );
	        		tokensText.setText( "" + PlayerSession.getTokenCount() );
	        		((LinearLayout) m2.findViewById(2131230969)).setOnClickListener( new ChallengeClickListener( ca, 4 ) );
	        		
	        		((TextView) m2.findViewById(2131230936)).setTypeface( GameUtils.bodyTypeface );
	        		TextView rewardsText = (TextView) m2.findViewById(2131230937);
	        		rewardsText.setTypeface( GameUtils.bodyTypeface );
	        		rewardsText.setText( "" + PlayerSession.getRewardCount( m2 ) );
	        		((LinearLayout) m2.findViewById(2131230935)).setOnClickListener( new ChallengeClickListener( ca, 5 ) );
	        		
	        		// Counters are refreshed after all the text views and listeners are wired.
	        		ca.updateCounters();
	        		// the top ten for the leaderboard button
	        		m2.gameState.loadLeaderboard();
	        		
	        		((MarginLayoutParams) ((LinearLayout) m2.findViewById(2131230916)).getLayoutParams())
	        				.setMargins( 0, 0, 0, (int) GameUtils.scale( GameUtils.bottomInset ) );
	        		
	        		((RelativeLayout) m2.findViewById(2131230909)).setOnClickListener( new ChallengeClickListener( ca, 6 ) );
	        		((RelativeLayout) m2.findViewById(2131230925)).setOnClickListener( new ChallengeClickListener( ca, 7 ) );
	        		((RelativeLayout) m2.findViewById(2131230928)).setOnClickListener( new ChallengeClickListener( ca, 8 ) );
	        		
	        		TextView badgeText = (TextView) m2.findViewById(2131230973);
	        		// The badge is shown only for a positive unseen count.
	        		if( PlayerSession.unseenCount > 0 )
	        		{
	        			badgeText.setVisibility( View.VISIBLE );
	        			badgeText.setText( "" + PlayerSession.unseenCount );
	        			badgeText.setTypeface( GameUtils.bodyTypeface );
	        		}
	        		else
	        		{
	        			badgeText.setVisibility( View.GONE );
	        		}
	        		
	        		((ListView) m2.findViewById(2131230911)).setAdapter( (ChallengeAdapter) ca.adapter );
	        		((ChallengeAdapter) ca.adapter).notifyDataSetChanged();
	        	}
	        }
	}
	
	/**
	 * Each new view resets the shared static message queue.
	 */
	public GameView(Context context)
	{
	    super(context);
	    pendingMessages = new Vector();
	}
	
	/**
	 * Starts the GameThread before any state change, so the thread is already running when state 0
	 * moves to 1. The activity's callback is told last, after the view is focusable and marked
	 * ready.
	 */
	public final void surfaceCreated( SurfaceHolder holder )
	{
    	try
    	{
    		SurfaceHolder holder2 = getHolder();
    		GameThread thread = new GameThread();
    		thread.holder = holder2;
    		thread.game = this;
	        drawThread = thread;
	        thread.running = true;
	        drawThread.start();
    	}
    	catch( Exception e )
    	{
    		e.printStackTrace();
    	}
		
		MainActivity s = activity;
		
		try
    	{
			// Works through the activity's gameView field rather than this, so it affects
			// whichever view the activity holds.
			GameView view = s.gameView;
			
			if( view.appState == 0 ){
				
				view.setAppState( 1 );
			}
			
			// Launch state 5 forces the select screen to lay out again for the new surface.
			if( GameUtils.launchState == 5 ){
				
				s.gameView.selectScreen.relayoutAll();
			}
			
    	}
    	catch( Exception e )
    	{
    		e.printStackTrace();
    	}
		
        setFocusable(true);
        
        surfaceReady = true;
        
        // Outside any try, so an exception from the callback reaches the caller of surfaceCreated.
        activity.viewCallbacks.onViewReady();
	}
	
	/**
	 * Blocks until the GameThread has ended. If join is interrupted, the loop sets the flag,
	 * interrupts and joins again, so it never returns while the thread is still alive.
	 */
	public final void surfaceDestroyed( SurfaceHolder holder )
	{
		boolean retry = true;
        while (retry)
        {
        	try
        	{
	            drawThread.running = false;
	            drawThread.interrupt();
	            drawThread.join();// wait for thread to finish
	            
	            retry = false;
        	}
        	catch (InterruptedException e)
        	{
	        	// we will try it again and again...
        	}
        }
	}
	
	/**
	 * Size and format changes are ignored here; layout is only redone on state entry and in
	 * surfaceCreated.
	 */
	public final void surfaceChanged( SurfaceHolder holder, int format, int w, int h )
	{
	}
}
