/*
 * Records replacing every candidate of a protocol operation class with a given array: execute
 * passes it to __setOperationCandidates and returns null.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolOperationCandidate;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolOperationClass;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of OperationClass.setOperationCandidates.
 */
public class OperationClassSetOperationCandidates implements IMethodCall
{
    private ProtocolOperationClass _target;
    private ProtocolOperationCandidate[] _candidates;

    public OperationClassSetOperationCandidates(ProtocolOperationClass target, ProtocolOperationCandidate[] candidates)
    {
        _target = target;
        _candidates = candidates;
    }

    public Object execute()
    {
        _target.__setOperationCandidates(_candidates);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        // The protocol array goes to a parameter of type OperationCandidate[], which Java's array
        // covariance allows; it is the array held since construction, not a copy.
        marshaller.marshalOperationClassSetOperationCandidates(serializer, _target, _candidates);
    }
}
