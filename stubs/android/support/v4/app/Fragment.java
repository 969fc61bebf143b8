// Stand-in for the Android support library's Fragment, which no registry here serves: a plain
// framework Fragment.
package android.support.v4.app;

/**
 * The support library's Fragment does not extend the framework one; this does.
 */
public class Fragment extends android.app.Fragment {
}
