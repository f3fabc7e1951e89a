package net.soltevo.gworkflowdl.protocol.structure;

import net.soltevo.gworkflowdl.protocol.IMethodCallStrategy;
import net.soltevo.gworkflowdl.protocol.LocalMethodCallStrategy;

/**
 * Base class of the protocol objects below the workflow. With a parent, changes go through the
 * parent's strategy; without one, they run at once through a shared LocalMethodCallStrategy.
 */
public abstract class AbstractChildObject extends AbstractStructureObject implements IChildObject {

  private static final IMethodCallStrategy LOCAL_STRATEGY = new LocalMethodCallStrategy();

  private IStructureObject _parent;

  public IStructureObject getParent() {
    return _parent;
  }

  public void setParent(IStructureObject parent) {
    _parent = parent;
  }

  public IMethodCallStrategy getMethodCallStrategy() {
    return (_parent == null) ? LOCAL_STRATEGY : _parent.getMethodCallStrategy();
  }
}
