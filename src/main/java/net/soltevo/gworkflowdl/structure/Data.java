package net.soltevo.gworkflowdl.structure;

/**
 * The content of a data token.
 */
public interface Data
{
  /**
   * Sets the object (un-parsed XML snippet) stored in the data object of the token.
   */
  public void set(Object o) throws WorkflowFormatException;

  /**
   * Returns the object (un-parsed XML snippet) stored in the data object of the token.
   */
  public Object get();

  /**
   * Tests if two data objects hold the same content.
   */
  public boolean equals(Data d);

  /**
   * Returns an XML document representation of the data, or "" if no content is present.
   */
  public String toXML();

  /**
   * Parses the XML contents into the data object.
   *
   * @throws WorkflowFormatException If the XML cannot be parsed or has the wrong form
   */
  public void fromXML(String xml) throws WorkflowFormatException;

  /**
   * Returns a copy of the data.
   */
  public Object clone();
}
