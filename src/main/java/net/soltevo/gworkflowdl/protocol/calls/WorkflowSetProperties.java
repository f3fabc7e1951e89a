/*
 * Records a replacement of the workflow properties as a call object. The properties object is kept
 * as passed, so execute, which calls __setProperties and returns null, and marshal both see its
 * state at the time they run.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolProperties;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolWorkflow;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Workflow.setProperties.
 */
public class WorkflowSetProperties implements IMethodCall
{
    private ProtocolWorkflow _target;
    private ProtocolProperties _properties;

    public WorkflowSetProperties(ProtocolWorkflow target, ProtocolProperties properties)
    {
        _target = target;
        _properties = properties;
    }

    public Object execute()
    {
        _target.__setProperties(_properties);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalWorkflowSetProperties(serializer, _target, _properties);
    }
}
