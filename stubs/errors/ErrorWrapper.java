// Stand-in for a renamed library exception wrapper that CallbackHub.handle rethrows.
package errors;

public class ErrorWrapper extends RuntimeException {
}
