// Stand-in for datatransport's dagger Factory (renamed library interface).
package inject;

public interface InstanceSource {
    Object get();
}
