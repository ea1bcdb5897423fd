// Stand-in for Firestore's internal query target (renamed library class, held by ads.util.QueryHolder).
package paths;

public class QuerySpec {
}
