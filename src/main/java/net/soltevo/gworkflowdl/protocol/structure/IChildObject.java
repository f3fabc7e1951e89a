package net.soltevo.gworkflowdl.protocol.structure;

/**
 * A structure object that belongs to a parent object.
 */
public interface IChildObject extends IStructureObject {

  /**
   * @return the parent, or null while the object belongs to none
   */
  IStructureObject getParent();

  void setParent(IStructureObject parent);
}
