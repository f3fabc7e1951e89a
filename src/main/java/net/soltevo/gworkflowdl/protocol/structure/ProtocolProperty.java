/*
 * Wraps a single key/value Property delegate. setKey and setValue go through the method-call
 * strategy, and the __ methods change the delegate and fire a change event.
 */
package net.soltevo.gworkflowdl.protocol.structure;

import net.soltevo.gworkflowdl.protocol.calls.PropertySetKey;
import net.soltevo.gworkflowdl.protocol.calls.PropertySetValue;
import net.soltevo.gworkflowdl.protocol.xml.GWDLNamespace;
import net.soltevo.gworkflowdl.structure.Property;

/**
 * Base class for a single property in protocol model.
 */
public class ProtocolProperty extends AbstractChildObject implements Property, GWDLNamespace {

  public static final String NAMESPACE = "http://www.gridworkflow.org/gworkflowdl";
  public static final String NAME = "property";
  public static final String NAMESPACE_PROPERTIES = GWDLNamespace.GWDL_ATTRIBUTE_NS;
  public static final String NAME_KEY   = "key";

  protected Property _delegate;

  protected ProtocolProperty(Property delegate) {
    _delegate = delegate;
  }

  public void setKey(String k) {
    getMethodCallStrategy().execute(new PropertySetKey(this, k));
  }

  public void setValue(String v) {
    getMethodCallStrategy().execute(new PropertySetValue(this, v));
  }

  // ------------- call methods ------------------

  public void __setKey(String k) {
    _delegate.setKey(k);
    // A key change is reported as the key attribute under the attribute namespace.
    firePropertyChanged(NAMESPACE_PROPERTIES, NAME_KEY, k);
  }

  public void __setValue(String v) {
    _delegate.setValue(v);
    // A value change is reported under the property element name in the GWDL namespace, not as an
    // attribute the way the key is.
    firePropertyChanged(NAMESPACE, NAME, v);
  }

  // -------------- getter methods ----------------

  public String getKey() {
    return _delegate.getKey();
  }

  public String getValue() {
    return _delegate.getValue();
  }
}
