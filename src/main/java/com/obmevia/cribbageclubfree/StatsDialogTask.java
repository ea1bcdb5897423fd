/*
 * Builds and shows the end-of-game statistics popup when run. It creates a StatsDialog, stores it
 * in host.bannerView, and awards gems in phase 1. It then fills the inflated layout from
 * activity.gameState: result picture, title, avatars, four score bars, per-round histograms,
 * averages and best scores. The per-hand graph appears only when the other side's protocol version
 * is at least 2. The StatsDialog object holds the state passed to the click, layout and animation
 * helpers, and it receives the popup's cancel and dismiss events.
 */
package com.obmevia.cribbageclubfree;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Builds and shows the end-of-game statistics dialog. */
public final class StatsDialogTask implements Runnable
{
    /**
     * Screen whose owner supplies the activity, and which keeps the created StatsDialog in
     * bannerView.
     */
    public final MultiGameScreen host;

    /**
     * Stored as the dialog's playerScore, then compared with the opponent's player index to decide
     * the winner.
     */
    public final int seat;

    /**
     * Stored as opponentScore; the value 1 awards gems and shows the gems row.
     */
    public final int phase;

    /**
     * Stored as selectedTab and passed to the gem reward calculation; the value 1 also shows the
     * extra button.
     */
    public final int variant;

    /**
     * Passed, with level, to the gem reward calculation in phase 1.
     */
    public final int rounds;
    public final int level;

    public StatsDialogTask(
	MultiGameScreen host,
	int seat, int phase,
	int variant,
	int rounds, int level)
    {
	this.host = host;
	this.seat = seat;
	this.phase = phase;
	this.variant = variant;
	this.rounds = rounds;
	this.level = level;
    }

    @Override
    public final void run()
    {
	MultiGameScreen host = this.host;
	MainActivity parent = host.owner.activity;

	// A fresh StatsDialog filled field by field. The constructor arguments land under the dialog's
	// own names: seat as playerScore, phase as opponentScore and variant as selectedTab.
	StatsDialog dialog = new StatsDialog();

	dialog.handler = null;
	dialog.hasData = true;
	dialog.activity = parent;
	dialog.playerScore = this.seat;
	int phase = dialog.opponentScore = this.phase;
	int variant = dialog.selectedTab = this.variant;

	// Stored on the host before the rest is built, then read back below as stats.
	host.bannerView = dialog;

	// gems are only awarded in phase 1
	int records;
	// The reward is added to the balance before the popup shows. rowCount keeps it, and
	// columnCount starts at 0, which is the value the gems text first shows.
	if (1 == phase)
	{
	    records =
	    GameUtils.calculateGemReward(true,
		this.rounds, this.level,
		variant);

	    GameUtils.addGems(records);
	}
	else
	{
	    records = 0;
	}

	StatsDialog stats = host.bannerView;
	// These are static arrays of StatsDialog, shared by every instance, and the averages below are
	// written into them by player index. Pegging uses First, hands use Second and the crib uses
	// Third.
	String[] pegAverages = StatsDialog.labelPairsFirst;
	String[] cribAverages = StatsDialog.labelPairsThird;
	String[] handAverages = StatsDialog.labelPairsSecond;

	stats.rowCount = records;
	stats.columnCount = 0;

	MainActivity activity = stats.activity;
	alert.AlertBuilder builder = new alert.AlertBuilder(activity);

	stats.playerWon = true;
	// The player lost when the stored seat equals the opponent's index; any other seat counts as a
	// win.
	if (activity.gameState.opponentPlayerIndex() == stats.playerScore)
	{
	    stats.playerWon = false;
	}

	try
	{
	    GameSession state = activity.gameState;
	    // If reading the names throws, fixed resource strings are used for both names.
	    stats.opponentName = state.p1Name;
	    stats.playerName = state.localName;
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	    stats.playerName = GameUtils.resources.getString(2131624464);
	    stats.opponentName = GameUtils.resources.getString(2131624375);
	}

	// Posted with AnimationRunnable code 2 before the layout is inflated.
	activity.runOnUiThread(new AnimationRunnable(stats, 2));

	LayoutInflater inflater = activity.getLayoutInflater();
	popup.DialogParams params = (popup.DialogParams) builder.params;
	params.cancelable = true;

	stats.rootView = inflater.inflate(2131427386, null);
	ImageView resultImage = (ImageView) stats.rootView.findViewById(2131231691);

	// the loser ends below 61 (double skunk) or below 91 (skunk)
	int playerScore = activity.gameState.getPegScore(false);
	int opponentScore = activity.gameState.getOpponentPegScore(false);
	int resultImageId;
	// The winner's branch judges the opponent's total and the loser's branch the player's; equal
	// totals take the loser's branch. Example: 121 to 85 picks the middle winning picture, since
	// 85 is under 91 but not under 61. The picture for a loser at 91 or more is the same id either
	// way.
	if (playerScore > opponentScore)
	{
	    if (opponentScore < 61)
	    {
		resultImageId = 2131165450;
	    }
	    else if (opponentScore < 91)
	    {
		resultImageId = 2131165471;
	    }
	    else
	    {
		resultImageId = 2131165469;
	    }
	}
	else if (playerScore < 61)
	{
	    resultImageId = 2131165449;
	}
	else if (playerScore < 91)
	{
	    resultImageId = 2131165470;
	}
	else
	{
	    resultImageId = 2131165469;
	}
	resultImage.setImageResource(resultImageId);

	TextView title = (TextView) stats.rootView.findViewById(2131231645);
	title.setTypeface(GameUtils.boldTypeface);
	String text;
	try
	{
	    // A failure while getting the strings, such as formatting the opponent name, falls back to
	    // a fixed title.
	    text = stats.playerWon
		? GameUtils.resources.getString(2131624497)
		: activity.getString(2131624462, stats.opponentName);
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	    text = GameUtils.resources.getString(2131624107);
	}
	title.setText(text);

	((ImageView) stats.rootView.findViewById(2131231680)).setImageBitmap(activity.gameState.p1Avatar);
	((ImageView) stats.rootView.findViewById(2131231685)).setImageBitmap(activity.gameState.p2Avatar);

	// The player color comes from colorIds and the opponent color from boardShadowColorIds, at the
	// current pegboard index. Both paints also draw the graph lines and the two header backgrounds
	// below.
	stats.leftPaint = new Paint();
	int theme = GameUtils.getPegboardIdx();
	Paint playerPaint = stats.leftPaint;
	int[] playerColors = GameUtils.colorIds;
	playerPaint.setColor(activity.getColor(playerColors[theme]));
	Paint opponentPaint = stats.rightPaint = new Paint();
	int[] opponentColors = GameUtils.boardShadowColorIds;
	opponentPaint.setColor(activity.getColor(opponentColors[theme]));

	// These dimensions are shared by all four bars.
	int barWidth = activity.getResources().getDimensionPixelSize(2131100102);
	int barHeight = activity.getResources().getDimensionPixelSize(2131100136);

	((ImageView) stats.rootView.findViewById(2131231674)).setImageResource(GameUtils.cardFaceIds[theme]);
	((ImageView) stats.rootView.findViewById(2131231673)).setImageResource(GameUtils.backIconResIds[theme]);

	TextView playerLabel = (TextView) stats.rootView.findViewById(2131231701);
	playerLabel.setTypeface(GameUtils.boldTypeface);
	playerLabel.setText(stats.playerName);

	TextView opponentLabel = (TextView) stats.rootView.findViewById(2131231693);
	opponentLabel.setTypeface(GameUtils.boldTypeface);
	opponentLabel.setText(stats.opponentName);

	int playerIndex = activity.gameState.localPlayerIndex();
	int opponentIndex = activity.gameState.opponentPlayerIndex();

	// Four bars compare player and opponent: the final peg score, then the pegging, hand and crib
	// totals, each bar with its own three label ids.
	stats.bindBar(2131231695, barWidth, barHeight,
	    activity.gameState.getPegScore(false), activity.gameState.getOpponentPegScore(false),
	    2131231697, 2131231698, 2131231699, GameUtils.boldTypeface);

	int[] peggingTotals = activity.gameState.totalPlayScores;
	stats.bindBar(2131231675, barWidth, barHeight,
	    peggingTotals[playerIndex], peggingTotals[opponentIndex],
	    2131231677, 2131231678, 2131231679, GameUtils.boldTypeface);

	int[] handTotals = activity.gameState.totalHandScores;
	stats.bindBar(2131231660, barWidth, barHeight,
	    handTotals[playerIndex], handTotals[opponentIndex],
	    2131231662, 2131231663, 2131231664, GameUtils.boldTypeface);

	int[] cribTotals = activity.gameState.totalCribScores;
	stats.bindBar(2131231640, barWidth, barHeight,
	    cribTotals[playerIndex], cribTotals[opponentIndex],
	    2131231642, 2131231643, 2131231644, GameUtils.boldTypeface);

	int graphPlayer = activity.gameState.localPlayerIndex();
	int graphOpponent = activity.gameState.opponentPlayerIndex();
	GameSession graphState = activity.gameState;
	int roundCount = graphState.numHandsPlayed;

	// Each histogram has two rows, player then opponent, built from the logged per-round scores
	// for roundCount hands. Second holds pegging, third hands and fourth the crib.
	stats.secondHistogram = GameUtils.buildTwoRowArray(
	    GameUtils.parseIntList(graphState.playScoreLog[graphPlayer]),
	    GameUtils.parseIntList(activity.gameState.playScoreLog[graphOpponent]),
	    roundCount);
	stats.thirdHistogram = GameUtils.buildTwoRowArray(
	    GameUtils.parseIntList(activity.gameState.handScoreLog[graphPlayer]),
	    GameUtils.parseIntList(activity.gameState.handScoreLog[graphOpponent]),
	    roundCount);
	stats.fourthHistogram = GameUtils.buildTwoRowArray(
	    GameUtils.parseIntList(activity.gameState.cribScoreLog[graphPlayer]),
	    GameUtils.parseIntList(activity.gameState.cribScoreLog[graphOpponent]),
	    roundCount);

	// firstHistogram is the per-round sum of the other three, read over the first roundCount
	// entries of each row. Example: pegging 3, hand 8 and crib 4 in one round give 15.
	stats.firstHistogram = new int[2][roundCount];
	for (int player = 0; player < 2; player++)
	{
	    for (int round = 0; round < roundCount; round++)
	    {
		stats.firstHistogram[player][round] =
		    stats.thirdHistogram[player][round]
		    + stats.fourthHistogram[player][round]
		    + stats.secondHistogram[player][round];
	    }
	}

	// the graph needs the opponent's app at protocol version 2 or later (-1 is unknown)
	GameSession roundState = activity.gameState;
	boolean showGraph = false;
	// Any failure while reading the version leaves the graph hidden.
	try
	{
	    // The host reads the guest's version and the guest the host's.
	    int roundsPlayed;
	    if (roundState.isHost)
	    {
		roundsPlayed = roundState.guestVersion;
	    }
	    else
	    {
		roundsPlayed = roundState.hostVersion;
	    }
	    showGraph = -1 != roundsPlayed && roundsPlayed >= 2;
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}

	// With the graph, the no-graph label is hidden and the graph gets both paints, a layout
	// listener with code 1 and a click listener with code 0. Four buttons then get
	// StatsClickListener codes 4, 5, 6 and 1. Without the graph, it and those buttons are hidden
	// and the label is shown.
	if (showGraph)
	{
	    ((TextView) stats.rootView.findViewById(2131231692)).setVisibility(View.INVISIBLE);

	    MyGraphView graph = (MyGraphView) stats.rootView.findViewById(2131231659);
	    graph.line1Paint = stats.leftPaint;
	    graph.line2Paint = stats.rightPaint;
	    graph.getViewTreeObserver().addOnGlobalLayoutListener(new GraphLayoutListener(stats, 1));
	    graph.setOnClickListener(new StatsClickListener(stats, 0));

	    Button button = (Button) stats.rootView.findViewById(2131231657);
	    button.setTypeface(GameUtils.boldTypeface);
	    button.setOnClickListener(new StatsClickListener(stats, 4));

	    Button button1 = (Button) stats.rootView.findViewById(2131231656);
	    button1.setTypeface(GameUtils.boldTypeface);
	    button1.setOnClickListener(new StatsClickListener(stats, 5));

	    Button button2 = (Button) stats.rootView.findViewById(2131231655);
	    button2.setTypeface(GameUtils.boldTypeface);
	    button2.setOnClickListener(new StatsClickListener(stats, 6));

	    Button button3 = (Button) stats.rootView.findViewById(2131231654);
	    button3.setTypeface(GameUtils.boldTypeface);
	    button3.setOnClickListener(new StatsClickListener(stats, 1));
	}
	else
	{
	    ((MyGraphView) stats.rootView.findViewById(2131231659)).setVisibility(View.INVISIBLE);
	    ((Button) stats.rootView.findViewById(2131231657)).setVisibility(View.INVISIBLE);
	    ((Button) stats.rootView.findViewById(2131231656)).setVisibility(View.INVISIBLE);
	    ((Button) stats.rootView.findViewById(2131231655)).setVisibility(View.INVISIBLE);
	    ((Button) stats.rootView.findViewById(2131231654)).setVisibility(View.INVISIBLE);

	    TextView noGraph = (TextView) stats.rootView.findViewById(2131231692);
	    noGraph.setVisibility(View.VISIBLE);
	    noGraph.setTypeface(GameUtils.boldTypeface);
	}

	stats.rootView.findViewById(2131231633).setBackgroundColor(activity.getColor(playerColors[theme]));
	stats.rootView.findViewById(2131231636).setBackgroundColor(activity.getColor(opponentColors[theme]));

	// Averages are formatted to one decimal in the default locale, and are 0.0 when the count is
	// zero. A failure leaves whatever the shared arrays held before. Example: 47 hand points over
	// 6 hands gives 7.8.
	try
	{
	    int player = activity.gameState.localPlayerIndex();
	    int opponent = activity.gameState.opponentPlayerIndex();

	    GameSession state = activity.gameState;
	    int[] handCounts = state.numHandsCounted;
	    int playerHands = handCounts[player];
	    int opponentHands = handCounts[opponent];
	    int[] handPoints = state.totalHandScores;
	    int playerHandPoints = handPoints[player];
	    handAverages[player] = String.format("%.1f",
		Float.valueOf(playerHands > 0 ? (float) playerHandPoints / playerHands : 0.0F));
	    handAverages[opponent] = String.format("%.1f",
		Float.valueOf(opponentHands > 0 ? (float) activity.gameState.totalHandScores[opponent] / opponentHands : 0.0F));

	    GameSession cribState = activity.gameState;
	    int[] cribCounts = cribState.numCribsCounted;
	    int playerCribs = cribCounts[player];
	    int opponentCribs = cribCounts[opponent];
	    int[] cribPoints = cribState.totalCribScores;
	    int playerCribPoints = cribPoints[player];
	    cribAverages[player] = String.format("%.1f",
		Float.valueOf(playerCribs > 0 ? (float) playerCribPoints / playerCribs : 0.0F));
	    cribAverages[opponent] = String.format("%.1f",
		Float.valueOf(opponentCribs > 0 ? (float) activity.gameState.totalCribScores[opponent] / opponentCribs : 0.0F));

	    GameSession peggingState = activity.gameState;
	    // Pegging averages divide by hands played, the same count for both players, rather than by
	    // a per-player count.
	    int playerRounds = peggingState.numHandsPlayed;
	    pegAverages[player] = String.format("%.1f",
		Float.valueOf(playerRounds > 0 ? (float) peggingState.totalPlayScores[player] / playerRounds : 0.0F));
	    GameSession opponentState = activity.gameState;
	    int opponentRounds = opponentState.numHandsPlayed;
	    pegAverages[opponent] = String.format("%.1f",
		Float.valueOf(opponentRounds > 0 ? (float) opponentState.totalPlayScores[opponent] / opponentRounds : 0.0F));
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}

	int player = activity.gameState.localPlayerIndex();
	int opponent = activity.gameState.opponentPlayerIndex();

	// Six stat rows, each with a label id triple and player then opponent text: pegging, hand and
	// crib, each as an average followed by a best score.
	stats.bindStatRow(2131231621, 2131231622, 2131231623,
	    pegAverages[player], pegAverages[opponent]);
	stats.bindStatRow(2131231630, 2131231631, 2131231632,
	    "" + activity.gameState.bestPlayScores[player], "" + activity.gameState.bestPlayScores[opponent]);
	stats.bindStatRow(2131231618, 2131231619, 2131231620,
	    handAverages[player], handAverages[opponent]);
	stats.bindStatRow(2131231627, 2131231628, 2131231629,
	    "" + activity.gameState.bestHandScores[player], "" + activity.gameState.bestHandScores[opponent]);
	stats.bindStatRow(2131231615, 2131231616, 2131231617,
	    cribAverages[player], cribAverages[opponent]);
	stats.bindStatRow(2131231624, 2131231625, 2131231626,
	    "" + activity.gameState.bestCribScores[player], "" + activity.gameState.bestCribScores[opponent]);

	View gemsLayout = (ConstraintLayout) stats.rootView.findViewById(2131231648);
	// Shown only in phase 1, matching the gem award.
	if (1 == stats.opponentScore)
	{
	    gemsLayout.setVisibility(View.VISIBLE);
	    ((TextView) stats.rootView.findViewById(2131231649)).setTypeface(GameUtils.boldTypeface);
	    TextView gemsText = (TextView) stats.rootView.findViewById(2131231650);
	    gemsText.setTypeface(GameUtils.boldTypeface);
	    gemsText.setText("" + stats.columnCount);
	}
	else
	{
	    gemsLayout.setVisibility(View.INVISIBLE);
	}

	Button button = (Button) stats.rootView.findViewById(2131231639);
	// The extra button is visible only when the variant is 1, but its click listener with code 2
	// is set either way.
	if (1 == stats.selectedTab)
	{
	    button.setVisibility(View.VISIBLE);
	}
	else
	{
	    button.setVisibility(View.INVISIBLE);
	}
	stats.updateTitle();
	button.setTypeface(GameUtils.boldTypeface);
	button.setOnClickListener(new StatsClickListener(stats, 2));

	// Registers a Callback with code 8 on the game session, replacing any earlier statsListener.
	activity.gameState.statsListener = new Callback(stats, 8);

	Button closeButton = (Button) stats.rootView.findViewById(2131231638);
	closeButton.setTypeface(GameUtils.boldTypeface);
	closeButton.setOnClickListener(new StatsClickListener(stats, 3));

	params.view = stats.rootView;

	// The window animation and listeners are set between create() and show(); the StatsDialog
	// handles cancel and dismiss.
	stats.dialog = builder.create();
	androidx.datastore.preferences.protobuf.g_2.n(0, stats.dialog.getWindow());
	stats.dialog.getWindow().getAttributes().windowAnimations = 2131689637;
	stats.dialog.setOnCancelListener(stats);
	stats.dialog.setOnDismissListener(stats);
	stats.dialog.show();

	// The timestamp is taken right after show().
	stats.lastUpdateTime = System.currentTimeMillis();

	// When gems were awarded, AnimationRunnable code 0 is posted after show. With no award it is
	// skipped, and the gems row, if visible, stays at 0.
	if (stats.rowCount > 0)
	{
	    activity.gameView.activity.runOnUiThread(new AnimationRunnable(stats, 0));
	}
    }
}
