package app.io;

/**
 * A source of data; ChainedSource extends it and calls none of its members.
 */
public interface Source {
}
