// Stand-in for a renamed library lazy provider (datatransport's package-name provider).
package functions;

public interface LazyValue {
    Object get();
}
