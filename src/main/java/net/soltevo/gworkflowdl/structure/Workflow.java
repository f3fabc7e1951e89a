package net.soltevo.gworkflowdl.structure;

/**
 * A Petri-net workflow: places, transitions, properties, a description and owls.
 */
public interface Workflow extends Owls
{
  public static final String DEFAULT_DESCRIPTION = null;

  public String getID();

  /**
   * Replaces the content of this workflow with that of a gworkflowdl document; the ID stays.
   */
  public void fromXML(String gworkflowdl) throws WorkflowFormatException, CapacityException;

  public void setDescription(String description);

  public String getDescription();

  public void setProperties(GenericProperties props);

  public GenericProperties getProperties();

  public void addPlace(Place place);

  public void removePlace(int index);

  public void setPlaces(Place[] places);

  public Place[] getPlaces();

  public String[] getPlaceIDs();

  /**
   * @return The place with this ID or null.
   */
  public Place getPlace(String id);

  /**
   * @return The index of the place with this ID or -1.
   */
  public int getPlaceIndex(String id);

  public Place getPlace(int index);

  public int placeCount();

  public void addTransition(Transition transition);

  public void removeTransition(int index);

  public void setTransitions(Transition[] transitions);

  public Transition[] getTransitions();

  public String[] getTransitionIDs();

  /**
   * @return The transition with this ID or null.
   */
  public Transition getTransition(String id);

  /**
   * @return The index of the transition with this ID or -1.
   */
  public int getTransitionIndex(String id);

  public Transition getTransition(int index);

  public int transitionCount();

  /**
   * Returns the transitions that are enabled now.
   */
  public Transition[] getEnabledTransitions();
}
