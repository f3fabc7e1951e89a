package net.soltevo.gworkflowdl.structure;

/**
 * A single key-value pair of a property bundle.
 */
public interface Property
{
  public void setKey(String key);

  public void setValue(String value);

  public String getKey();

  public String getValue();
}
