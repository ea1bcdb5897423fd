/*
 * Fills a four-row statistics list: row 0 sums three levels, and rows 1 to 3 show levels 0, 1 and
 * 2, taken from the parallel GameUtils.statsA to statsI arrays. getView copies the chosen values
 * into the adapter's own fields, derives the percentages and ratios from them, and writes
 * everything into the row's text views. Those fields are shared scratch space that each getView
 * call overwrites, so they only hold the values of the last row built.
 */
package com.obmevia.cribbageclubfree;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * List adapter that shows game statistics: a totals row and one row per medal level.
 */

public final class ShopListAdapter extends BaseAdapter {
    public final MainActivity activity;
    /**
     * Its length of 4 sets the row count; index 0 is never drawn because row 0 hides its image.
     */
    public final int[] iconIds = new int[]{
            R.drawable.ic_back_x, R.drawable.ic_bronze_medal, R.drawable.ic_silver_medal,
            R.drawable.ic_gold_medal
    };

    public int played = 0, won = 0, lost = 0, skunks = 0, skunkWins = 0;
    public int abandoned = 0, worstStreak = 0, bestStreak = 0, pointsTotal = 0;
    public float winPercent = 0, skunkRate = 0, abandonPercent = 0, pointsAverage = 0;


    public ShopListAdapter(MainActivity main) {
        activity = main;
    }

    @Override
    public final int getCount() {
        // Four rows, matching the four titles and the four position branches in getView.
        return iconIds.length;
    }

    @Override
    public final Object getItem(int position) {
        // There are no item objects; the rows are built straight from the GameUtils stats.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores any recycled convertView, so each row is
        // built from scratch.
        convertView = LayoutInflater.from(activity).inflate(
                R.layout.stats_screen, null);
        ImageView img = (ImageView) convertView
                .findViewById(R.id.stats_icon_image);

        // The totals row has no icon, the other rows show a medal.
        if (position == 0) {
            img.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.VISIBLE);
            img.setImageResource(iconIds[position]);
        }

        // Determine the title label of the row
        TextView titleView = (TextView) convertView
                .findViewById(R.id.stats_title_text);
        titleView.setTypeface(GameUtils.boldTypeface);
        // Row titles come from a four-entry array indexed by position, in the same order as the
        // rows.
        titleView.setText(new int[] { R.string.total_row, R.string.bronze_row,
                R.string.silver_row, R.string.gold_row }[position]);

        int[] pointCounts = GameUtils.statsI;
        int[] worstStreaks = GameUtils.statsG;
        int[] bestStreaks = GameUtils.statsH;
        int[] abandons = GameUtils.statsF;
        int[] skunkWins = GameUtils.statsE;
        int[] skunks = GameUtils.statsD;
        int[] losses = GameUtils.statsC;
        int[] wins = GameUtils.statsB;
        // Each array is indexed by level 0 to 2; statsA supplies the games-played count.
        int[] conceded = GameUtils.statsA;


        // Total up all of the stats
        if (position == 0) {
            // Totals add the three levels index by index, so every total is a sum, streaks
            // included.
            played = conceded[0] + conceded[1] + conceded[2];
            won = wins[0] + wins[1] + wins[2];
            lost = losses[0] + losses[1] + losses[2];
            this.skunks = skunks[0] + skunks[1] + skunks[2];
            this.skunkWins = skunkWins[0] + skunkWins[1] + skunkWins[2];
            abandoned = abandons[0] + abandons[1] + abandons[2];
            worstStreak = worstStreaks[0] + worstStreaks[1] + worstStreaks[2];
            bestStreak = bestStreaks[0] + bestStreaks[1] + bestStreaks[2];
            pointsTotal = pointCounts[0] + pointCounts[1] + pointCounts[2];
        } else if (1 == position) {
            // Just one row's worth
            played = conceded[0];
            won = wins[0];
            lost = losses[0];
            this.skunks = skunks[0];
            this.skunkWins = skunkWins[0];
            abandoned = abandons[0];
            worstStreak = worstStreaks[0];
            bestStreak = bestStreaks[0];
            pointsTotal = pointCounts[0];
        } else if (2 == position) {
            played = conceded[1];
            won = wins[1];
            lost = losses[1];
            this.skunks = skunks[1];
            this.skunkWins = skunkWins[1];
            abandoned = abandons[1];
            worstStreak = worstStreaks[1];
            bestStreak = bestStreaks[1];
            pointsTotal = pointCounts[1];
        } else if (3 == position) {
            played = conceded[2];
            won = wins[2];
            lost = losses[2];
            this.skunks = skunks[2];
            this.skunkWins = skunkWins[2];
            abandoned = abandons[2];
            worstStreak = worstStreaks[2];
            bestStreak = bestStreaks[2];
            pointsTotal = pointCounts[2];
        }

        // Percentages are rounded to one decimal place
        if (played == 0) {
            // With no games played, both percentages show 0 instead of dividing by zero.
            winPercent = 0;
            abandonPercent = 0;
        } else {
            // Rounds to one decimal place: 7 won of 9 played gives 7000 / 9 = 777.8, which rounds
            // to 778 and then becomes 77.8.
            winPercent = ((float) Math.round((float) won * 1000 / played) / 10);

            abandonPercent = ((float) Math.round((float) abandoned * 1000 / played) / 10);
        }

        // A zero divisor would give NaN or infinity in the divisions below, hence these guards.
        if (won == 0) {
            skunkRate = 0;
        } else {
            // A plain ratio, not a percentage: 2 skunk wins over 8 wins give 0.25.
            skunkRate = (float) this.skunkWins / won;
        }

        // pointsTotal sums the losing margins, so the average is taken over the games lost.
        if (lost == 0) {
            pointsAverage = 0;
        } else {
            // Float division: 45 points over 6 losses give 7.5.
            pointsAverage = (float) pointsTotal / lost;
        }

        int ids[] = { R.id.stats_15s_label, R.id.stats_games_won_label,
                R.id.stats_31s_label, R.id.stats_games_lost_label,
                R.id.stats_pair_label, R.id.stats_skunks_label,
                R.id.stats_one_for_nob_label, R.id.stats_average_points_label,
                R.id.stats_one_for_his_label, R.id.stats_players_abandoned_label,
                R.id.stats_points_row_title, R.id.stats_most_hand_points_label,
                R.id.stats_tripled_label, R.id.stats_least_hand_points_label,
                R.id.stats_quadrupled_label, R.id.stats_hand_points_label };

        // Apply the label font to all texts of the row
        for (int i = 0; i < ids.length; i++)
            ((TextView) convertView.findViewById(ids[i]))
                    .setTypeface(GameUtils.boldTypeface);

        // Fill in the values
        ((TextView) convertView.findViewById(R.id.stats_games_won_label))
                .setText("" + won + " (" + winPercent + "%)");
        ((TextView) convertView.findViewById(R.id.stats_games_lost_label))
                .setText("" + lost);
        ((TextView) convertView.findViewById(R.id.stats_skunks_label))
                .setText("" + this.skunks);
        ((TextView) convertView.findViewById(R.id.stats_average_points_label))
                .setText("" + skunkRate);
        ((TextView) convertView.findViewById(R.id.stats_players_abandoned_label))
                .setText("" + abandoned + " (" + abandonPercent + "%)");
        ((TextView) convertView.findViewById(R.id.stats_most_hand_points_label))
                .setText("" + bestStreak);
        ((TextView) convertView.findViewById(R.id.stats_least_hand_points_label))
                .setText("" + worstStreak);
        ((TextView) convertView.findViewById(R.id.stats_hand_points_label))
                .setText("" + pointsAverage);

        // The button is only shown on the totals row.
        Button info = (Button) convertView.findViewById(R.id.stats_info_button);

        // Only row 0 wires the button, passing this adapter and mode 0 to its listener; other rows
        // hide it with GONE, so it takes no space.
        if (position == 0) {
            info.setTypeface(GameUtils.buttonFont);
            info.setVisibility(View.VISIBLE);
            info.setOnClickListener(new DialogActionListener(this, 0));
        } else {
            info.setVisibility(View.GONE);
        }
        return convertView;
    }
}
