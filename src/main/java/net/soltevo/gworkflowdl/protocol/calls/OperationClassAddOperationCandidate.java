/*
 * Records adding a protocol operation candidate to a protocol operation class: execute calls
 * __addOperationCandidate and returns null.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolOperationCandidate;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolOperationClass;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of OperationClass.addOperationCandidate.
 */
public class OperationClassAddOperationCandidate implements IMethodCall
{
    private ProtocolOperationClass _target;
    private ProtocolOperationCandidate _candidate;

    public OperationClassAddOperationCandidate(ProtocolOperationClass target, ProtocolOperationCandidate candidate)
    {
        _target = target;
        _candidate = candidate;
    }

    public Object execute()
    {
        _target.__addOperationCandidate(_candidate);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        // The marshaller method is declared for OperationCandidate, so the protocol candidate is
        // passed as one and an implementation receives it through that type.
        marshaller.marshalOperationClassAddOperationCandidate(serializer, _target, _candidate);
    }
}
