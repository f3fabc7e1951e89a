/*
 * Records renaming a protocol operation class: execute applies the name through __setName and
 * returns null, and marshal passes class and name to marshalOperationClassSetName, so what is
 * written matches what runs.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolOperationClass;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of OperationClass.setName.
 */
public class OperationClassSetName implements IMethodCall
{
    private ProtocolOperationClass _target;
    private String _name;

    public OperationClassSetName(ProtocolOperationClass target, String name)
    {
        _target = target;
        _name = name;
    }

    public Object execute()
    {
        _target.__setName(_name);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalOperationClassSetName(serializer, _target, _name);
    }
}
