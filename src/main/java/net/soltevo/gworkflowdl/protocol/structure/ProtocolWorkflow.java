/*
 * Wraps a Workflow delegate so that changes to places, transitions, description and properties can
 * be routed through an IMethodCallStrategy and reported as structure events. The public mutators
 * only build a call object that describes the change and pass it to the strategy returned by
 * getMethodCallStrategy. The double-underscore methods apply a change straight to the delegate,
 * update the parent links of the children that move in or out, and then fire added, removed or
 * changed events. Every read is forwarded unchanged to the delegate, and __fromXML rebuilds the
 * whole content from a gworkflowdl string.
 */
package net.soltevo.gworkflowdl.protocol.structure;

import java.util.Iterator;
import java.util.List;

import net.soltevo.gworkflowdl.protocol.IMethodCallStrategy;
import net.soltevo.gworkflowdl.protocol.calls.MethodCallException;
import net.soltevo.gworkflowdl.protocol.calls.WorkflowAddPlace;
import net.soltevo.gworkflowdl.protocol.calls.WorkflowAddTransition;
import net.soltevo.gworkflowdl.protocol.calls.WorkflowFromXML;
import net.soltevo.gworkflowdl.protocol.calls.WorkflowRemovePlace;
import net.soltevo.gworkflowdl.protocol.calls.WorkflowRemoveTransition;
import net.soltevo.gworkflowdl.protocol.calls.WorkflowSetDescription;
import net.soltevo.gworkflowdl.protocol.calls.WorkflowSetPlaces;
import net.soltevo.gworkflowdl.protocol.calls.WorkflowSetProperties;
import net.soltevo.gworkflowdl.protocol.calls.WorkflowSetTransitions;
import net.soltevo.gworkflowdl.protocol.util.StructureUtils;
import net.soltevo.gworkflowdl.protocol.xml.GWDLNamespace;
import net.soltevo.gworkflowdl.structure.CapacityException;
import net.soltevo.gworkflowdl.structure.GenericProperties;
import net.soltevo.gworkflowdl.structure.JdomString;
import net.soltevo.gworkflowdl.structure.Place;
import net.soltevo.gworkflowdl.structure.PlaceJdom;
import net.soltevo.gworkflowdl.structure.PropertiesJdom;
import net.soltevo.gworkflowdl.structure.Transition;
import net.soltevo.gworkflowdl.structure.TransitionJdom;
import net.soltevo.gworkflowdl.structure.Workflow;
import net.soltevo.gworkflowdl.structure.WorkflowFormatException;

import org.jdom.Element;

/**
 * GWDLNamespace is implemented so that GWDL_ATTRIBUTE_NS is visible here as the namespace for
 * property-change events.
 */
public class ProtocolWorkflow extends ProtocolRootOwls implements Workflow, GWDLNamespace {
    /**
     * Source namespace of every place, transition and properties event this class fires, and also
     * the value returned by getOwlNamespace.
     */
    public static final String NAMESPACE = "http://www.gridworkflow.org/gworkflowdl";
    public static final String NAMESPACE_PROPERTIES = GWDL_ATTRIBUTE_NS;

    public static final String NAME = "workflow";
    public static final String NAME_DESCRIPTION = "description";
    public static final String NAME_OWL = "owl";


    /**
     * Holds all workflow state; this wrapper keeps no copy of places or transitions, so reads and
     * changes both act on this object.
     */
    protected Workflow _delegate;
    protected IMethodCallStrategy _strategy;

    /**
     * The delegate's properties must already be a ProtocolProperties, or the cast below throws
     * ClassCastException; they are then attached to this wrapper as parent.
     */
    protected ProtocolWorkflow(Workflow delegate, IMethodCallStrategy strategy) {
        super(delegate, delegate.getID());
        this._strategy = strategy;
        this._delegate = delegate;
        ((ProtocolProperties)this._delegate.getProperties()).setParent(this);
    }


    @Override
    public IMethodCallStrategy getMethodCallStrategy() {
        return _strategy;
    }

    public String getOwlNamespace() {
        return NAMESPACE;
    }

    public String getOwlName() {
        return NAME_OWL;
    }

    /**
     * When the strategy fails it wraps the real error in a MethodCallException; the cause is
     * unwrapped and rethrown as a CapacityException or else as a WorkflowFormatException, so
     * callers see the declared exception types.
     */
    public void fromXML(String gworkflowdl) throws WorkflowFormatException, CapacityException {
        try {
            getMethodCallStrategy().execute(new WorkflowFromXML(this, gworkflowdl));
        }
        catch (MethodCallException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof CapacityException) {
                throw (CapacityException)cause;
            }
            else {
                throw (WorkflowFormatException)cause;
            }
        }
    }



    /**
     * Each mutator here only hands a call object to the strategy, and the argument must be the
     * Protocol subtype named in the cast or a ClassCastException is thrown before the strategy
     * runs.
     */
    public void addPlace(Place place) {
        this.getMethodCallStrategy().execute(new WorkflowAddPlace(this, (ProtocolPlace)place));
    }

    public void removePlace(int index) {
        this.getMethodCallStrategy().execute(new WorkflowRemovePlace(this, index));
    }

    public void addTransition(Transition transition) {
        this.getMethodCallStrategy().execute(new WorkflowAddTransition(this, (ProtocolTransition)transition));
    }

    public void removeTransition(int index) {
        this.getMethodCallStrategy().execute(new WorkflowRemoveTransition(this, index));
    }

    public void setDescription(String description) {
        this.getMethodCallStrategy().execute(new WorkflowSetDescription(this, description));
    }

    public void setProperties(GenericProperties props) {
        this.getMethodCallStrategy().execute(new WorkflowSetProperties(this, (ProtocolProperties)props));
    }

    /**
     * castArray copies the Transition array into a real ProtocolTransition array so the array cast
     * succeeds; it fails if any element is not a ProtocolTransition.
     */
    public void setTransitions(Transition[] transitions) {
        this.getMethodCallStrategy().execute(new WorkflowSetTransitions(this, (ProtocolTransition[])StructureUtils.castArray(ProtocolTransition.class, transitions)));
    }

    public void setPlaces(Place[] places) {
        this.getMethodCallStrategy().execute(new WorkflowSetPlaces(this, (ProtocolPlace[])StructureUtils.castArray(ProtocolPlace.class, places)));
    }



    /**
     * Applies the XML directly, without the strategy.
     */
    public void __fromXML(String gworkflowdl) throws WorkflowFormatException, CapacityException {
        // Parsing and verification come before the reset below, so a string rejected by throwing
        // here leaves the current content unchanged.
        Element wfe = JdomString.string2verifyWorkflowElement(gworkflowdl);

        // The existing content is cleared first so the added elements replace it rather than
        // append to it; each clear fires removal events for what was there.
        this.__setTransitions(new ProtocolTransition[0]);
        this.__setPlaces(new ProtocolPlace[0]);

        this.__setDescription(Workflow.DEFAULT_DESCRIPTION);
        this.__setOwls(new String[0]);
        ((ProtocolProperties)this.getProperties()).__setProperties(new ProtocolProperty[0]);

        Element oe;
        List list = wfe.getChildren(ProtocolWorkflow.NAME_OWL, JdomString.wfSpace);
        for (Iterator it = list.iterator(); it.hasNext();) {
            oe = (Element)it.next();
            this.__addOwl(oe.getText());
        }

        Element de = wfe.getChild(ProtocolWorkflow.NAME_DESCRIPTION, JdomString.wfSpace);
        if (de != null) {
            this.__setDescription(de.getText());
        }

        // The property elements are turned into a new properties object, which replaces the one
        // cleared above through __setProperties.
        List els = wfe.getChildren("property", JdomString.wfSpace);
        GenericProperties props = PropertiesJdom.elements2java(els);
        this.__setProperties((ProtocolProperties)props);

        Element pe;
        list = wfe.getChildren("place", JdomString.wfSpace);
        for (Iterator it = list.iterator(); it.hasNext();) {
            pe = (Element)it.next();
            this.__addPlace((ProtocolPlace)PlaceJdom.element2java(pe));
        }

        Element te;
        // Transitions are read after places, so element2java receives this workflow already
        // holding every parsed place.
        list = wfe.getChildren("transition", JdomString.wfSpace);
        for (Iterator it = list.iterator(); it.hasNext();) {
            te = (Element)it.next();
            this.__addTransition((ProtocolTransition)TransitionJdom.element2java(this, te));
        }
    }

    public void __addPlace(ProtocolPlace place) {
        this._delegate.addPlace(place);
        place.setParent(this);
        this.fireObjectAdded(NAMESPACE, "place", place);
    }

    /**
     * The place is fetched before removal because afterwards the index points to a different place
     * or is out of range; the fetched object is needed to detach it and to name it in the event.
     */
    public void __removePlace(int index) {
        ProtocolPlace place = (ProtocolPlace)_delegate.getPlace(index);
        this._delegate.removePlace(index);
        place.setParent(null);
        this.fireObjectRemoved(NAMESPACE, "place", place);
    }

    public void __addTransition(ProtocolTransition transition) {
        this._delegate.addTransition(transition);
        transition.setParent(this);
        this.fireObjectAdded(NAMESPACE, "transition", transition);
    }

    public void __removeTransition(int index) {
        ProtocolTransition transition = (ProtocolTransition)_delegate.getTransition(index);
        this._delegate.removeTransition(index);
        transition.setParent(null);
        this.fireObjectRemoved(NAMESPACE, "transition", transition);
    }

    public void __setDescription(String description) {
        this._delegate.setDescription(description);
        this.firePropertyChanged(NAMESPACE_PROPERTIES, NAME_DESCRIPTION, description);
    }

    /**
     * The old object is detached and reported removed before the new one is attached and reported
     * added. If props is the same object as the current one, it ends up with this wrapper as
     * parent after both events.
     */
    public void __setProperties(ProtocolProperties props) {
        ProtocolProperties old = (ProtocolProperties)this._delegate.getProperties();
        this._delegate.setProperties(props);
        old.setParent(null);
        this.fireObjectRemoved(NAMESPACE, "properties", old);
        props.setParent(this);
        this.fireObjectAdded(NAMESPACE, "properties", props);
    }

    /**
     * Events fire only for non-empty arrays: replacing three transitions with an empty array fires
     * a single removal event for all three and no added event.
     */
    public void __setTransitions(ProtocolTransition[] transitions) {
        Transition[] old = this._delegate.getTransitions();
        this._delegate.setTransitions(transitions);
        if (old.length > 0) {
            StructureUtils.setParent(old, null);
            this.fireObjectsRemoved(NAMESPACE, "transition", old);
        }
        if (transitions.length > 0) {
            StructureUtils.setParent(transitions, this);
            this.fireObjectsAdded(NAMESPACE, "transition", transitions);
        }
    }

    public void __setPlaces(ProtocolPlace[] places) {
        Place[] old = this._delegate.getPlaces();
        this._delegate.setPlaces(places);
        if (old.length > 0) {
            StructureUtils.setParent(old, null);
            this.fireObjectsRemoved(NAMESPACE, "place", old);
        }
        if (places.length > 0) {
            StructureUtils.setParent(places, this);
            this.fireObjectsAdded(NAMESPACE, "place", places);
        }
    }


    /**
     * From here on every method reads from the delegate without the strategy and without firing
     * events.
     */
    @Override
    public String getID() {
        return this._delegate.getID();
    }

    public String getDescription() {
        return this._delegate.getDescription();
    }

    public GenericProperties getProperties() {
        return this._delegate.getProperties();
    }

    public String[] getPlaceIDs() {
        return this._delegate.getPlaceIDs();
    }

    public Place getPlace(String id) {
        return this._delegate.getPlace(id);
    }

    public int getPlaceIndex(String id) {
        return this._delegate.getPlaceIndex(id);
    }

    public Place getPlace(int index) {
        return this._delegate.getPlace(index);
    }

    public Place[] getPlaces() {
        return this._delegate.getPlaces();
    }

    public String[] getTransitionIDs() {
        return this._delegate.getTransitionIDs();
    }

    public Transition getTransition(String id) {
        return this._delegate.getTransition(id);
    }

    public int getTransitionIndex(String id) {
        return this._delegate.getTransitionIndex(id);
    }

    public Transition getTransition(int index) {
        return this._delegate.getTransition(index);
    }

    public Transition[] getTransitions() {
        return this._delegate.getTransitions();
    }

    public Transition[] getEnabledTransitions() {
        return this._delegate.getEnabledTransitions();
    }

    public int placeCount() {
        return this._delegate.placeCount();
    }

    public int transitionCount() {
        return this._delegate.transitionCount();
    }
}
