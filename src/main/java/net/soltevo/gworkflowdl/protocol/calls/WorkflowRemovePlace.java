/*
 * Records a removal of the workflow place at an index as a call object. execute passes the index
 * to the target's __removePlace and returns null, and marshal hands the same target and index to
 * the marshaller.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolWorkflow;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Workflow.removePlace.
 */
public class WorkflowRemovePlace implements IMethodCall
{
    private ProtocolWorkflow _target;
    private int _index;

    public WorkflowRemovePlace(ProtocolWorkflow target, int index)
    {
        _target = target;
        _index = index;
    }

    public Object execute()
    {
        _target.__removePlace(_index);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalWorkflowRemovePlace(serializer, _target, _index);
    }
}
