// Stand-in for Firebase Auth's reCAPTCHA client factory (renamed library class in app.handlers).
package app.handlers;

public class CardRunnable {
}
