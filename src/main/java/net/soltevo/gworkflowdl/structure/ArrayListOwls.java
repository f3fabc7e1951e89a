package net.soltevo.gworkflowdl.structure;

import java.util.ArrayList;

/**
 * Owls kept in an ArrayList, in the order they were added. Base of the structure classes that
 * carry OWL-S definitions.
 */
public abstract class ArrayListOwls implements Owls
{
  private final ArrayList owls = new ArrayList();

  public void setOwls(String[] owls)
  {
    this.owls.clear();
    for (String owl : owls) {
      this.owls.add(owl);
    }
  }

  public String[] getOwls()
  {
    return (String[]) owls.toArray(new String[owls.size()]);
  }

  public void addOwl(String owl)
  {
    owls.add(owl);
  }

  /**
   * Removes the first entry equal to owl.
   *
   * @return The removed entry, or null if none is equal.
   */
  public String removeOwl(String owl)
  {
    int i = owls.indexOf(owl);
    if (i < 0) return null;
    return (String) owls.remove(i);
  }

  /**
   * @return The removed entry.
   * @throws IndexOutOfBoundsException No entry at this index.
   */
  public String removeOwl(int owl)
  {
    return (String) owls.remove(owl);
  }

  public int owlsCount()
  {
    return owls.size();
  }
}
