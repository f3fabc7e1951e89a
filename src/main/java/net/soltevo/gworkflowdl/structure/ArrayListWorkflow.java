/*
 * Holds a workflow's places and transitions in insertion order and finds them by index or by ID
 * with linear scans. It also collects the transitions whose isEnabled reports true. fromXML fills
 * the object from a gworkflowdl document through JdomString. The ID is fixed when the object is
 * built.
 */
package net.soltevo.gworkflowdl.structure;

import java.util.ArrayList;

/**
 * A workflow holding its places and transitions in ArrayLists.
 */
public class ArrayListWorkflow extends ArrayListOwls implements Workflow
{
  /**
   * Final and set only in the constructor; nothing else can change it.
   */
  private final String id;
  private String description = DEFAULT_DESCRIPTION;
  private GenericProperties properties = Factory.newProperties();
  private final ArrayList places = new ArrayList();
  private final ArrayList transitions = new ArrayList();

  public ArrayListWorkflow(String id)
  {
    this.id = id;
  }

  public String getID()
  {
    return id;
  }

  /**
   * Replaces the content with that of the document; the ID stays. A document that cannot be
   * parsed or breaks the schema changes nothing.
   */
  public void fromXML(String gworkflowdl) throws WorkflowFormatException, CapacityException
  {
    // Delegates to JdomString.string2workflow and passes this object to be filled.
    JdomString.string2workflow(gworkflowdl, this);
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public String getDescription()
  {
    return description;
  }

  public void setProperties(GenericProperties props)
  {
    this.properties = props;
  }

  public GenericProperties getProperties()
  {
    return properties;
  }

  public void addPlace(Place place)
  {
    places.add(place);
  }

  public void removePlace(int index)
  {
    places.remove(index);
  }

  public void setPlaces(Place[] places)
  {
    // Clears, then copies in order. IDs are not checked for duplicates, so if two places share an
    // ID, getPlace(String) returns the earlier one.
    this.places.clear();
    for (Place place : places) {
      this.places.add(place);
    }
  }

  public Place[] getPlaces()
  {
    return (Place[]) places.toArray(new Place[places.size()]);
  }

  public String[] getPlaceIDs()
  {
    String[] ids = new String[places.size()];
    for (int i = 0; i < ids.length; i++) {
      ids[i] = ((Place) places.get(i)).getID();
    }
    return ids;
  }

  public Place getPlace(String id)
  {
    int i = getPlaceIndex(id);
    return (i < 0) ? null : (Place) places.get(i);
  }

  public int getPlaceIndex(String id)
  {
    // The first place with an equal ID wins, with null matching null. The -1 for an absent ID
    // becomes null in getPlace(String).
    for (int i = 0; i < places.size(); i++) {
      String pid = ((Place) places.get(i)).getID();
      if (id == null ? pid == null : id.equals(pid)) return i;
    }
    return -1;
  }

  public Place getPlace(int index)
  {
    // Unlike the ID lookup, an out-of-range index throws IndexOutOfBoundsException instead of
    // returning null.
    return (Place) places.get(index);
  }

  public int placeCount()
  {
    return places.size();
  }

  public void addTransition(Transition transition)
  {
    transitions.add(transition);
  }

  public void removeTransition(int index)
  {
    transitions.remove(index);
  }

  public void setTransitions(Transition[] transitions)
  {
    this.transitions.clear();
    for (Transition transition : transitions) {
      this.transitions.add(transition);
    }
  }

  public Transition[] getTransitions()
  {
    return (Transition[]) transitions.toArray(new Transition[transitions.size()]);
  }

  public String[] getTransitionIDs()
  {
    String[] ids = new String[transitions.size()];
    for (int i = 0; i < ids.length; i++) {
      ids[i] = ((Transition) transitions.get(i)).getID();
    }
    return ids;
  }

  public Transition getTransition(String id)
  {
    int i = getTransitionIndex(id);
    return (i < 0) ? null : (Transition) transitions.get(i);
  }

  public int getTransitionIndex(String id)
  {
    for (int i = 0; i < transitions.size(); i++) {
      String tid = ((Transition) transitions.get(i)).getID();
      if (id == null ? tid == null : id.equals(tid)) return i;
    }
    return -1;
  }

  public Transition getTransition(int index)
  {
    return (Transition) transitions.get(index);
  }

  public int transitionCount()
  {
    return transitions.size();
  }

  public Transition[] getEnabledTransitions()
  {
    // Calls isEnabled on each transition in list order, so the result keeps that order and
    // reflects the tokens at call time. With no enabled transitions the result is an empty array,
    // not null.
    ArrayList enabled = new ArrayList();
    for (Object o : transitions) {
      if (((Transition) o).isEnabled()) enabled.add(o);
    }
    return (Transition[]) enabled.toArray(new Transition[enabled.size()]);
  }
}
