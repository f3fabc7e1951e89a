/*
 * Records adding a ProtocolPlace to a ProtocolWorkflow. execute() adds the stored place to the
 * target and returns null, while marshal() passes the workflow and that place to the marshaller
 * for writing through the XmlSerializer.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolPlace;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolWorkflow;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Workflow.addPlace.
 */
public class WorkflowAddPlace implements IMethodCall
{
    private ProtocolWorkflow _target;
    private ProtocolPlace _place;

    public WorkflowAddPlace(ProtocolWorkflow target, ProtocolPlace place)
    {
        _target = target;
        _place = place;
    }

    public Object execute()
    {
        _target.__addPlace(_place);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalWorkflowAddPlace(serializer, _target, _place);
    }
}
