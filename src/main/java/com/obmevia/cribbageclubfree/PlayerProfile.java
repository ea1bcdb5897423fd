/*
 * Plain mutable record of a player's name, win and loss counts, score, avatar and email.
 */
package com.obmevia.cribbageclubfree;

public final class PlayerProfile {
    public String name;
    public int wins;
    public int losses;
    public int score;
    public String avatar;
    public String email;
}
