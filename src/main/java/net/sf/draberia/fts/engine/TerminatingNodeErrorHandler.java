package net.sf.draberia.fts.engine;

/**
 * An error handler implementation that terminates the engine.
 */
public class TerminatingNodeErrorHandler implements NodeErrorHandler {

  /**
   * {@inheritDoc}
   */
  @Override
  public void eventHandlingFailed(final NodeErrorEvent evt)
          throws TerminateEngineException {
    // Every node error stops the engine; the original error is kept as the cause.
    throw new TerminateEngineException(evt.toString(), evt.getError());
  }

}
