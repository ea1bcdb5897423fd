/*
 * Sorts BoardState items in descending order of startX plus progress when the view's isDealer is
 * set, and of startX minus progress otherwise.
 */
package com.obmevia.cribbageclubfree;

import java.util.Comparator;

public final class SceneItemComparator implements Comparator<BoardState>
{
    public final CribAnalyzerView scene;

    public SceneItemComparator(CribAnalyzerView scene)
    {
        this.scene = scene;
    }

    @Override
    public final int compare(BoardState marble1, BoardState marble2)
    {
        // For example, startX 10 with progress 5 sorts before startX 12 with progress 0 for a
        // dealer (15 over 12), and after it otherwise (5 under 12).
        return this.scene.isDealer ?
                Float.compare(marble2.startX + marble2.progress, marble1.startX + marble1.progress)
                : Float.compare(marble2.startX - marble2.progress, marble1.startX - marble1.progress);
    }
}
