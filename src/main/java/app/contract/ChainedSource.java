package app.contract;

import app.io.Closeable;
import app.io.Source;

/**
 * A source that wraps another source and can be closed.
 */
public interface ChainedSource extends Source, Closeable {

    /** Returns the delegated source. */

    public abstract Source getDelegate();
}
