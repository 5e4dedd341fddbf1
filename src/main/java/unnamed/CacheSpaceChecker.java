/*
 * Reads the free space of the given file store and hands it to the screen, together with a new
 * task group that wraps the init callback.
 */
package unnamed;

import java.io.IOException;

public class CacheSpaceChecker implements InitTask {

  private final FileStore radioFS;

  private RadioScreen screen;

  public CacheSpaceChecker(RadioScreen screen, FileStore radioFS) {
    this.radioFS = radioFS;
    this.screen = screen;
  }

  public String getName() {
    return "CacheSpaceChecker";
  }

  public void run(Callback callback) {
    long freeSpace = 0L;
    try {
      freeSpace = radioFS.getFreeSpace();
    } catch (IOException e) {
      // A failed read is passed on as -1 rather than thrown, so the screen gets a value in every
      // case.
      freeSpace = -1L;
    }
    TaskGroup g = new TaskGroup(Messages.get(70), 4, 0, callback);
    screen.onFreeSpace(freeSpace, g);
  }
}
