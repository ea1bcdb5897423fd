// Stand-in for Firestore's internal query writer (renamed library class, held by ads.util.QueryHolder).
package writer;

public class QueryWriter {
}
