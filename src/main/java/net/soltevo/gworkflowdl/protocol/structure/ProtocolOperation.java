/*
 * Wraps an operation so that setting an operation class goes through the method call strategy. It
 * also ties that class into the parent chain. __set swaps the delegate's content, detaches a
 * replaced ProtocolOperationClass, attaches the new one, and fires a removal and an addition. The
 * other setters change the delegate directly and fire nothing.
 */
package net.soltevo.gworkflowdl.protocol.structure;

import net.soltevo.gworkflowdl.protocol.calls.OperationSetOperationClass;
import net.soltevo.gworkflowdl.protocol.xml.GWDLNamespace;
import net.soltevo.gworkflowdl.structure.Operation;
import net.soltevo.gworkflowdl.structure.OperationClass;
import net.soltevo.gworkflowdl.structure.WorkflowFormatException;

/**
 * Decorator for operations in protocol model. Only an operation class is set as a call; any other
 * object and fromXML go to the delegate at once.
 */
public class ProtocolOperation extends AbstractChildObject implements Operation, GWDLNamespace {

  protected Operation _delegate;

  protected ProtocolOperation(Operation delegate) {
    _delegate = delegate;
  }

  public void set(Object object) {
    // No event fires and no strategy runs, so listeners do not hear this change.
    _delegate.set(object);
  }

  public void set(OperationClass oc) {
    // The class must be a ProtocolOperationClass, or the cast throws before the call is made.
    getMethodCallStrategy().execute(new OperationSetOperationClass(this, (ProtocolOperationClass) oc));
  }

  public void fromXML(String xml) throws WorkflowFormatException {
    _delegate.fromXML(xml);
  }

  // ------------- call methods ------------------

  public void __set(ProtocolOperationClass oc) {
    // The old content is read before the change so it can be detached and reported.
    Object old = _delegate.get();
    _delegate.set(oc);
    // Only a replaced ProtocolOperationClass gets its parent cleared and a removal event; a
    // replaced element or other object fires nothing.
    if (old instanceof ProtocolOperationClass) {
      ((ProtocolOperationClass) old).setParent(null);
      fireObjectRemoved(ProtocolOperationClass.NAMESPACE, ProtocolOperationClass.NAME, old);
    }
    // Passing null only removes, for example clearing an operation class fires one removal and no
    // addition.
    if (oc != null) {
      oc.setParent(this);
      fireObjectAdded(ProtocolOperationClass.NAMESPACE, ProtocolOperationClass.NAME, oc);
    }
  }

  // -------------- getter methods ----------------

  public Object get() {
    return _delegate.get();
  }

  public int getAbstractionLevel() {
    return _delegate.getAbstractionLevel();
  }

  public String toXML() {
    return _delegate.toXML();
  }
}
