package net.sf.draberia.fts.engine;

/**
 * Checked exception to be thrown from a NodeErrorHandler to indicate that the
 * engine should be terminated.
 */
public class TerminateEngineException extends Exception {

  /**
   * Thrown to ask the engine to stop instead of continuing after a node error.
   */
  public TerminateEngineException(final String msg) {
    super(msg);
  }

  public TerminateEngineException(final String msg, final Throwable cause) {
    super(msg, cause);
  }

}
