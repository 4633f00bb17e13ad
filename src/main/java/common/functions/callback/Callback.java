/*
 * A single-method callback that returns a value of type T.
 */
package common.functions.callback;

public interface Callback<T> {
    T call();
}
