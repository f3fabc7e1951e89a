package net.soltevo.gworkflowdl.structure;

import java.util.ArrayList;

/**
 * Properties kept in an ArrayList, in the order they were added. Keys may repeat; the key
 * operations (put, get, remove) act on the first property with that key.
 */
public class ArrayListProperties implements GenericProperties
{
  private final ArrayList properties = new ArrayList();

  /**
   * Index of the first property with this key, or -1.
   */
  private int indexOf(String key)
  {
    for (int i = 0; i < properties.size(); i++) {
      String k = ((Property) properties.get(i)).getKey();
      if (key == null ? k == null : key.equals(k)) return i;
    }
    return -1;
  }

  /**
   * A present key gets the new value and its old value is returned. A new key is added as
   * Factory.newProperty(key, value) and null is returned.
   */
  public String put(String key, String value)
  {
    int i = indexOf(key);
    if (i < 0) {
      addProperty(Factory.newProperty(key, value));
      return null;
    }
    Property p = (Property) properties.get(i);
    String old = p.getValue();
    p.setValue(value);
    return old;
  }

  public String remove(String key)
  {
    int i = indexOf(key);
    if (i < 0) return null;
    return ((Property) properties.remove(i)).getValue();
  }

  public String get(String key)
  {
    int i = indexOf(key);
    return (i < 0) ? null : ((Property) properties.get(i)).getValue();
  }

  public int size()
  {
    return properties.size();
  }

  public Property getProperty(int prop)
  {
    return (Property) properties.get(prop);
  }

  public void setProperty(int prop, Property property) throws IndexOutOfBoundsException, IllegalArgumentException, NullPointerException
  {
    if (property == null) throw new NullPointerException("Property must not be null.");
    properties.set(prop, property);
  }

  public Property[] getProperties()
  {
    return (Property[]) properties.toArray(new Property[properties.size()]);
  }

  public void setProperties(Property[] p) throws IllegalArgumentException, NullPointerException
  {
    // Checked first, so a null entry changes nothing.
    for (Property property : p) {
      if (property == null) throw new NullPointerException("Property must not be null.");
    }
    properties.clear();
    for (Property property : p) {
      properties.add(property);
    }
  }

  public String[] keys()
  {
    String[] keys = new String[properties.size()];
    for (int i = 0; i < keys.length; i++) {
      keys[i] = ((Property) properties.get(i)).getKey();
    }
    return keys;
  }

  /**
   * A new properties object from Factory holding a new property from Factory for each one here.
   */
  public GenericProperties deepCopy()
  {
    GenericProperties copy = Factory.newProperties();
    for (Object o : properties) {
      Property p = (Property) o;
      copy.addProperty(Factory.newProperty(p.getKey(), p.getValue()));
    }
    return copy;
  }

  public void removeProperty(int prop)
  {
    properties.remove(prop);
  }

  public void addProperty(Property p) throws IllegalArgumentException, NullPointerException
  {
    if (p == null) throw new NullPointerException("Property must not be null.");
    properties.add(p);
  }
}
