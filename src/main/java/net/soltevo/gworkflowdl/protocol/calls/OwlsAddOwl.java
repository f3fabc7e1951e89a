/*
 * Records adding one owl string to a ProtocolOwls target. execute() applies the string to the
 * target and returns null, while marshal() passes the same target and string to the marshaller for
 * writing through the given XmlSerializer.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolOwls;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Owls.addOwl.
 */
public class OwlsAddOwl implements IMethodCall
{
    private ProtocolOwls _target;
    private String _owl;

    public OwlsAddOwl(ProtocolOwls target, String owl)
    {
        _target = target;
        _owl = owl;
    }

    public Object execute()
    {
        _target.__addOwl(_owl);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalOwlsAddOwl(serializer, _target, _owl);
    }
}
