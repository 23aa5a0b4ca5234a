// Stand-in for the host runtime: where a cell runs its tasks.
package swim.concurrent;

import java.util.concurrent.Executor;

public interface Stage extends Executor {
}
