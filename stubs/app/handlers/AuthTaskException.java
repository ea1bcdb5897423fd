// Stand-in for Firebase Auth's internal task exception (renamed library class in app.handlers).
package app.handlers;

public class AuthTaskException extends Exception {
    public AuthTaskException(String message) {
        super(message);
    }
}
