package util;

/**
 * Speed types are numbered from 1 (GameUtils.randomDelay(7) is the last one); ordinal gives the
 * zero-based position that getSpeedDelay switches on.
 */
public final class SpeedTypes {

    public static int ordinal(int speedType) {
        return speedType - 1;
    }
}
