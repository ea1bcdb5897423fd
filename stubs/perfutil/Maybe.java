// Stand-in for Firebase Performance's Optional (renamed library class).
package perfutil;

public class Maybe<T> {
    private final T value;

    public Maybe() {
        this.value = null;
    }

    public Maybe(T value) {
        this.value = value;
    }

    public boolean isAvailable() {
        return value != null;
    }

    public T get() {
        if (value == null) {
            throw new IllegalStateException("No value present");
        }
        return value;
    }
}
