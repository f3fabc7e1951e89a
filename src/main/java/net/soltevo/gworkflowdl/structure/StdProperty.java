/*
 * Mutable key-value pair set through a constructor or the setters; the no-argument constructor
 * passes two nulls on.
 */
package net.soltevo.gworkflowdl.structure;

/**
 * A key-value pair; both are null until set.
 */
public class StdProperty implements Property
{
  private String key;
  private String value;

  public StdProperty()
  {
    this(null, null);
  }

  /**
   * Stores both arguments as given, nulls included.
   */
  public StdProperty(String key, String value)
  {
    this.key = key;
    this.value = value;
  }

  public void setKey(String key)
  {
    this.key = key;
  }

  public void setValue(String value)
  {
    this.value = value;
  }

  public String getKey()
  {
    return key;
  }

  public String getValue()
  {
    return value;
  }
}
