package app.io;

/**
 * Something that can be closed; ChainedSource extends it and calls none of its members.
 */
public interface Closeable {
}
