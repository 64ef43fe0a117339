// Stand-in for the maker's parameterless task base.
package dolphin.tools.common.task;

public class BaseAsyncTask extends SafeAsyncTask<Void, Void, Void> {
}
