/*
 * Each public fire method maps to one of three event kinds and calls the private fire. That method
 * tells the local listeners, then repeats on the parent with the same source, so a listener on a
 * root hears every change below it. Listeners are kept in insertion order, and a listener added
 * twice is called twice.
 */
package net.soltevo.gworkflowdl.protocol.structure;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the listeners of a structure object. An event reaches the listeners of the object that
 * fires it and then those of each of its ancestors.
 */
abstract class AbstractStructureObject implements IStructureObject {

  /**
   * Kinds used only inside fire to choose which listener method to call.
   */
  private static final int CHANGED = 0, ADDED = 1, REMOVED = 2;

  private List _listeners = new ArrayList();

  public void addStructureListener(IStructureListener listener) {
    _listeners.add(listener);
  }

  public void removeStructureListener(IStructureListener listener) {
    _listeners.remove(listener);
  }

  protected void firePropertyChanged(String namespace, String name, Object value) {
    fire(CHANGED, this, namespace, name, value);
  }

  protected void fireObjectAdded(String namespace, String name, Object object) {
    // A single object is wrapped in a one-element array, so listeners always receive arrays for
    // additions and removals.
    fireObjectsAdded(namespace, name, new Object[]{object});
  }

  protected void fireObjectsAdded(String namespace, String name, Object[] objects) {
    fire(ADDED, this, namespace, name, objects);
  }

  protected void fireObjectRemoved(String namespace, String name, Object object) {
    fireObjectsRemoved(namespace, name, new Object[]{object});
  }

  protected void fireObjectsRemoved(String namespace, String name, Object[] objects) {
    fire(REMOVED, this, namespace, name, objects);
  }

  /**
   * source stays the object that changed while the event moves up, so ancestors can tell where it
   * came from.
   */
  private void fire(int kind, IStructureObject source, String namespace, String name, Object value) {
    // A copy, so that a listener may remove itself while it is notified.
    for (Iterator it = new ArrayList(_listeners).iterator(); it.hasNext();) {
      IStructureListener listener = (IStructureListener) it.next();
      if (kind == CHANGED) {
        listener.propertyChanged(source, namespace, name, value);
      } else if (kind == ADDED) {
        listener.objectsAdded(source, namespace, name, (Object[]) value);
      } else {
        listener.objectsRemoved(source, namespace, name, (Object[]) value);
      }
    }
    // Only child objects have parents; a root, or a parent that is not an AbstractStructureObject,
    // ends the walk up.
    Object parent = (this instanceof IChildObject) ? ((IChildObject) this).getParent() : null;
    if (parent instanceof AbstractStructureObject) {
      ((AbstractStructureObject) parent).fire(kind, source, namespace, name, value);
    }
  }
}
