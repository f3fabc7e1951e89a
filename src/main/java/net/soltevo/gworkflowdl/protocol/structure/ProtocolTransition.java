/*
 * Wraps a Transition so that each structural change becomes a call object passed to the
 * method-call strategy and never touches the wrapped transition directly. The change kinds are ID,
 * description, properties, the four edge lists, conditions and operation. The double-underscore
 * methods apply the change to the wrapped transition and point the parent link of each attached
 * child at this wrapper, or at null when detached. They then fire events: property changes for
 * attributes, and object additions or removals under element names matching the class example.
 * Queries and status go straight to the wrapped transition.
 */
package net.soltevo.gworkflowdl.protocol.structure;

import net.soltevo.gworkflowdl.protocol.calls.TransitionAddCondition;
import net.soltevo.gworkflowdl.protocol.calls.TransitionAddInEdge;
import net.soltevo.gworkflowdl.protocol.calls.TransitionAddOutEdge;
import net.soltevo.gworkflowdl.protocol.calls.TransitionAddReadEdge;
import net.soltevo.gworkflowdl.protocol.calls.TransitionAddWriteEdge;
import net.soltevo.gworkflowdl.protocol.calls.TransitionRemoveCondition;
import net.soltevo.gworkflowdl.protocol.calls.TransitionRemoveInEdge;
import net.soltevo.gworkflowdl.protocol.calls.TransitionRemoveOutEdge;
import net.soltevo.gworkflowdl.protocol.calls.TransitionRemoveReadEdge;
import net.soltevo.gworkflowdl.protocol.calls.TransitionRemoveWriteEdge;
import net.soltevo.gworkflowdl.protocol.calls.TransitionSetConditions;
import net.soltevo.gworkflowdl.protocol.calls.TransitionSetDescription;
import net.soltevo.gworkflowdl.protocol.calls.TransitionSetID;
import net.soltevo.gworkflowdl.protocol.calls.TransitionSetInEdges;
import net.soltevo.gworkflowdl.protocol.calls.TransitionSetOperation;
import net.soltevo.gworkflowdl.protocol.calls.TransitionSetOutEdges;
import net.soltevo.gworkflowdl.protocol.calls.TransitionSetProperties;
import net.soltevo.gworkflowdl.protocol.calls.TransitionSetReadEdges;
import net.soltevo.gworkflowdl.protocol.calls.TransitionSetWriteEdges;
import net.soltevo.gworkflowdl.protocol.util.StructureUtils;
import net.soltevo.gworkflowdl.protocol.xml.GWDLNamespace;
import net.soltevo.gworkflowdl.structure.Edge;
import net.soltevo.gworkflowdl.structure.GenericProperties;
import net.soltevo.gworkflowdl.structure.Operation;
import net.soltevo.gworkflowdl.structure.Transition;

/**
 * Decorator for transition structure object.
 *
 * <pre><transition ID="t_idmtn8m0u" description="EDG.SE.V1_2_9.Master.Divide">
 *       <condition>t_idmtn7iss.bathSize eq t_idmtn7vaf.bathSize</condition>
 *       <readPlace ID="p_idmtn1ht7"/>
 *       <inputPlace ID="p_idmtn4vlf"/>
 *       <operation xsi:type="gwdl:equalsOperation"
 *                  op1="p_idmtn4vlf.data"
 *                  op2="p_idmtn1ht7.data"
 *                  ID="o0"/>
 *       <outputPlace ID="p_idmtn9rqr">
 *         <negation/>
 *       </outputPlace>
 *       <outputPlace ID="p_idmtn983r"/>
 *     </transition></pre>
 *
 */
public class ProtocolTransition extends AbstractChildObject
		implements Transition, GWDLNamespace
{
	public static final String NAMESPACE = "http://www.gridworkflow.org/gworkflowdl";

	/**
	 * Attribute changes (ID, description) are reported under NAMESPACE_PROPERTIES, while added or
	 * removed child elements are reported under NAMESPACE.
	 */
	public static final String NAMESPACE_PROPERTIES=GWDL_ATTRIBUTE_NS;

	public static final String
            NAME="transition",
	        NAME_ID="ID",
	        NAME_DESCRIPTION="description",
	        NAME_CONDITION="condition";

	protected Transition _delegate;

    /** Creates a new instance wrapping the given delegate. */
    protected ProtocolTransition(Transition delegate)
	{
		_delegate=delegate;
		// set parent
		ProtocolProperties properties = (ProtocolProperties) _delegate.getProperties();
		// The wrapped transition's properties must be a ProtocolProperties, or the cast above
		// throws ClassCastException during construction.
		properties.setParent(this);
    }

	// --- delegate calls

	public void setID(String id)
	{
		getMethodCallStrategy().execute(new TransitionSetID(this, id));
	}

	public void setDescription(String description)
	{
		getMethodCallStrategy().execute(new TransitionSetDescription(this, description));
	}

	public void setProperties(GenericProperties props)
	{
		// Arguments are cast to the protocol decorator types before the call object is built. A
		// properties, edge or operation object that is not a protocol decorator therefore throws
		// ClassCastException here, and nothing reaches the strategy.
		getMethodCallStrategy().execute(new TransitionSetProperties(this, (ProtocolProperties) props));
	}

	public void addReadEdge(Edge edge)
	{
		getMethodCallStrategy().execute(new TransitionAddReadEdge(this, (ProtocolEdge) edge));
	}

	public void removeReadEdge(int i)
	{
		// No bounds or lookup check happens before the call object is created; a bad index or
		// place ID only matters once the removal is applied.
		getMethodCallStrategy().execute(new TransitionRemoveReadEdge(this, i));
	}

	public void removeReadEdge(String placeID)
	{
		getMethodCallStrategy().execute(new TransitionRemoveReadEdge(this, placeID));
	}

	public void setReadEdges(Edge[] edges)
	{
		// The whole Edge array is converted to a ProtocolEdge array through
		// StructureUtils.castArray before the call object is built.
		getMethodCallStrategy().execute(
				new TransitionSetReadEdges(this, (ProtocolEdge[]) StructureUtils.castArray(ProtocolEdge.class, edges)));
	}

	public void setInEdges(Edge[] edges)
	{
		getMethodCallStrategy().execute(
			new TransitionSetInEdges(this, (ProtocolEdge[]) StructureUtils.castArray(ProtocolEdge.class, edges)));
	}

	public void addInEdge(Edge edge)
	{
		getMethodCallStrategy().execute(
			new TransitionAddInEdge(this, (ProtocolEdge) edge));
	}

	public void removeInEdge(int i)
	{
		getMethodCallStrategy().execute(new TransitionRemoveInEdge(this, i));
	}

	public void removeInEdge(String placeID)
	{
		getMethodCallStrategy().execute(new TransitionRemoveInEdge(this, placeID));
	}

	public void addWriteEdge(Edge edge)
	{
		getMethodCallStrategy().execute(new TransitionAddWriteEdge(this, (ProtocolEdge) edge));
	}

	public void removeWriteEdge(int i)
	{
		getMethodCallStrategy().execute(new TransitionRemoveWriteEdge(this, i));
	}

	public void removeWriteEdge(String placeID)
	{
		getMethodCallStrategy().execute(new TransitionRemoveWriteEdge(this, placeID));
	}

	public void setWriteEdges(Edge[] edges)
	{
		getMethodCallStrategy().execute(
				new TransitionSetWriteEdges(this, (ProtocolEdge[]) StructureUtils.castArray(ProtocolEdge.class, edges)));
	}

	public void setOutEdges(Edge[] edges)
	{
		getMethodCallStrategy().execute(
				new TransitionSetOutEdges(this, (ProtocolEdge[]) StructureUtils.castArray(ProtocolEdge.class, edges)));
	}

	public void addOutEdge(Edge edge)
	{
		getMethodCallStrategy().execute(new TransitionAddOutEdge(this, (ProtocolEdge) edge));
	}

	public void removeOutEdge(int i)
	{
		getMethodCallStrategy().execute(new TransitionRemoveOutEdge(this, i));
	}

	public void removeOutEdge(String placeID)
	{
		getMethodCallStrategy().execute(new TransitionRemoveOutEdge(this, placeID));
	}

	public void setConditions(String[] conditions)
	{
		getMethodCallStrategy().execute(new TransitionSetConditions(this, conditions));
	}

	public void addCondition(String s)
	{
		getMethodCallStrategy().execute(new TransitionAddCondition(this, s));
	}

	public void removeCondition(int i)
	{
		getMethodCallStrategy().execute(new TransitionRemoveCondition(this, i));
	}

	public void setOperation(Operation operation)
	{
		getMethodCallStrategy().execute(new TransitionSetOperation(this, (ProtocolOperation) operation));
	}

	// --- delegate structure

	public void __setID(String id)
	{
		_delegate.setID(id);
		firePropertyChanged(NAMESPACE_PROPERTIES, NAME_ID, id);
	}

	public void __setDescription(String description)
	{
		_delegate.setDescription(description);
		firePropertyChanged(NAMESPACE_PROPERTIES, NAME_DESCRIPTION, description);
	}

	public void __setProperties(ProtocolProperties props)
	{
		// The old properties are read before the replacement so they can be detached and reported.
		// The removal event fires before the new properties are attached and announced, so
		// listeners see remove, then add.
		ProtocolProperties old=(ProtocolProperties)_delegate.getProperties();
		_delegate.setProperties(props);
		old.setParent(null);

		fireObjectRemoved(NAMESPACE, "properties", old);
		props.setParent(this);
		fireObjectAdded(NAMESPACE, "properties", props);
	}

	public void __setReadEdges(ProtocolEdge[] edges)
	{
		// The old edges are captured before replacement, because afterwards the wrapped transition
		// no longer holds them. Replacing [e1,e2] with an empty array detaches both and fires only
		// a removal. Replacing an empty list with [e3] attaches e3 and fires only an addition.
		Edge[] old=_delegate.getReadEdges();

		_delegate.setReadEdges(edges);

		if (old.length>0) {
			// fire events
			StructureUtils.setParent(old, null);
			fireObjectsRemoved(NAMESPACE, "readPlace", old);
		}
		if (edges.length>0) {
			StructureUtils.setParent(edges, this);
			fireObjectsAdded(NAMESPACE, "readPlace", edges);
		}
	}

	public void __addReadEdge(ProtocolEdge edge)
	{
		_delegate.addReadEdge(edge);
		// The parent link is set and the event fired only after the wrapped transition has
		// accepted the edge, so a failure there leaves the edge unparented and unreported.
		edge.setParent(this);
		fireObjectAdded(NAMESPACE, "readPlace", edge);
	}

	public void __removeReadEdge(int i)
	{
		// get object to fire event later
		ProtocolEdge old = (ProtocolEdge) _delegate.getReadEdges()[i];
		// An index outside the read-edge array has already thrown ArrayIndexOutOfBoundsException
		// on the access above, leaving the wrapped transition unchanged.
		_delegate.removeReadEdge(i);
		old.setParent(null);
		fireObjectRemoved(NAMESPACE, "readPlace", old);
	}

	public void __removeReadEdge(String placeID) throws NullPointerException
	{
		// The edge is looked up before removal so it can be detached and reported. If the lookup
		// yields null, the removal below still runs, then setParent throws the declared
		// NullPointerException and no event fires.
		ProtocolEdge old = (ProtocolEdge) _delegate.getReadEdge(placeID);
		_delegate.removeReadEdge(placeID);
		old.setParent(null);
		fireObjectRemoved(NAMESPACE, "readPlace", old);
	}

	public void __setInEdges(ProtocolEdge[] edges)
	{
		// In-edges follow the same order as read edges: capture, replace, detach and report the
		// old edges, then attach and report the new ones, under the name inputPlace.
		Edge[] old = _delegate.getInEdges();
		_delegate.setInEdges(edges);

		if (old.length>0) {
			StructureUtils.setParent(old, null);
			fireObjectsRemoved(NAMESPACE, "inputPlace", old);
		}
		if (edges.length>0) {
			StructureUtils.setParent(edges, this);
			fireObjectsAdded(NAMESPACE, "inputPlace", edges);
		}
	}

	public void __addInEdge(ProtocolEdge edge)
	{
		_delegate.addInEdge(edge);
		edge.setParent(this);
		fireObjectAdded(NAMESPACE, "inputPlace", edge);
	}

	public void __removeInEdge(int i)
	{
		// The old edge is taken by index first; an out-of-range index throws here, before the
		// wrapped transition changes.
		ProtocolEdge old = (ProtocolEdge) _delegate.getInEdges()[i];
		_delegate.removeInEdge(i);
		old.setParent(null);
		fireObjectRemoved(NAMESPACE, "inputPlace", old);
	}

	public void __removeInEdge(String placeID) throws NullPointerException
	{
		ProtocolEdge old = (ProtocolEdge) _delegate.getInEdge(placeID);
		_delegate.removeInEdge(placeID);
		old.setParent(null);
		fireObjectRemoved(NAMESPACE, "inputPlace", old);
	}

	public void __setWriteEdges(ProtocolEdge[] edges)
	{
		// Write edges use the same capture, replace, detach, attach order, reported under the name
		// writePlace.
		Edge[] old = _delegate.getWriteEdges();

		_delegate.setWriteEdges(edges);

		if (old.length>0) {
			StructureUtils.setParent(old, null);
			fireObjectsRemoved(NAMESPACE, "writePlace", old);
		}
		if (edges.length>0) {
			StructureUtils.setParent(edges, this);
			fireObjectsAdded(NAMESPACE, "writePlace", edges);
		}
	}

	public void __addWriteEdge(ProtocolEdge edge)
	{
		_delegate.addWriteEdge(edge);
		edge.setParent(this);
		fireObjectAdded(NAMESPACE, "writePlace", edge);
	}

	public void __removeWriteEdge(int i)
	{
		ProtocolEdge old = (ProtocolEdge) _delegate.getWriteEdges()[i];
		_delegate.removeWriteEdge(i);
		old.setParent(null);
		fireObjectRemoved(NAMESPACE, "writePlace", old);
	}

	public void __removeWriteEdge(String placeID) throws NullPointerException
	{
		ProtocolEdge old = (ProtocolEdge) _delegate.getWriteEdge(placeID);
		_delegate.removeWriteEdge(placeID);
		old.setParent(null);
		fireObjectRemoved(NAMESPACE, "writePlace", old);
	}

	public void __setOutEdges(ProtocolEdge[] edges)
	{
		// Out-edges use the same capture, replace, detach, attach order, reported under the name
		// outputPlace.
		Edge[] old = _delegate.getOutEdges();

		_delegate.setOutEdges(edges);

		if (old.length>0) {
			StructureUtils.setParent(old, null);
			fireObjectsRemoved(NAMESPACE, "outputPlace", old);
		}
		if (edges.length>0) {
			StructureUtils.setParent(edges, this);
			fireObjectsAdded(NAMESPACE, "outputPlace", edges);
		}
	}

	public void __addOutEdge(ProtocolEdge edge)
	{
		_delegate.addOutEdge(edge);
		edge.setParent(this);
		fireObjectAdded(NAMESPACE, "outputPlace", edge);
	}

	public void __removeOutEdge(int i)
	{
		ProtocolEdge old=(ProtocolEdge)_delegate.getOutEdges()[i];
		_delegate.removeOutEdge(i);
		old.setParent(null);
		fireObjectRemoved(NAMESPACE, "outputPlace", old);
	}

	public void __removeOutEdge(String placeID)
	{
		// This by-ID removal declares no exception, yet a null lookup result still throws
		// NullPointerException at setParent, after the wrapped transition has run its removal.
		ProtocolEdge old = (ProtocolEdge) _delegate.getOutEdge(placeID);
		_delegate.removeOutEdge(placeID);
		old.setParent(null);
		fireObjectRemoved(NAMESPACE, "outputPlace", old);
	}

	public void __setConditions(String[] conditions)
	{
		// Conditions are plain strings, so no parent links change; only events fire, and an empty
		// old or new array skips that side's event.
		String[] old = _delegate.getConditions();
		_delegate.setConditions(conditions);

		if (old.length>0)
			fireObjectsRemoved(NAMESPACE, NAME_CONDITION, old);
		if (conditions.length>0)
			fireObjectsAdded(NAMESPACE, NAME_CONDITION, conditions);
	}

	public void __addCondition(String s)
	{
		_delegate.addCondition(s);
		fireObjectAdded(NAMESPACE, NAME_CONDITION, s);
	}

	public void __removeCondition(int i)
	{
		// The condition is read by index before removal so the event can carry it; an out-of-range
		// index throws before anything changes.
		String old = _delegate.getConditions()[i];
		_delegate.removeCondition(i);
		fireObjectRemoved(NAMESPACE, NAME_CONDITION, old);
	}

	public void __setOperation(ProtocolOperation operation)
	{
		// Either side may be null. Setting null over an existing operation detaches it and fires
		// only a removal. Setting an operation where none existed attaches it and fires only an
		// addition.
		ProtocolOperation old=(ProtocolOperation)_delegate.getOperation();
		_delegate.setOperation(operation);
		if (old!=null) {
			old.setParent(null);
			fireObjectRemoved(NAMESPACE, "operation", old);
		}
		if (operation!=null) {
			operation.setParent(this);
			fireObjectAdded(NAMESPACE, "operation", operation);
		}
	}

	// --- delegates

	public String getID()
	{
		// Each accessor returns what the wrapped transition returns, with no copy made here, and
		// fires no event.
		return _delegate.getID();
	}

	public String getDescription()
	{
		return _delegate.getDescription();
	}

	public GenericProperties getProperties()
	{
		return _delegate.getProperties();
	}

	public Edge[] getReadEdges()
	{
		return _delegate.getReadEdges();
	}

	public Edge[] getInEdges()
	{
		return _delegate.getInEdges();
	}

	public Edge[] getWriteEdges()
	{
		return _delegate.getWriteEdges();
	}

	public Edge[] getOutEdges()
	{
		return _delegate.getOutEdges();
	}

	public Operation getOperation()
	{
		return _delegate.getOperation();
	}

	public String[] getConditions()
	{
		return _delegate.getConditions();
	}

	public void setStatus(int status)
	{
		// Status is written straight to the wrapped transition, bypassing the method-call strategy
		// and firing no event, unlike the other setters.
		_delegate.setStatus(status);
	}

	public int getStatus()
	{
		return _delegate.getStatus();
	}

	public Edge getInEdge(String placeID)
	{
		return _delegate.getInEdge(placeID);
	}

	public Edge getReadEdge(String placeID)
	{
		return _delegate.getReadEdge(placeID);
	}

	public Edge getWriteEdge(String placeID)
	{
		return _delegate.getWriteEdge(placeID);
	}

	public Edge getOutEdge(String placeID)
	{
		return _delegate.getOutEdge(placeID);
	}

	public int getAbstractionLevel()
	{
		return _delegate.getAbstractionLevel();
	}

	public boolean isEnabled()
	{
		return _delegate.isEnabled();
	}
}
