package net.soltevo.gworkflowdl.protocol.structure;

import net.soltevo.gworkflowdl.protocol.IMethodCallStrategy;

/**
 * Base class of a root of the protocol model, which owns the strategy of its whole tree.
 */
public abstract class AbstractRootObject extends AbstractStructureObject {

  /**
   * The resolution, such as the workflow ID, under which the root was made.
   */
  protected String _resolution;

  protected AbstractRootObject(String resolution) {
    _resolution = resolution;
  }

  public abstract IMethodCallStrategy getMethodCallStrategy();
}
