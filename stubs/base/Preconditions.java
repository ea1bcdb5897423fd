// Stand-in for Firestore's internal Assert/Preconditions helper (renamed library class).
package base;

public final class Preconditions {
    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
