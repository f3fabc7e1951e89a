/*
 * Records a change of the workflow description as a call object. execute passes the stored text to
 * the target's __setDescription and returns null, and marshal hands the same target and text to
 * the marshaller for writing.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolWorkflow;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Workflow.setDescription.
 */
public class WorkflowSetDescription implements IMethodCall
{
    private ProtocolWorkflow _target;
    private String _description;

    public WorkflowSetDescription(ProtocolWorkflow target, String description)
    {
        _target = target;
        _description = description;
    }

    public Object execute()
    {
        _target.__setDescription(_description);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalWorkflowSetDescription(serializer, _target, _description);
    }
}
