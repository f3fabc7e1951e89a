package net.soltevo.gworkflowdl.protocol.structure;

/**
 * Hears the changes of a structure object and of its descendants. Namespace and name are those
 * of the element or attribute that changed; source is the object that changed.
 */
public interface IStructureListener {

  void propertyChanged(IStructureObject source, String namespace, String name, Object value);

  void objectsAdded(IStructureObject source, String namespace, String name, Object[] objects);

  void objectsRemoved(IStructureObject source, String namespace, String name, Object[] objects);
}
