package net.soltevo.gworkflowdl.structure;

/**
 * Properties can be reached by key (put, get, remove) and by index (getProperty, setProperty,
 * removeProperty), with indices from 0 to size()-1. get and remove return null for an absent key.
 * keys() returns an empty array, never null, when no properties are present.
 */
public interface GenericProperties
{
  /**
   * Adds a property key/value pair to the list of properties.
   * @param key   Property key.
   * @param value Property value.
   * @return Old value.
   */
  public String put(String key, String value);

  /**
   * Removes a property from the list of properties.
   *
   * @param key Property key.
   * @return Value of the property or null.
   */
  public String remove(String key);

  /**
   * Return the value of a property key.
   *
   * @param key Property key.
   * @return Value of the property or null.
   */
  public String get(String key);
  
  
  /**
   * Reutrns the count of properties.
   *
   * @return Count of properties.
   */
  public int size();
  
  /**
   * Retruns the prop-th property.
   * 
   * @param prop Property index
   * @return Property 
   */
  public Property getProperty(int prop);
  
  /**
   * Sets the prop-th property to the value of property.
   * 
   * @param prop Property index
   * @param property Properties.
   * @throws IndexOutOfBoundsException
   * @throws IllegalArgumentException Property child nodes wrong names
   * @throws NullPointerException Property null
   */
  public void setProperty(int prop, Property property) throws IndexOutOfBoundsException, IllegalArgumentException, NullPointerException;

  /**
   * Returns all properties as an array of properties.
   *
   * @return Property[]
   */
  public Property[] getProperties();

  /**
   * Sets all properties from an array of properties.
   *
   * @param p Property[]
   */
  public void setProperties(Property[] p) throws IllegalArgumentException, NullPointerException;

  /**
   * Returns all property keys or empty string array.
   *
   * @return Property keys or empty String[].
   */
  public String[] keys();

  /**
   * Returns a deep copy of the properties object.
   *
   * @return Property object.
   */
  public GenericProperties deepCopy();

  /**
   * Removes a property.
   * @param prop Property index
   */
  public void removeProperty(int prop);

  /**
   * Adds property to the property collection.
   *
   * @param p Any property node
   * @throws IllegalArgumentException Child node wrong name
   * @throws NullPointerException p null
   */
  public void addProperty(Property p) throws IllegalArgumentException, NullPointerException;

}
