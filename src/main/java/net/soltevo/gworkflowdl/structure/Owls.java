package net.soltevo.gworkflowdl.structure;

/**
 * Elements that carry a list of OWL-S definition strings. setOwls and addOwl expect non-null
 * arguments. removeOwl(String) returns null when no definition matches.
 */
public interface Owls
{
  /**
   * Defines the OWL-S definitions that describe the element.
   * 
   * @pre owl != null.
   */
  public void setOwls(String[] owls);

  /**
   * Returns the OWL-S definitions that describe the element.
   * 
   * @return OWL-S definition URLs.
   */
  public String[] getOwls();

  /**
   * Adds an OWL-S definition of the element.
   * 
   * @param owl URL information
   * @pre owl != null.
   */
  public void addOwl(String owl);

  /**
   * Removes the OWL-S defintions that correspond to the
   * parameter owl.
   * 
   * @param owl URL information
   * @return URL, which is removed or null.
   */
  public String removeOwl(String owl);

  /**
   * Removes the owl-th OWL-S definition.
   * 
   * @param owl Index of owl to be removed.
   */
  public String removeOwl(int owl);

  /**
   * Retruns the number of OWL-S definitions.
   * 
   * @return Count of OWL-S definitions.
   */
  public int owlsCount();
}
