/*
 * Wraps a GenericProperties delegate, a keyed list of Property objects, for the protocol model.
 * Public mutators pass call objects to the method-call strategy, and put and remove return
 * whatever the strategy returns as the previous value. The __ methods change the delegate, set or
 * clear each property's parent and fire added or removed events under the property element name. A
 * value change on an existing key goes through that property's own __setValue, so it is reported
 * by the property rather than by this collection.
 */
package net.soltevo.gworkflowdl.protocol.structure;

import net.soltevo.gworkflowdl.protocol.calls.GenericPropertiesAddProperty;
import net.soltevo.gworkflowdl.protocol.calls.GenericPropertiesPut;
import net.soltevo.gworkflowdl.protocol.calls.GenericPropertiesRemove;
import net.soltevo.gworkflowdl.protocol.calls.GenericPropertiesRemoveProperty;
import net.soltevo.gworkflowdl.protocol.calls.GenericPropertiesSetProperties;
import net.soltevo.gworkflowdl.protocol.calls.GenericPropertiesSetProperty;
import net.soltevo.gworkflowdl.protocol.util.StructureUtils;
import net.soltevo.gworkflowdl.protocol.xml.GWDLNamespace;
import net.soltevo.gworkflowdl.structure.Factory;
import net.soltevo.gworkflowdl.structure.GenericProperties;
import net.soltevo.gworkflowdl.structure.Property;

/**
 * Base class for properties in protocol model.
 */
public class ProtocolProperties extends AbstractChildObject implements GenericProperties, GWDLNamespace {

  public static final String NAMESPACE = "http://www.gridworkflow.org/gworkflowdl";
  public static final String NAME = "properties";

  protected GenericProperties _delegate;

  protected ProtocolProperties(GenericProperties delegate) {
    _delegate = delegate;
  }

  public void setProperty(int i, Property prop) {
    getMethodCallStrategy().execute(
        new GenericPropertiesSetProperty(this, i, (ProtocolProperty) prop));
  }

  public void setProperties(Property[] props) {
    getMethodCallStrategy().execute(
        new GenericPropertiesSetProperties(this,
                (ProtocolProperty[]) StructureUtils.castArray(ProtocolProperty.class, props)));
  }

  public String put(String key, String value) {
    return (String) getMethodCallStrategy().execute(
        new GenericPropertiesPut(this, key, value));
  }

  public String remove(String key) {
    return (String) getMethodCallStrategy().execute(
        new GenericPropertiesRemove(this, key));
  }

  public void addProperty(Property prop) {
    getMethodCallStrategy().execute(new GenericPropertiesAddProperty(
        this, (ProtocolProperty) prop));
  }

  public void removeProperty(int i) {
    getMethodCallStrategy().execute(new GenericPropertiesRemoveProperty(this, i));
  }

  // -------------- call methods --------------

  public void __setProperty(int i, ProtocolProperty prop) {
    // The previous property at i may be null, in which case only the added event fires. Otherwise
    // the new property is parented before the old one is detached, and the removed event precedes
    // the added one.
    ProtocolProperty old = (ProtocolProperty) _delegate.getProperty(i);
    _delegate.setProperty(i, prop);
    prop.setParent(this);
    if (old != null) {
      old.setParent(null);
      fireObjectRemoved(NAMESPACE, ProtocolProperty.NAME, old);
    }
    fireObjectAdded(NAMESPACE, ProtocolProperty.NAME, prop);
  }

  public void __setProperties(ProtocolProperty[] props) {
    Property[] old = _delegate.getProperties();
    _delegate.setProperties(props);
    if (old.length > 0) {
      StructureUtils.setParent(old, null);
      fireObjectsRemoved(NAMESPACE, ProtocolProperty.NAME, old);
    }
    if (props.length > 0) {
      StructureUtils.setParent(props, this);
      fireObjectsAdded(NAMESPACE, ProtocolProperty.NAME, props);
    }
  }

  private ProtocolProperty find(String key) {
    // Returns the first property whose key equals the given key, found by linear scan. A null key
    // or a null property array yields null.
    if (key == null) return null;
    Property[] ps = _delegate.getProperties();
    if (ps == null) return null;
    for (int i = 0; i < ps.length; i++) {
      if (key.equals(ps[i].getKey())) {
        return (ProtocolProperty) ps[i];
      }
    }
    return null;
  }

  public String __put(String key, String value) {
    // For example, put("a", "1") on an empty set finds nothing, creates a property through the
    // Factory, adds and parents it, fires an added event and returns null. A later put("a", "2")
    // finds that property, changes its value in place and returns "1".
    ProtocolProperty old = find(key);
    if (old == null) {
      old = (ProtocolProperty)Factory.newProperty(key, value);
      _delegate.addProperty(old);
      old.setParent(this);
      fireObjectAdded(NAMESPACE, ProtocolProperty.NAME, old);
      return null;
    }
    String ret = old.getValue();
    old.__setValue(value);
    return ret;
  }

  public String __remove(String key) {
    // The array is snapshotted before removal so the removed property object can still be found. A
    // drop in size shows that a removal happened: with three properties and an existing key, the
    // size falls to 2, and the first property with that key in the snapshot is detached and
    // reported. An absent key leaves the size at 3 and fires nothing.
    Property[] old = _delegate.getProperties();
    String ret = _delegate.remove(key);
    if (old.length > _delegate.size()) {
      ProtocolProperty theproperty = null;
      for (int i = 0; i < old.length; i++) {
        if (old[i].getKey().equals(key)) {
          theproperty = (ProtocolProperty) old[i];
          break;
        }
      }
      theproperty.setParent(null);
      fireObjectRemoved(NAMESPACE, ProtocolProperty.NAME, theproperty);
    }
    return ret;
  }

  public void __addProperty(ProtocolProperty prop) {
    _delegate.addProperty(prop);
    prop.setParent(this);
    fireObjectAdded(NAMESPACE, ProtocolProperty.NAME, prop);
  }

  public void __removeProperty(int i) {
    // The property is fetched before removal because index i shifts to the next property
    // afterwards.
    ProtocolProperty old = (ProtocolProperty) _delegate.getProperty(i);
    _delegate.removeProperty(i);
    old.setParent(null);
    fireObjectRemoved(NAMESPACE, ProtocolProperty.NAME, old);
  }

  // -------------- getter methods ----------------

  public String get(String key) {
    return _delegate.get(key);
  }

  public int size() {
    return _delegate.size();
  }

  public Property getProperty(int i) {
    return _delegate.getProperty(i);
  }

  public Property[] getProperties() {
    return _delegate.getProperties();
  }

  public String[] keys() {
    return _delegate.keys();
  }

  public GenericProperties deepCopy() {
    return _delegate.deepCopy();
  }

}
