// Stand-in for a renamed library error-handler interface (CallbackHub implements it).
package errors;

public interface ErrorHandler {
    Object handle(ErrorWrapper errorWrapper);
}
