/*
 * Records replacing a ProtocolOwls target's whole owl list with a given array. execute() applies
 * the array to the target, and marshal() hands the same array to the marshaller.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolOwls;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Owls.setOwls.
 */
public class OwlsSetOwls implements IMethodCall
{
    private ProtocolOwls _target;
    /**
     * Kept by reference, so changes the caller makes to the array before execute() or marshal()
     * reach both.
     */
    private String[] _owls;

    public OwlsSetOwls(ProtocolOwls target, String[] owls)
    {
        _target = target;
        _owls = owls;
    }

    public Object execute()
    {
        _target.__setOwls(_owls);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalOwlsSetOwls(serializer, _target, _owls);
    }
}
