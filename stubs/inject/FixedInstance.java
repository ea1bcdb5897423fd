// Stand-in for datatransport's dagger InstanceFactory (renamed library class): a fixed value.
package inject;

public class FixedInstance {
    public final Object value;

    public FixedInstance(Object value) {
        this.value = value;
    }
}
