// Stand-in for datatransport's SchemaManager (renamed library class).
package eventstore;

public class SchemaHelper {
}
