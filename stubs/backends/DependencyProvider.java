// Stand-in for datatransport's dagger Provider (renamed library interface).
package backends;

public interface DependencyProvider {
    Object get();
}
