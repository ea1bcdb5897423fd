// Stand-in for datatransport's CreationContextFactory (renamed library class).
package backends;

public class CreationContext {
}
