/*
 * Records a removal of the workflow transition at an index as a call object. execute passes the
 * index to the target's __removeTransition and returns null, and marshal hands the same target and
 * index to the marshaller.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolWorkflow;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Workflow.removeTransition.
 */
public class WorkflowRemoveTransition implements IMethodCall
{
    private ProtocolWorkflow _target;
    private int _index;

    public WorkflowRemoveTransition(ProtocolWorkflow target, int index)
    {
        _target = target;
        _index = index;
    }

    public Object execute()
    {
        _target.__removeTransition(_index);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalWorkflowRemoveTransition(serializer, _target, _index);
    }
}
