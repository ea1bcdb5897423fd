// Stand-in for Crashlytics' report persistence (renamed library class).
package crashfiles;

import java.io.File;
import java.util.List;

public class ReportPersistence {
    public CrashFileStore fileStore;

    public static void deleteAll(List<File> files) {
        for (File file : files) {
            file.delete();
        }
    }
}
