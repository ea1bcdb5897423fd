/*
 * Builds the cells of the challenge grid. Each cell shows its 1-based number, a continue marker,
 * and either a lock icon with a bonus or the best score. The lock and score state come from the
 * scores array read in the constructor, and the bonus values come from gameData.secondaryCodes. A
 * tap on a cell goes to ActionClickListener3 with code 3. restartChallengeAfterAd and
 * showConfirmDialog lead back, through an ad or a confirmation, to starting a challenge, and
 * handleItemClick selects the challenge at deal 0.
 */
package com.obmevia.cribbageclubfree;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Grid adapter with one numbered button per challenge. It holds its own Companion built from
 * the one passed in, and a score array loaded once.
 */
public final class ChallengeAdapter extends BaseAdapter {
    public final MainActivity activity;
    public final Companion gameData;
    /**
     * Indexed by grid position. A null array counts as no scores. A negative value leaves the cell
     * unplayed but able to show a bonus, zero shows no score, and a positive value is displayed.
     */
    public final int[] scores;

    public ChallengeAdapter(MainActivity mainActivity, Companion challenges) {
        activity = mainActivity;
        gameData = new Companion(challenges);
        scores = GameUtils.getChallengeScores();
    }

    public static void restartChallengeAfterAd(ChallengeAdapter adapter, int challengeIndex) {
        try {
            // commit() writes the index synchronously, so it is stored before ad action 6 is
            // requested.
            GameUtils.prefsEditor.putInt("CHALLENGE_GAME_IDX_TO_START_AFTER_AD", challengeIndex);
            GameUtils.prefsEditor.commit();
            adapter.activity.showAdForAction(6);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The confirmed row (not played yet, or not finished) becomes the current challenge game and
     * starts from the cut for the first deal.
     */
    public static void handleItemClick(ChallengeAdapter adapter, int challengeIndex) {
        adapter.activity.gameView.challengeController.selectChallenge(challengeIndex, 0, true);
    }

    public final void showConfirmDialog(int challengeIndex, String confirmTitle, String confirmMessage) {
        try {
            MessageDialog messageDialog = new MessageDialog(activity, confirmTitle, confirmMessage, 1);
            // The positive button runs action code 2 of ChoiceAction for this challenge index.
            messageDialog.positiveAction = new ChoiceAction(this, challengeIndex, 2);
            messageDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // Every position below this count is used to index scores, and sometimes secondaryCodes,
        // so those arrays must be at least this long when they are present.
        return gameData.pieceCount;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainActivity mainActivity = activity;
        // A recycled convertView is reused. Every view property set below is reassigned on each
        // call, so nothing stale carries over.
        View itemView = convertView == null ? LayoutInflater.from(mainActivity).inflate(R.layout.challenge_button, parent, false) : convertView;
        TextView challengeButtonText = (TextView) itemView.findViewById(R.id.challengeButtonText);
        challengeButtonText.setTypeface(GameUtils.bodyTypeface);
        challengeButtonText.setText((position + 1) + "");
        ImageView continueIcon = (ImageView) itemView.findViewById(R.id.continueIcon);
        // The continue marker shows only when challenges are enabled and the stored challenge
        // index equals this position.
        if (GameUtils.challengeEnabled) {
            if (AppGlobals.getChallengeGameIdx() == position) {
                continueIcon.setVisibility(View.VISIBLE);
            } else {
                continueIcon.setVisibility(View.GONE);
            }
        } else {
            continueIcon.setVisibility(View.GONE);
        }
        ImageView challengeIcon = (ImageView) itemView.findViewById(R.id.challengeIcon);
        TextView challengeButtonScore = (TextView) itemView.findViewById(R.id.challengeButtonScore);
        TextView bonusValue = (TextView) itemView.findViewById(R.id.bonusValue);
        challengeButtonScore.setTypeface(GameUtils.bodyTypeface);
        bonusValue.setTypeface(GameUtils.bodyTypeface);
        boolean isLocked = false;
        // Position 0 is never locked. For a later position, the cell is locked when its own score
        // is negative and the previous score is at most 0. For example, scores {50, -1, -1} locks
        // position 2 but not position 1.
        if (position != 0) {
            int[] scoreList = scores;
            if ((scoreList == null || scoreList[position] < 0) && (position == 0 || scoreList == null || scoreList[position - 1] <= 0)) {
                isLocked = true;
            }
        }
        int[] bonusPoints = gameData.secondaryCodes;
        if (isLocked) {
            challengeIcon.setVisibility(View.VISIBLE);
            challengeButtonScore.setVisibility(View.GONE);
            bonusValue.setVisibility(View.VISIBLE);
            bonusValue.setText("+" + ((int) bonusPoints[position]) + "pts");
        } else {
            challengeIcon.setVisibility(View.GONE);
            challengeButtonScore.setVisibility(View.VISIBLE);
            int[] scoreList = scores;
            if (scoreList == null || scoreList[position] <= 0) {
                // An unscored cell shows "---" when the status is 3, and the coming-soon text for
                // any other status.
                if (3 == gameData.getStatus()) {
                    challengeButtonScore.setText("---");
                } else {
                    challengeButtonScore.setText(mainActivity.getString(R.string.coming_soon));
                }
                bonusValue.setVisibility(View.VISIBLE);
            } else {
                challengeButtonScore.setText(scoreList[position] + "");
            }
            int[] latestScores = scores;
            // The bonus stays visible only for a negative score. With scores[2] = -1 and scores[1]
            // = 40, cell 2 is unlocked and shows "+N pts" from secondaryCodes[2].
            if (latestScores == null || latestScores[position] >= 0) {
                bonusValue.setVisibility(View.GONE);
            } else {
                bonusValue.setText("+" + ((int) bonusPoints[position]) + "pts");
            }
        }
        // A new listener is made on every bind, so a recycled view reports its current position.
        itemView.setOnClickListener(new ActionClickListener3(this, position, 3));
        return itemView;
    }
}
