/*
 * Builds and shows the end-of-game review popup from values fixed at construction. show() inflates
 * the review layout and picks the title and description from the win and skunk flags. It fills the
 * peg breakdown rows, then chooses a statistics line by comparing the fifth peg value and the
 * total points with the companion session's best or wins. The companion is read through
 * MainActivity's game view and title screen, so that chain must be set before show(). The close
 * button goes to DialogActionListener with code 1; the cancel and dismiss callbacks do nothing.
 */
package com.obmevia.cribbageclubfree;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import alert.AlertBuilder;
import popup.DialogParams;
import popup.PopupDialog;

public final class GameOverDialog implements DialogInterface.OnDismissListener
        , DialogInterface.OnCancelListener {

    public final MainActivity activity;
    /**
     * The total passed in; used only in the statistics text, never in the table.
     */
    public final int points;
    public final String playerName;
    public final boolean isWinner;
    /**
     * The five peg values fill the table rows in order: first, left hand, right hand, crib and
     * twos.
     */
    public final int pegsFirst;
    public final int pegsSecond;
    public final int pegsThird;
    public final int pegsFourth;
    public final int pegsFifth;
    public final boolean hasSkunk;
    public GameUtils game = null;

    public View view;
    public PopupDialog dialog;

    public GameOverDialog(
            MainActivity activity
            , String name
            , boolean human
            , int first, int second, int third, int fourth, int fifth
            , int total, boolean skunked
    ) {
        this.activity = activity;
        playerName = name;
        isWinner = human;
        pegsFirst = first;
        pegsSecond = second;
        pegsThird = third;
        pegsFourth = fourth;
        pegsFifth = fifth;
        points = total;
        hasSkunk = skunked;
    }

    public final void show() {
        AlertBuilder builder = new AlertBuilder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        DialogParams params = (DialogParams) builder.params;
        params.cancelable = true;
        view = inflater.inflate(R.layout.dialog_game_review, null);

        TextView title = view.findViewById(R.id.title);
        title.setTypeface(GameUtils.boldTypeface);
        TextView desc = view.findViewById(R.id.desc);
        desc.setTypeface(GameUtils.boldTypeface);
        TextView helper = view.findViewById(R.id.note);
        helper.setTypeface(GameUtils.boldTypeface);

        // A win picks the skunk title when the skunk flag is set, otherwise the congratulations
        // title, and hides the note. A loss names playerName in the summary, shows the note and
        // makes the summary table invisible, so it keeps its layout space.
        if (isWinner) {
            if (hasSkunk) {
                title.setText(GameUtils.appContext.getString(R.string.game_over_skunked));
            } else {
                title.setText(activity.getString(R.string.dialog_message_game_over_congrats));
            }
            desc.setText(R.string.dialog_message_game_over_complete);
            helper.setVisibility(View.GONE);
        } else {
            // Game Over label
            title.setText(activity.getString(R.string.dialog_message_game_over));
            desc.setText(activity.getString(R.string.dialog_message_game_over_summary, playerName));

            helper.setVisibility(View.VISIBLE);

            // hide the winner stats
            TableLayout winView = view.findViewById(R.id.table_game_summary);
            winView.setVisibility(View.INVISIBLE);
        }

        ImageView icon = view.findViewById(R.id.ui_image);
        Companion session = ((Companion) activity.gameView.titleScreen.session.companion);
        int nameIdx = session.nameIndex;
        // nameIndex selects the icon, so it must be within Companion.iconResIds.
        int resId = Companion.iconResIds[nameIdx];
        icon.setImageResource(resId);

        TextView firstPegView = view.findViewById(R.id.first_peg);
        int first = pegsFirst;
        firstPegView.setText(activity.getString(R.string.game_review_peg, first));
        firstPegView.setTypeface(GameUtils.boldTypeface);
        TextView toPlayView = view.findViewById(R.id.remaining_peg);
        toPlayView.setTypeface(GameUtils.boldTypeface);
        // The remaining value is 121 minus the first peg value; a first value of 90 gives 31.
        int toPlay = 121 - first;
        toPlayView.setText(toPlay + "");
        TextView leftPegView = view.findViewById(R.id.left_hand_peg);
        leftPegView.setTypeface(GameUtils.boldTypeface);
        TextView leftPegsView = view.findViewById(R.id.left_hand_pegs);
        int leftpegs = pegsSecond;
        leftPegsView.setTypeface(GameUtils.boldTypeface);
        leftPegsView.setText(leftpegs + "");
        TextView rightPegView = view.findViewById(R.id.right_hand_peg);
        rightPegView.setTypeface(GameUtils.boldTypeface);
        TextView rightPegsView = view.findViewById(R.id.right_hand_pegs);
        int rightpegs = pegsThird;
        rightPegsView.setTypeface(GameUtils.boldTypeface);
        rightPegsView.setText(rightpegs + "");
        TextView crib_peg_view = view.findViewById(R.id.crib_peg);
        crib_peg_view.setTypeface(GameUtils.boldTypeface);
        TextView crib_pegs_view = view.findViewById(R.id.crib_pegs);
        int cribpegs = pegsFourth;
        crib_pegs_view.setTypeface(GameUtils.boldTypeface);
        crib_pegs_view.setText(cribpegs + "");
        TextView twosPegView = view.findViewById(R.id.two_peg);
        twosPegView.setTypeface(GameUtils.boldTypeface);
        TextView twosPegsView = view.findViewById(R.id.two_pegs);
        int twospegs = pegsFifth;
        twosPegsView.setTypeface(GameUtils.boldTypeface);
        twosPegsView.setText(twospegs + "");
        TextView totalPegView = view.findViewById(R.id.total_peg);
        totalPegView.setTypeface(GameUtils.boldTypeface);
        TextView totalPegsView = view.findViewById(R.id.total_pegs);
        totalPegsView.setTypeface(GameUtils.boldTypeface);
        if (isWinner) {
            // A win sums the remaining value and the other four rows, for example 31 + 10 + 8 + 6
            // + 4 = 59; a loss always shows 0.
            int totalpegs = toPlay + leftpegs + rightpegs + cribpegs + twospegs;
            totalPegsView.setText(totalpegs + "");
        } else {
            totalPegsView.setText("0");
        }

        // statistics message
        String stats;
        session = ((Companion) activity.gameView.titleScreen.session.companion);
        if (isWinner) {
            int pts = session.best;
            // For a win, a twos value equal to the session best gives the champion text with that
            // value, and otherwise the text is formatted with points and best. For example, best
            // 12 and twos 12 give the champion text with 12.
            if (twospegs == pts) {
                stats = activity.getString(R.string.dialog_statistics_over_champion, pts);
            } else if (points == pts){
                stats = activity.getString(2131624023
                        , points, session.best);
            } else {
                stats = activity.getString(2131624023
                        , points, session.best);
            }
        } else {
            // For a loss, twos is compared with session wins, and the champion loss text is
            // formatted with points.
            int pts = session.wins;
            if (twospegs == pts) {
                stats = activity.getString(R.string.dialog_statistics_over_champion_loss, points);
            } else if (points == pts){
                stats = activity.getString(R.string.dialog_statistics_loss_points, points);
            } else {
                stats = activity.getString(R.string.dialog_statistics_loss_points, points);
            }
        }

        TextView statistics = view.findViewById(R.id.session_statistics);
        statistics.setTypeface(GameUtils.boldTypeface);
        statistics.setText(stats);

        // close button
        Button close = view.findViewById(R.id.closeButton);
        close.setOnClickListener(new DialogActionListener(this, 1));

        params.view = view;
        dialog = builder.create();
        // The created dialog's window goes to the helper with 0 before the animation style and
        // both listeners are set; show() comes last.
        androidx.datastore.preferences.protobuf.g_2.n(0, dialog.getWindow());
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopupDialogAnimation;
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
