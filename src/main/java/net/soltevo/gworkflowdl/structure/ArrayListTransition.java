/*
 * Models a transition with four edge lists (read, input, write, output), conditions, an optional
 * operation and a status. The edge kinds share private helpers that copy, replace and look up
 * edges by place ID. isEnabled reads the places behind the edges and their tokens to decide
 * whether the transition can fire, and the abstraction level comes from the operation.
 */
package net.soltevo.gworkflowdl.structure;

import java.util.ArrayList;

import org.doomdark.uuid.UUIDGenerator;

/**
 * A transition holding its edges and conditions in ArrayLists. The ID is generated ("t_" and a
 * UUID) until set; the status starts at 0.
 */
public class ArrayListTransition implements Transition
{
  private String id = "t_" + UUIDGenerator.getInstance().generateRandomBasedUUID();
  private String description = DEFAULT_DESCRIPTION;
  private GenericProperties properties = Factory.newProperties();
  private final ArrayList readEdges = new ArrayList();
  private final ArrayList inEdges = new ArrayList();
  private final ArrayList writeEdges = new ArrayList();
  private final ArrayList outEdges = new ArrayList();
  private final ArrayList conditions = new ArrayList();
  /**
   * Null until set; getAbstractionLevel reports RED while it stays null.
   */
  private Operation operation = null;
  private int status = 0;

  // ---- edge lists, shared by the four kinds

  private static Edge[] toArray(ArrayList edges)
  {
    // Returns a new array on each call, so changing the array does not change the list.
    return (Edge[]) edges.toArray(new Edge[edges.size()]);
  }

  private static void set(ArrayList edges, Edge[] newEdges)
  {
    // Clears first, then copies the edges in array order; duplicates and null entries are kept as
    // given.
    edges.clear();
    for (Edge edge : newEdges) {
      edges.add(edge);
    }
  }

  /**
   * Index of the first edge whose place has this ID, or -1.
   */
  private static int indexOf(ArrayList edges, String placeID)
  {
    // Compares with equals and treats two null IDs as equal. When several edges lead to the same
    // place, only the first one is ever found.
    for (int i = 0; i < edges.size(); i++) {
      String id = ((Edge) edges.get(i)).getPlaceID();
      if (placeID == null ? id == null : placeID.equals(id)) return i;
    }
    return -1;
  }

  private static Edge get(ArrayList edges, String placeID)
  {
    int i = indexOf(edges, placeID);
    return (i < 0) ? null : (Edge) edges.get(i);
  }

  private static void remove(ArrayList edges, String placeID)
  {
    int i = indexOf(edges, placeID);
    // An absent place ID does nothing; at most one edge is removed, the first match.
    if (i >= 0) edges.remove(i);
  }

  // ----

  public void setID(String id)
  {
    this.id = id;
  }

  public String getID()
  {
    return id;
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

  public void addReadEdge(Edge edge)
  {
    readEdges.add(edge);
  }

  public void removeReadEdge(int i)
  {
    readEdges.remove(i);
  }

  public void removeReadEdge(String placeID)
  {
    remove(readEdges, placeID);
  }

  public void setReadEdges(Edge[] edges)
  {
    set(readEdges, edges);
  }

  public Edge[] getReadEdges()
  {
    return toArray(readEdges);
  }

  public Edge getReadEdge(String placeID)
  {
    return get(readEdges, placeID);
  }

  public void addInEdge(Edge edge)
  {
    inEdges.add(edge);
  }

  public void removeInEdge(int i)
  {
    inEdges.remove(i);
  }

  public void removeInEdge(String placeID)
  {
    remove(inEdges, placeID);
  }

  public void setInEdges(Edge[] edges)
  {
    set(inEdges, edges);
  }

  public Edge[] getInEdges()
  {
    return toArray(inEdges);
  }

  public Edge getInEdge(String placeID)
  {
    return get(inEdges, placeID);
  }

  public void addWriteEdge(Edge edge)
  {
    writeEdges.add(edge);
  }

  public void removeWriteEdge(int i)
  {
    writeEdges.remove(i);
  }

  public void removeWriteEdge(String placeID)
  {
    remove(writeEdges, placeID);
  }

  public void setWriteEdges(Edge[] edges)
  {
    set(writeEdges, edges);
  }

  public Edge[] getWriteEdges()
  {
    return toArray(writeEdges);
  }

  public Edge getWriteEdge(String placeID)
  {
    return get(writeEdges, placeID);
  }

  public void addOutEdge(Edge edge)
  {
    outEdges.add(edge);
  }

  public void removeOutEdge(int i)
  {
    outEdges.remove(i);
  }

  public void removeOutEdge(String placeID)
  {
    remove(outEdges, placeID);
  }

  public void setOutEdges(Edge[] edges)
  {
    set(outEdges, edges);
  }

  public Edge[] getOutEdges()
  {
    return toArray(outEdges);
  }

  public Edge getOutEdge(String placeID)
  {
    return get(outEdges, placeID);
  }

  public void setConditions(String[] conditions)
  {
    this.conditions.clear();
    for (String condition : conditions) {
      this.conditions.add(condition);
    }
  }

  public void addCondition(String condition)
  {
    conditions.add(condition);
  }

  public void removeCondition(int i)
  {
    conditions.remove(i);
  }

  public String[] getConditions()
  {
    return (String[]) conditions.toArray(new String[conditions.size()]);
  }

  public void setOperation(Operation operation)
  {
    this.operation = operation;
  }

  public Operation getOperation()
  {
    return operation;
  }

  public void setStatus(int status)
  {
    this.status = status;
  }

  public int getStatus()
  {
    return status;
  }

  public int getAbstractionLevel()
  {
    // Delegates to the operation when one is set, so the transition's level follows the
    // operation's candidates.
    return (operation == null) ? Operation.RED : operation.getAbstractionLevel();
  }

  /**
   * Every place on an input or read edge holds a token that no other transition has locked, and
   * every place on an output or write edge holds fewer tokens than its capacity. An edge without
   * a place disables the transition; conditions are not evaluated.
   */
  public boolean isEnabled()
  {
    // Read and input edges are checked before write and output edges, and each loop stops at the
    // first failing edge. An empty list passes, so a transition with no edges at all is enabled.
    if (!haveFreeToken(readEdges) || !haveFreeToken(inEdges)) return false;
    return haveRoom(writeEdges) && haveRoom(outEdges);
  }

  private boolean haveFreeToken(ArrayList edges)
  {
    // Each edge is checked on its own, so two input edges from one place both pass on a single
    // free token.
    for (Object o : edges) {
      Place place = ((Edge) o).getPlace();
      if (place == null) return false;
      boolean free = false;
      for (Token token : place.getTokens()) {
        // A token is free if it is unlocked or locked by this transition, so the transition's own
        // locks do not disable it. One free token per place is enough, and an empty place fails.
        if (!token.isLocked() || token.isLockedBy(this)) {
          free = true;
          break;
        }
      }
      if (!free) return false;
    }
    return true;
  }

  private static boolean haveRoom(ArrayList edges)
  {
    for (Object o : edges) {
      Place place = ((Edge) o).getPlace();
      // Room means strictly fewer tokens than capacity: a place with capacity 1 passes while empty
      // and fails while holding 1 token.
      if (place == null || place.getTokenNumber() >= place.getCapacity()) return false;
    }
    return true;
  }
}
