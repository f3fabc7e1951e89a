/*
 * Records a description change for a ProtocolPlace. execute() applies the stored string to the
 * target, and marshal() passes the same target and string to the marshaller for writing through
 * the XmlSerializer.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolPlace;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Place.setDescription.
 */
public class PlaceSetDescription implements IMethodCall
{
    private ProtocolPlace _target;
    private String _description;

    public PlaceSetDescription(ProtocolPlace target, String description)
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
        marshaller.marshalPlaceSetDescription(serializer, _target, _description);
    }
}
