/*
 * Wraps the data of a token so that changes to it go through the method call strategy and are
 * reported. set and fromXML build a call object, and the strategy runs it by calling back into
 * __set or __fromXML. Those change the delegate and fire a property change whose value is read
 * back from the delegate. Getters go straight to the delegate.
 */
package net.soltevo.gworkflowdl.protocol.structure;

import net.soltevo.gworkflowdl.protocol.calls.DataFromXML;
import net.soltevo.gworkflowdl.protocol.calls.DataSet;
import net.soltevo.gworkflowdl.protocol.calls.MethodCallException;
import net.soltevo.gworkflowdl.protocol.xml.GWDLNamespace;
import net.soltevo.gworkflowdl.structure.Data;
import net.soltevo.gworkflowdl.structure.WorkflowFormatException;

/**
 * Decorator for the data of a token in protocol model.
 */
public class ProtocolData extends AbstractChildObject implements Data, GWDLNamespace {

  /**
   * Namespace and element name under which listeners receive a data change.
   */
  public static final String NAMESPACE = "http://www.gridworkflow.org/gworkflowdl";
  public static final String NAME = "data";

  protected Data _delegate;

  protected ProtocolData(Data delegate) {
    _delegate = delegate;
  }

  public void set(Object o) throws WorkflowFormatException {
    try {
      // The strategy returns null here; only the side effect matters.
      getMethodCallStrategy().execute(new DataSet(this, o));
    } catch(MethodCallException mx) {
      // The call object wraps the checked format error; it is unwrapped so callers get the
      // WorkflowFormatException that Data.set declares.
      throw (WorkflowFormatException) mx.getCause();
    }
  }

  public void fromXML(String xml) throws WorkflowFormatException {
    try {
      getMethodCallStrategy().execute(new DataFromXML(this, xml));
    } catch(MethodCallException mx) {
      throw (WorkflowFormatException) mx.getCause();
    }
  }

  // ------------- call methods ------------------

  public void __set(Object o) throws WorkflowFormatException {
    _delegate.set(o);
    // The event value is read back from the delegate after the change, not the object passed in.
    firePropertyChanged(NAMESPACE, NAME, _delegate.get());
  }

  public void __fromXML(String xml) throws WorkflowFormatException {
    _delegate.fromXML(xml);
    // A failing parse throws before the event, so listeners hear only changes that succeeded.
    firePropertyChanged(NAMESPACE, NAME, _delegate.get());
  }

  // -------------- getter methods ----------------

  public Object get() {
    return _delegate.get();
  }

  public boolean equals(Data d) {
    return _delegate.equals(d);
  }

  public String toXML() {
    return _delegate.toXML();
  }

  /**
   * The delegate copies itself through Factory, so the copy is a decorator too.
   */
  public Object clone() {
    return _delegate.clone();
  }
}
