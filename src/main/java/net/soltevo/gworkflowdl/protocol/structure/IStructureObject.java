package net.soltevo.gworkflowdl.protocol.structure;

import net.soltevo.gworkflowdl.protocol.IMethodCallStrategy;

/**
 * An object of the protocol model: its changes go through a method call strategy, and listeners
 * hear the changes of the object and of its descendants.
 */
public interface IStructureObject {

  void addStructureListener(IStructureListener listener);

  void removeStructureListener(IStructureListener listener);

  /**
   * Returns the strategy that the public changes of this object go through.
   */
  IMethodCallStrategy getMethodCallStrategy();
}
