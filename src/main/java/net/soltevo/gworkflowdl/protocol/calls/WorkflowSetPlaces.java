/*
 * Records a replacement of all workflow places as a call object. The array is kept as passed, not
 * copied, so later changes to it reach both execute, which calls __setPlaces and returns null, and
 * marshal.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolPlace;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolWorkflow;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Workflow.setPlaces.
 */
public class WorkflowSetPlaces implements IMethodCall
{
    private ProtocolWorkflow _target;
    private ProtocolPlace[] _places;

    public WorkflowSetPlaces(ProtocolWorkflow target, ProtocolPlace[] places)
    {
        _target = target;
        _places = places;
    }

    public Object execute()
    {
        _target.__setPlaces(_places);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalWorkflowSetPlaces(serializer, _target, _places);
    }
}
