/*
 * Declares the writer side of call encoding: one method per kind of change, each taking the
 * XmlSerializer to write into, the protocol object the change targets and the call's arguments. A
 * call object's marshal picks the method for its own kind and passes its stored target and
 * arguments, so an implementation controls the written form while the call controls which method
 * is used and with what. Several kinds of call can share a method, and index arguments arrive as
 * the call recorded them.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolData;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolEdge;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolOperation;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolOperationCandidate;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolOperationClass;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolOwls;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolPlace;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolProperties;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolProperty;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolToken;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolTransition;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolWorkflow;
import net.soltevo.gworkflowdl.structure.OperationCandidate;

import org.xmlpull.v1.XmlSerializer;

/**
 * Writes method calls; each call object calls the method for its kind of change.
 */
public interface IMethodCallMarshaller
{
    /**
     * Receives the index and property stored by GenericPropertiesSetProperty; the index is not
     * turned into a key.
     */
    public void marshalGenericPropertiesSetProperty(XmlSerializer x, ProtocolProperties properties, int index, ProtocolProperty property) throws IOException;

    /**
     * Receives both GenericProperties.put calls and addProperty calls, the latter with the added
     * property's key and value, so an implementation cannot tell the two apart.
     */
    public void marshalGenericPropertiesPut(XmlSerializer x, ProtocolProperties properties, String key, String value) throws IOException;

    /**
     * Receives the replacement array exactly as the call holds it.
     */
    public void marshalGenericPropertiesSetProperties(XmlSerializer x, ProtocolProperties properties, ProtocolProperty[] newproperties) throws IOException;

    /**
     * Receives removals by key and removals by index; for the latter the call looks up the key at
     * that index before passing it here.
     */
    public void marshalGenericPropertiesRemove(XmlSerializer x, ProtocolProperties properties, String key) throws IOException;

    /**
     * A property's key and value are changed by separate calls on the property itself, not on its
     * list.
     */
    public void marshalPropertySetKey(XmlSerializer x, ProtocolProperty prop, String key) throws IOException;

    public void marshalPropertySetValue(XmlSerializer x, ProtocolProperty prop, String value) throws IOException;

    /**
     * Owl lists are changed by add, removal by index and whole replacement, the same three kinds
     * used for places, transitions, conditions and candidates.
     */
    public void marshalOwlsAddOwl(XmlSerializer x, ProtocolOwls o, String owl) throws IOException;

    public void marshalOwlsRemoveOwl(XmlSerializer x, ProtocolOwls o, int i) throws IOException;

    public void marshalOwlsSetOwls(XmlSerializer x, ProtocolOwls o, String[] owls) throws IOException;

    public void marshalWorkflowFromXML(XmlSerializer x, ProtocolWorkflow workflow, String xml) throws IOException;

    public void marshalWorkflowSetDescription(XmlSerializer x, ProtocolWorkflow wf, String description) throws IOException;

    public void marshalWorkflowAddPlace(XmlSerializer x, ProtocolWorkflow wf, ProtocolPlace place) throws IOException;

    /**
     * As with the other removals by index, the index refers to the list before the removal when
     * encoding runs before the call executes.
     */
    public void marshalWorkflowRemovePlace(XmlSerializer x, ProtocolWorkflow wf, int i) throws IOException;

    public void marshalWorkflowSetPlaces(XmlSerializer x, ProtocolWorkflow wf, ProtocolPlace[] places) throws IOException;

    public void marshalWorkflowAddTransition(XmlSerializer x, ProtocolWorkflow wf, ProtocolTransition transition) throws IOException;

    public void marshalWorkflowRemoveTransition(XmlSerializer x, ProtocolWorkflow wf, int i) throws IOException;

    public void marshalWorkflowSetTransitions(XmlSerializer x, ProtocolWorkflow wf, ProtocolTransition[] transitions) throws IOException;

    /**
     * Workflow, place and transition each have a set-properties method that takes a whole protocol
     * property list.
     */
    public void marshalWorkflowSetProperties(XmlSerializer x, ProtocolWorkflow wf, ProtocolProperties properties) throws IOException;

    /**
     * Place, token and transition identifiers are changed through their own set methods, which
     * pass the new id as a string.
     */
    public void marshalPlaceSetID(XmlSerializer x, ProtocolPlace p, String newid) throws IOException;

    public void marshalPlaceSetDescription(XmlSerializer x, ProtocolPlace p, String newdescription) throws IOException;

    public void marshalPlaceSetTokenType(XmlSerializer x, ProtocolPlace p, String newtype) throws IOException;

    /**
     * Token removal has two overloads, by token object and by index; the argument's type chooses
     * between them at compile time.
     */
    public void marshalPlaceAddToken(XmlSerializer x, ProtocolPlace p, ProtocolToken token) throws IOException;

    public void marshalPlaceSetTokens(XmlSerializer x, ProtocolPlace p, ProtocolToken[] ts) throws IOException;

    public void marshalPlaceRemoveToken(XmlSerializer x, ProtocolPlace p, ProtocolToken token) throws IOException;

    public void marshalPlaceRemoveToken(XmlSerializer x, ProtocolPlace p, int index) throws IOException;

    public void marshalPlaceSetCapacity(XmlSerializer x, ProtocolPlace p, int newcapacity) throws IOException;

    public void marshalPlaceRemoveAllTokens(XmlSerializer x, ProtocolPlace p) throws IOException;

    public void marshalPlaceSetProperties(XmlSerializer x, ProtocolPlace place, ProtocolProperties properties) throws IOException;

    public void marshalTokenSetID(XmlSerializer x, ProtocolToken p, String newid) throws IOException;

    public void marshalDataFromXML(XmlSerializer x, ProtocolData d, String xml) throws IOException;

    /**
     * Takes the value as Object, so an implementation must decide for itself how to write each
     * runtime type it receives.
     */
    public void marshalDataSet(XmlSerializer x, ProtocolData d, Object o) throws IOException;

    public void marshalTransitionSetID(XmlSerializer x, ProtocolTransition t, String newid) throws IOException;

    public void marshalTransitionSetDescription(XmlSerializer x, ProtocolTransition t, String newdescription) throws IOException;

    /**
     * Each of the four edge kinds, read, in, write and out, has add, remove and set methods;
     * removal here names the edge object rather than an index.
     */
    public void marshalTransitionAddReadEdge(XmlSerializer x, ProtocolTransition t, ProtocolEdge edge) throws IOException;

    public void marshalTransitionRemoveReadEdge(XmlSerializer x, ProtocolTransition t, ProtocolEdge edge) throws IOException;

    public void marshalTransitionSetReadEdges(XmlSerializer x, ProtocolTransition t, ProtocolEdge[] edges) throws IOException;

    public void marshalTransitionAddInEdge(XmlSerializer x, ProtocolTransition t, ProtocolEdge edge) throws IOException;

    public void marshalTransitionRemoveInEdge(XmlSerializer x, ProtocolTransition t, ProtocolEdge edge) throws IOException;

    public void marshalTransitionSetInEdges(XmlSerializer x, ProtocolTransition t, ProtocolEdge[] edges) throws IOException;

    public void marshalTransitionAddWriteEdge(XmlSerializer x, ProtocolTransition t, ProtocolEdge edge) throws IOException;

    public void marshalTransitionRemoveWriteEdge(XmlSerializer x, ProtocolTransition t, ProtocolEdge edge) throws IOException;

    public void marshalTransitionSetWriteEdges(XmlSerializer x, ProtocolTransition t, ProtocolEdge[] edges) throws IOException;

    public void marshalTransitionAddOutEdge(XmlSerializer x, ProtocolTransition t, ProtocolEdge edge) throws IOException;

    public void marshalTransitionRemoveOutEdge(XmlSerializer x, ProtocolTransition t, ProtocolEdge edge) throws IOException;

    public void marshalTransitionSetOutEdges(XmlSerializer x, ProtocolTransition t, ProtocolEdge[] edges) throws IOException;

    /**
     * Conditions are plain strings, added by value and removed by index.
     */
    public void marshalTransitionAddCondition(XmlSerializer x, ProtocolTransition t, String condition) throws IOException;

    public void marshalTransitionRemoveCondition(XmlSerializer x, ProtocolTransition t, int index) throws IOException;

    public void marshalTransitionSetConditions(XmlSerializer x, ProtocolTransition t, String[] conditions) throws IOException;

    public void marshalTransitionSetOperation(XmlSerializer x, ProtocolTransition t, ProtocolOperation op) throws IOException;

    public void marshalTransitionSetProperties(XmlSerializer x, ProtocolTransition transition, ProtocolProperties properties) throws IOException;

    public void marshalEdgeSetExpression(XmlSerializer x, ProtocolEdge e, String newexpression) throws IOException;

    public void marshalEdgeSetPlace(XmlSerializer x, ProtocolEdge e, ProtocolPlace place) throws IOException;

    /**
     * Receives the class passed to OperationSetOperationClass.
     */
    public void marshalOperationSetOperationClass(XmlSerializer x, ProtocolOperation o, ProtocolOperationClass oc) throws IOException;

    public void marshalOperationClassSetName(XmlSerializer x, ProtocolOperationClass o, String name) throws IOException;

    /**
     * Typed as OperationCandidate[]; OperationClassSetOperationCandidates passes its protocol
     * candidate array here through array covariance.
     */
    public void marshalOperationClassSetOperationCandidates(XmlSerializer x, ProtocolOperationClass poc, OperationCandidate[] pocs) throws IOException;

    /**
     * The index arrives as the removal call recorded it, not resolved to a candidate.
     */
    public void marshalOperationClassRemoveOperationCandidate(XmlSerializer x, ProtocolOperationClass poc, int i) throws IOException;

    /**
     * Typed with the plain OperationCandidate, which the protocol candidate is passed as.
     */
    public void marshalOperationClassAddOperationCandidate(XmlSerializer x, ProtocolOperationClass poc, OperationCandidate o) throws IOException;

    public void marshalOperationCandidateSetType(XmlSerializer x, ProtocolOperationCandidate poc, String type) throws IOException;

    public void marshalOperationCandidateSetOperationName(XmlSerializer x, ProtocolOperationCandidate poc, String name) throws IOException;

    public void marshalOperationCandidateSetResourceName(XmlSerializer x, ProtocolOperationCandidate poc, String name) throws IOException;

    /**
     * Quality arrives as the float stored by OperationCandidateSetQuality.
     */
    public void marshalOperationCandidateSetQuality(XmlSerializer x, ProtocolOperationCandidate poc, float quality) throws IOException;

    public void marshalOperationCandidateSetSelected(XmlSerializer x, ProtocolOperationCandidate poc, boolean selected) throws IOException;
}
